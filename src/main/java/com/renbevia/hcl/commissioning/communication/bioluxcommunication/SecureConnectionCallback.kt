/*
 * Runs the login steps after a secure channel is set up. Kind 0 reacts to the channel result by
 * sending LOGIN with the device address, and any other kind reads the login reply. Only a
 * successful reply whose payload decodes as UTF-8 to exactly "OK" moves on to GET_TIME. That reply
 * is handled by a ManagerResultCallback of kind 2, whose outcome reaches a CallbackDispatcher. A
 * failure at either step clears the manager's processing flag and fails its pending requests with
 * CANNOT_CREATE_SECURE_CONNECTION.
 */
package com.renbevia.hcl.commissioning.communication.bioluxcommunication

import android.content.Context
import com.renbevia.hcl.commissioning.communication.communicationprotocol.communicationmanager.CommunicationProtocolError
import com.renbevia.hcl.commissioning.communication.communicationprotocol.messagestructure.CommandName
import com.renbevia.hcl.commissioning.logger.Logger
import commands.CommandRequest
import app.callbacks.CallbackDispatcher
import app.result.Result2
import app.result.ResultCallback
import app.result.Utf8Decoder

class SecureConnectionCallback(
    val manager: BIOLUXCommunicationManager,
    val context: Context,
    val kind: Int,
) : ResultCallback<Any?, Any?> {

    override fun onResult(result: Result2<*, *>) {
        when (kind) {
            0 -> {
                if (result.isSuccess) {
                    // A kind-1 instance is chained in to handle the login reply.
                    val callback = SecureConnectionCallback(manager, context, 1)
                    val request =
                        CommandRequest(CommandName.LOGIN, listOf(manager.deviceAddress))

                    manager.sendRequest(
                        context,
                        request,
                        BIOLUXResponseHandler(manager, callback, 16),
                    )
                } else {
                    manager.processing = false
                    manager.failPendingRequests(CommunicationProtocolError.CANNOT_CREATE_SECURE_CONNECTION)
                }
            }
            else -> {
                // A missing request or payload decodes to null, which fails the "OK" check just as
                // any other text does.
                val requestResult = result.resultOrNull as CommandRequest?

                val loginResponse = requestResult?.payloadBytes()?.let {
                    Utf8Decoder.decodeUtf8(it)
                }

                if (result.isSuccess && loginResponse == "OK") {
                    // The dispatcher receives the final outcome of the time check and any time
                    // sync that follows.
                    val resultHandler = CallbackDispatcher(19, manager)

                    Logger.write(Logger.LogType.DEBUG, "checking time on CU...")

                    manager.sendRequest(
                        context,
                        CommandRequest(CommandName.GET_TIME),
                        BIOLUXResponseHandler(
                            manager,
                            ManagerResultCallback(
                                manager,
                                context,
                                resultHandler,
                                kind = 2,
                            ),
                            8,
                        ),
                    )
                } else {
                    manager.processing = false
                    manager.failPendingRequests(CommunicationProtocolError.CANNOT_CREATE_SECURE_CONNECTION)
                }
            }
        }
    }
}
