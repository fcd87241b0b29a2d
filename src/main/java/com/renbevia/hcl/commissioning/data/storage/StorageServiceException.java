/*
 * Checked exception for storage failures, which keeps the underlying cause and can add a message.
 */
package com.renbevia.hcl.commissioning.data.storage;

public class StorageServiceException extends Exception {

    public StorageServiceException(String message, Throwable cause) {
        super(message, cause);
    }

    public StorageServiceException(Throwable cause) {
        super(cause);
    }
}
