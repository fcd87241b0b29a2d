/*
 * Checked exception carrying a message and an underlying cause, both nullable.
 */
package com.renbevia.hcl.commissioning.utils

class JsonException(message: String?, cause: Throwable?) : Exception(message, cause)
