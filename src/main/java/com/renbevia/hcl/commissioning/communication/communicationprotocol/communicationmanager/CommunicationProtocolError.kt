/*
 * Enumerates the failures the communication protocol can report, each paired with an Android
 * string resource id so the matching text can be shown to the user.
 */
package com.renbevia.hcl.commissioning.communication.communicationprotocol.communicationmanager

import com.renbevia.hcl.commissioning.R

/**
 * errorMessage is a resource id, not text; resolve it through a Context before display.
 */
enum class CommunicationProtocolError constructor(val errorMessage: Int) {

    TIMEOUT(R.string.communication_protocol_error_timeout),
    ENCRYPTION_ERROR(R.string.communication_protocol_error_encryption_error),

    SENDING_ERROR(R.string.communication_protocol_error_sending_error),
    RECEIVING_ERROR(R.string.communication_protocol_error_receiving_error),

    SENDING_IN_PROGRESS(R.string.communication_protocol_error_sending_in_progress),
    INVALID_RESPONSE(R.string.communication_protocol_error_invalid_response),
    CU_ERROR_RECEIVED(R.string.communication_protocol_error_cu_error_received),
    NO_SECURE_CONNECTION(R.string.communication_protocol_error_no_secure_connection_error),
    CANNOT_CREATE_SECURE_CONNECTION(R.string.communication_protocol_error_cannot_create_secure_connection_error)
}
