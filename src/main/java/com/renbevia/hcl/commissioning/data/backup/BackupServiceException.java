/*
 * Checked exception carrying a message and the underlying cause.
 */
package com.renbevia.hcl.commissioning.data.backup;

public class BackupServiceException
        extends Exception {
    public BackupServiceException(String message, Throwable cause) {
        super(message, cause);
    }
}
