/*
 * Checked exception that wraps a message and an optional underlying cause.
 */
package com.renbevia.hcl.commissioning.data.encryption

class EncryptionException(message: String?, cause: Throwable?) : Exception(message, cause)
