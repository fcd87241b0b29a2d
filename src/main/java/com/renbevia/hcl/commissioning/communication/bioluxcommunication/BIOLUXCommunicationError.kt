package com.renbevia.hcl.commissioning.communication.bioluxcommunication

import util.CollectionUtils

/**
 * An error of a control-unit operation. [detail] is a string resource id, a text or any value
 * the operation failed on (the delay that was out of range, say).
 */
class BIOLUXCommunicationError @JvmOverloads constructor(
    val errorCode: ErrorCode,
    val detail: Any? = null,
) {

    /** The detail as text (a resource id is resolved); the code's name when there is none. */
    val errorMessage: String
        get() = when (detail) {
            null -> errorCode.name
            is Int -> CollectionUtils.getString(detail)
            else -> detail.toString()
        }

    /** The detail as text, or null when the error carries none. */
    val description: String?
        get() = detail?.let { errorMessage }

    override fun toString(): String = "BIOLUXCommunicationError($errorCode, $detail)"

    enum class ErrorCode {
        SEND_ERROR,
        UNEXPECTED_RESPONSE,
        COMMISSIONING_FAILED,
        KEY_EXCHANGE_FAILED,
        BINARY_TRANSFER_SESSION_ERROR,
        BINARY_TRANSFER_ERROR,
        NOT_ENOUGH_STORAGE,
        MISSING_PARAMETERS,
        CORRUPTED_BINARY,
        COMMUNICATION_ERROR,
        INVALID_CHARACTERS_IN_ROOM_NAME,
        NODE_NUMBER_EXCEEDED,
        TIME_NOT_SET,
        TOO_MANY_ENTRY,
        UPDATE_TIME_FAILED,
    }
}
