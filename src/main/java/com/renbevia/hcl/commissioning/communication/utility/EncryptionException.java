/*
 * Checked exception pairing a detail message with the throwable that caused it.
 */
package com.renbevia.hcl.commissioning.communication.utility;

public class EncryptionException extends Exception {
    public EncryptionException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }
}
