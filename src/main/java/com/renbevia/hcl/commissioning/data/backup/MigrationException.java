/*
 * Checked exception that keeps a ParseCUJSONResult alongside its message, so restoreControlUnits
 * callers can read that result.
 */
package com.renbevia.hcl.commissioning.data.backup;

public class MigrationException
        extends Exception {
    private ParseCUJSONResult result;

    public MigrationException(ParseCUJSONResult result, String message) {
        super(message);
        this.result = result;
    }

    public final ParseCUJSONResult getResult() {
        return this.result;
    }
}
