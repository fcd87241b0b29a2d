/*
 * Checked exception that carries only a message string.
 */
package com.renbevia.hcl.commissioning.communication.blemanager;

public class BLEException extends Exception {
    public BLEException(String errorMessage) {
        super(errorMessage);
    }
}
