/*
 * Turns raw command responses into typed results for a wrapped callback, choosing the parsing
 * rules by the integer kind given at construction. Each onResult call reads a Result2 from the
 * communication layer: its success flag, its CommandMessage (command, arguments, multiLines,
 * payloadBytes) and sometimes its CommunicationProtocolError. It then calls the wrapped callback
 * with a new Result2 holding either a parsed value or a BIOLUXCommunicationError. Kinds 0 to 12
 * each have their own branch, and any other kind parses a six-token-per-line listing into
 * FirmwareItem objects. The handler keeps only its two constructor values, so it holds no state
 * between calls.
 */
package app.commissioning.callbacks

import com.renbevia.hcl.commissioning.R
import com.renbevia.hcl.commissioning.communication.bioluxcommunication.BIOLUXCommunicationError
import com.renbevia.hcl.commissioning.communication.bioluxcommunication.BIOLUXCommunicationErrorMessages
import com.renbevia.hcl.commissioning.communication.bioluxcommunication.BIOLUXCommunicationManager
import com.renbevia.hcl.commissioning.communication.bioluxcommunication.BinaryTransferSession
import com.renbevia.hcl.commissioning.communication.communicationprotocol.communicationmanager.CommunicationProtocolError
import com.renbevia.hcl.commissioning.communication.communicationprotocol.messagestructure.CommandName
import com.renbevia.hcl.commissioning.data.models.ControlUnitStatus
import com.renbevia.hcl.commissioning.data.models.HexInt
import com.renbevia.hcl.commissioning.data.models.NetworkInfo
import com.renbevia.hcl.commissioning.data.models.firmware.FirmwareImageStatus
import com.renbevia.hcl.commissioning.data.models.firmware.FirmwareItem
import com.renbevia.hcl.commissioning.data.models.firmware.FirmwareType
import com.renbevia.hcl.commissioning.data.models.firmware.FirmwareVersion
import com.renbevia.hcl.commissioning.logger.Logger
import commands.CommandMessage
import models.NodeItem
import app.result.Result2
import app.result.ResultCallback
import app.result.Utf8Decoder

/**
 * Callback that converts a command response according to [kind] and forwards
 * the typed value or a [BIOLUXCommunicationError] to [callback].
 */
class CommandResultHandler(
    val callback: ResultCallback<*, *>,
    val kind: Int,
) : ResultCallback<Any?, Any?> {

    /**
     * Each path that completes ends in exactly one call to callback.onResult. Casts of
     * result.result to CommandMessage or List assume the communication layer put that type there
     * for the chosen kind.
     */
    override fun onResult(result: Result2<*, *>) {
        // The kind value alone picks the branch. Any value not matched by 0 to 12 goes to the
        // firmware listing branch at the end.
        when (kind) {
            0 -> {
                // Only the success flag is read here; the incoming value and error are ignored.
                // Success is reported as a Result2 with both fields null.
                if (result.isSuccess) {
                    Logger.log(Logger.LogType.DEBUG, "Firmware upgrade call was success.")
                    callback.onResult(Result2(null, null))
                } else {
                    Logger.log(Logger.LogType.DEBUG, "Firmware upgrade call failed.")
                    // A failure always becomes BINARY_TRANSFER_ERROR with no message resource,
                    // whatever error came in.
                    callback.onResult(Result2(null, BIOLUXCommunicationError(BIOLUXCommunicationError.ErrorCode.BINARY_TRANSFER_ERROR)))
                }
            }
            1 -> {
                // The incoming result is not inspected at all, so this branch reports success with
                // the string "OK" even for a failed result.
                Logger.log(Logger.LogType.DEBUG, "Deleting invalid firmwares finished.")
                callback.onResult(Result2("OK", null))
            }
            2 -> {
                if (result.isSuccess) {
                    // The non-null cast means a successful result must carry a List; null is not
                    // accepted here.
                    callback.onResult(Result2(result.result as List<*>, null))
                } else {
                    callback.onResult(
                        Result2(
                            null,
                            BIOLUXCommunicationError(BIOLUXCommunicationError.ErrorCode.COMMISSIONING_FAILED, R.string.commissioning_error_description),
                        ),
                    )
                }
            }
            3 -> {
                if (result.isSuccess) {
                    val responseMsg = result.result as CommandMessage
                    // Any command other than OK is treated as an error response, even on a
                    // successful transport result.
                    if (responseMsg.command != CommandName.OK) {
                        // Arguments are joined with single spaces so multi-word error text can be
                        // compared as one line. For example, ["node","number","exceeded"] becomes
                        // "node number exceeded".
                        val line = responseMsg.arguments.joinToString(" ")
                        val errorCode = when {
                            line == "node number exceeded" ->
                                BIOLUXCommunicationError.ErrorCode.NODE_NUMBER_EXCEEDED
                            line == BIOLUXCommunicationErrorMessages.TIME_NOT_SET.message ->
                                BIOLUXCommunicationError.ErrorCode.TIME_NOT_SET
                            else -> null
                        }
                        // A specific error code is used only when the command is ERROR and the
                        // text matched a known message. Any other non-OK command, or unknown text,
                        // gives UNEXPECTED_RESPONSE.
                        if (responseMsg.command == CommandName.ERROR && errorCode != null) {
                            callback.onResult(
                                Result2(null, BIOLUXCommunicationError(errorCode, R.string.commissioning_error_description)),
                            )
                        } else {
                            callback.onResult(
                                Result2(null, BIOLUXCommunicationError(BIOLUXCommunicationError.ErrorCode.UNEXPECTED_RESPONSE, R.string.commissioning_error_description)),
                            )
                        }
                    } else if (responseMsg.arguments.isNotEmpty()) {
                        // Only the first argument of an OK response is returned; further arguments
                        // are dropped.
                        callback.onResult(Result2(responseMsg.arguments[0], null))
                    } else {
                        callback.onResult(
                            Result2(null, BIOLUXCommunicationError(BIOLUXCommunicationError.ErrorCode.UNEXPECTED_RESPONSE, R.string.commissioning_error_description)),
                        )
                    }
                } else {
                    // error can be node ID already added containing the node id which was added before.
                    val resultString = result.result?.let {
                        (it as CommandMessage).arguments.joinToString("") { s -> "$s " }.trim()
                    }
                    // A failed result may still carry the device reply. Arguments
                    // ["Error","node","ID","7","already","added"] are joined with trailing spaces
                    // and trimmed to "Error node ID 7 already added". That reply counts as
                    // success.
                    if (resultString != null &&
                        resultString.contains("Error node ID ") &&
                        resultString.contains(" already added")
                    ) {
                        // Removing both fixed phrases leaves the remaining text, "7" in the
                        // example, which is handed on as the node id. Any other words in the line
                        // stay in the value.
                        val nodeId = resultString
                            .replace("Error node ID ", "")
                            .replace(" already added", "")
                        callback.onResult(Result2(nodeId, null))
                    } else {
                        callback.onResult(
                            Result2(null, BIOLUXCommunicationError(BIOLUXCommunicationError.ErrorCode.COMMISSIONING_FAILED, R.string.commissioning_error_description)),
                        )
                    }
                }
            }
            4 -> {
                if (result.isSuccess) {
                    callback.onResult(Result2(result.result, null))
                } else {
                    // On failure the original result is passed through unchanged, so the caller
                    // sees the incoming error object rather than a BIOLUXCommunicationError.
                    callback.onResult(result)
                }
            }
            5 -> {
                if (result.isSuccess) {
                    val responseMsg = result.result as CommandMessage?
                    val args = responseMsg?.arguments
                    // Exactly five arguments are needed and map by position to the NetworkInfo
                    // fields. A null message makes args null, the size test fails and
                    // UNEXPECTED_RESPONSE is sent.
                    if (args?.size == 5) {
                        callback.onResult(
                            Result2(
                                NetworkInfo().apply {
                                    panid16 = args[0]
                                    panid64 = args[1]
                                    channel = args[2]
                                    devices = args[3]
                                    status = args[4]
                                },
                                null,
                            ),
                        )
                    } else {
                        callback.onResult(
                            Result2(null, BIOLUXCommunicationError(BIOLUXCommunicationError.ErrorCode.UNEXPECTED_RESPONSE, R.string.err_network_status)),
                        )
                    }
                } else {
                    // Every failure for this kind is reported as SEND_ERROR, regardless of the
                    // error attached to the result.
                    callback.onResult(
                        Result2(null, BIOLUXCommunicationError(BIOLUXCommunicationError.ErrorCode.SEND_ERROR, R.string.ble_command_send_failed)),
                    )
                }
            }
            6 -> {
                if (result.isSuccess) {
                    val responseMsg = result.result as CommandMessage?
                    val args = responseMsg?.arguments
                    // Three arguments are each parsed with FirmwareVersion.fromString and kept in
                    // their received order.
                    if (args?.size == 3) {
                        callback.onResult(
                            Result2(
                                BinaryTransferSession.FirmwareVersionResponse(
                                    FirmwareVersion.fromString(args[0]),
                                    FirmwareVersion.fromString(args[1]),
                                    FirmwareVersion.fromString(args[2]),
                                ),
                                null,
                            ),
                        )
                    } else {
                        callback.onResult(
                            Result2(null, BIOLUXCommunicationError(BIOLUXCommunicationError.ErrorCode.UNEXPECTED_RESPONSE, R.string.err_fw_version)),
                        )
                    }
                } else {
                    callback.onResult(
                        Result2(null, BIOLUXCommunicationError(BIOLUXCommunicationError.ErrorCode.SEND_ERROR, R.string.ble_command_send_failed)),
                    )
                }
            }
            7 -> {
                // Success needs a successful result, a non-null message and non-null payload
                // bytes; the payload is decoded only for the debug log.
                if (result.isSuccess && result.result != null && (result.result as CommandMessage).payloadBytes() != null) {
                    val responseMsg = result.result as CommandMessage
                    Logger.log(
                        Logger.LogType.DEBUG,
                        "list nodes result: ${Utf8Decoder.decodeUtf8(responseMsg.payloadBytes())}",
                    )
                    // Only lines with exactly two space-separated tokens become NodeStatus
                    // entries; other lines are skipped silently. For example, "A 1" is kept and "A
                    // 1 x" is dropped.
                    val items = responseMsg.multiLines
                        .filter { it.split(" ").size == 2 }
                        .map {
                            val tokens = it.split(" ")
                            BIOLUXCommunicationManager.NodeStatus(tokens[0], tokens[1])
                        }
                    callback.onResult(Result2(items, null))
                } else if (result.result != null &&
                    (result.result as CommandMessage).argumentsAsString() == "ERROR no nodes"
                ) {
                    // The "ERROR no nodes" text is checked whatever the success flag is, and it
                    // becomes an empty list reported as success.
                    callback.onResult(Result2(ArrayList<Any?>(), null))
                } else {
                    // Anything else, including a success whose payload bytes are null, is reported
                    // as SEND_ERROR with the list-nodes message.
                    callback.onResult(
                        Result2(null, BIOLUXCommunicationError(BIOLUXCommunicationError.ErrorCode.SEND_ERROR, R.string.err_list_nodes)),
                    )
                }
            }
            8 -> {
                if (result.isSuccess) {
                    val responseMsg = result.result as CommandMessage?
                    val nodes = responseMsg?.multiLines
                    // Each line of multiLines becomes one NodeItem whose nodeId is the whole line.
                    // An empty line list gives an empty list as success, and only a null
                    // multiLines is an error.
                    if (nodes != null) {
                        callback.onResult(
                            Result2(
                                nodes.map { NodeItem().apply { nodeId = it } },
                                null,
                            ),
                        )
                    } else {
                        callback.onResult(
                            Result2(null, BIOLUXCommunicationError(BIOLUXCommunicationError.ErrorCode.UNEXPECTED_RESPONSE, R.string.err_ping_all)),
                        )
                    }
                } else {
                    callback.onResult(
                        Result2(null, BIOLUXCommunicationError(BIOLUXCommunicationError.ErrorCode.SEND_ERROR, R.string.ble_command_send_failed)),
                    )
                }
            }
            9 -> {
                if (result.isSuccess) {
                    val responseMsg = result.result as CommandMessage?
                    val args = responseMsg?.arguments
                    if (!args.isNullOrEmpty()) {
                        // A non-numeric first argument is logged and turned into null, which then
                        // falls into the else case below.
                        val parsed = try {
                            args[0].toInt()
                        } catch (e: NumberFormatException) {
                            Logger.log(Logger.LogType.ERROR, "Can not parse rotary mode to integer ${args[0]}")
                            null
                        }
                        // The mapping is inverted: "0" gives true and "1" gives false. Any other
                        // integer, such as "2", or an unparsable value gives UNEXPECTED_RESPONSE.
                        when (parsed) {
                            0 -> callback.onResult(Result2(true, null))
                            1 -> callback.onResult(Result2(false, null))
                            else -> callback.onResult(
                                Result2(null, BIOLUXCommunicationError(BIOLUXCommunicationError.ErrorCode.UNEXPECTED_RESPONSE, R.string.err_rotary_mode)),
                            )
                        }
                    } else {
                        callback.onResult(
                            Result2(null, BIOLUXCommunicationError(BIOLUXCommunicationError.ErrorCode.UNEXPECTED_RESPONSE, R.string.err_rotary_mode)),
                        )
                    }
                } else {
                    callback.onResult(
                        Result2(null, BIOLUXCommunicationError(BIOLUXCommunicationError.ErrorCode.SEND_ERROR, R.string.ble_command_send_failed)),
                    )
                }
            }
            10 -> {
                if (result.isSuccess) {
                    val responseMsg = result.result as CommandMessage?
                    if (responseMsg != null && responseMsg.arguments != null && responseMsg.arguments.isNotEmpty()) {
                        // The decoded payload is used only for logging; the returned value comes
                        // from argumentsAsString.
                        val decodedResult = Utf8Decoder.decodeUtf8(responseMsg.payloadBytes())
                        Logger.log(Logger.LogType.DEBUG, "-->> Get name  $decodedResult <<--")
                        // the expected value is '"station_name"' -> trim the double quotes
                        var arg = responseMsg.argumentsAsString().trim()
                        // Exactly one pair of enclosing double quotes is removed, and only when
                        // both ends have one. For example, "\"Hall\"" becomes Hall. A lone quote
                        // character has length 1 and is left as it is. Trimming first keeps
                        // surrounding spaces from blocking the check.
                        if (arg.length >= 2 && arg.startsWith("\"") && arg.endsWith("\"")) {
                            arg = arg.substring(1, arg.length - 1)
                        }
                        callback.onResult(Result2(arg, null))
                    } else {
                        var err = BIOLUXCommunicationError(BIOLUXCommunicationError.ErrorCode.UNEXPECTED_RESPONSE, R.string.err_station_name)
                        if (result.error != null) {
                            // When an error is attached, its errorMessage replaces the message
                            // resource while the UNEXPECTED_RESPONSE code is kept. The error must
                            // be a CommunicationProtocolError for this cast.
                            err = BIOLUXCommunicationError(err.errorCode, (result.error as CommunicationProtocolError).errorMessage)
                        }
                        callback.onResult(Result2(null, err))
                    }
                } else {
                    // If the station name was not set, node sends this response
                    if (result.result != null &&
                        "ERROR name not set" == (result.result as CommandMessage).argumentsAsString()
                    ) {
                        // The "ERROR name not set" reply on a failed result is mapped to an
                        // empty-string success instead of an error.
                        callback.onResult(Result2("", null))
                    } else {
                        var err = BIOLUXCommunicationError(BIOLUXCommunicationError.ErrorCode.SEND_ERROR, R.string.ble_command_send_failed)
                        if (result.error != null) {
                            // Same override as above: the code stays SEND_ERROR and the message
                            // comes from the attached protocol error.
                            err = BIOLUXCommunicationError(err.errorCode, (result.error as CommunicationProtocolError).errorMessage)
                        }
                        callback.onResult(Result2(null, err))
                    }
                }
            }
            11 -> {
                // The payload is decoded and logged before the success check, so both outcomes are
                // logged. The elvis fallback covers a null decode.
                val responseMsg = result.result as CommandMessage?
                val decodedResult = Utf8Decoder.decodeUtf8(responseMsg?.payloadBytes())
                Logger.log(Logger.LogType.DEBUG, "-->> Get status  ${decodedResult ?: "Unknown result"} <<--")
                if (result.isSuccess) {
                    val responseMessage = result.result as CommandMessage?
                    val messageLines = responseMessage?.multiLines
                    if (messageLines != null) {
                        // At least three lines are required, and only the third line (index 2) is
                        // parsed into the status. The first two lines are not read.
                        if (messageLines.size < 3) {
                            var err = BIOLUXCommunicationError(BIOLUXCommunicationError.ErrorCode.UNEXPECTED_RESPONSE, R.string.err_control_unit_status)
                            if (result.error != null) {
                                err = BIOLUXCommunicationError(err.errorCode, (result.error as CommunicationProtocolError).errorMessage)
                            }
                            callback.onResult(Result2(null, err))
                        } else {
                            callback.onResult(
                                Result2(
                                    ControlUnitStatus.fromStatusResponse(messageLines[2]),
                                    null,
                                ),
                            )
                        }
                    } else {
                        callback.onResult(
                            Result2(null, BIOLUXCommunicationError(BIOLUXCommunicationError.ErrorCode.UNEXPECTED_RESPONSE, R.string.err_control_unit_status)),
                        )
                    }
                } else {
                    callback.onResult(
                        Result2(null, BIOLUXCommunicationError(BIOLUXCommunicationError.ErrorCode.SEND_ERROR, R.string.ble_command_send_failed)),
                    )
                }
            }
            12 -> {
                if (result.isSuccess) {
                    // On success the message is cast without a null check, so a successful result
                    // must carry a CommandMessage.
                    val responseFrame = (result.result as CommandMessage).arguments
                    // Three arguments are reordered: the third becomes the frame's first value,
                    // and the first two are turned into byte arrays with Kotlin's default UTF-8
                    // toByteArray.
                    if (responseFrame.size == 3) {
                        callback.onResult(
                            Result2(
                                BinaryTransferSession.ResponseFrame(
                                    responseFrame[2],
                                    responseFrame[0].toByteArray(),
                                    responseFrame[1].toByteArray(),
                                ),
                                null,
                            ),
                        )
                    } else {
                        callback.onResult(
                            Result2(null, BIOLUXCommunicationError(BIOLUXCommunicationError.ErrorCode.UNEXPECTED_RESPONSE)),
                        )
                    }
                } else if (result.error === CommunicationProtocolError.CANNOT_CREATE_SECURE_CONNECTION) {
                    // A failed secure connection is detected by identity comparison with the
                    // enum-like constant. This check runs before any reply text is examined.
                    callback.onResult(
                        Result2(null, BIOLUXCommunicationError(BIOLUXCommunicationError.ErrorCode.BINARY_TRANSFER_SESSION_ERROR)),
                    )
                } else if ("ERROR " + BIOLUXCommunicationErrorMessages.NOT_ENOUGH_STORAGE.message ==
                    (result.result as CommandMessage?)?.argumentsAsString()
                ) {
                    // The reply text must equal "ERROR " followed by the NOT_ENOUGH_STORAGE
                    // message exactly; partial matches fall to the generic error.
                    callback.onResult(
                        Result2(null, BIOLUXCommunicationError(BIOLUXCommunicationError.ErrorCode.NOT_ENOUGH_STORAGE)),
                    )
                } else {
                    // In the fallback the code stays UNEXPECTED_RESPONSE, and the message comes
                    // from the protocol error when one is attached.
                    var err = BIOLUXCommunicationError(BIOLUXCommunicationError.ErrorCode.UNEXPECTED_RESPONSE)
                    if (result.error != null) {
                        err = BIOLUXCommunicationError(err.errorCode, (result.error as CommunicationProtocolError).errorMessage)
                    }
                    callback.onResult(Result2(null, err))
                }
            }
            else -> {
                // empty array is returned if there is no file
                val items = ArrayList<FirmwareItem>()
                // Parsing happens only for a successful result with a message. A null multiLines
                // skips the let block and falls through to the error-text checks below.
                if (result.isSuccess && result.result != null) {
                    val responseMsg = result.result as CommandMessage
                    responseMsg.multiLines?.let { ml ->
                        for (line in ml) {
                            // Lines are split on single spaces, and trailing empty tokens are
                            // dropped so a line ending in a space still counts. For example, "a b
                            // c d e f " splits into seven tokens, drops the last empty one and
                            // keeps six. Lines without exactly six tokens are skipped.
                            val tokens = line.split(" ").dropLastWhile { it.isEmpty() }
                            if (tokens.size == 6) {
                                // Tokens map in order to name, type, two hex values, version and
                                // image status.
                                items.add(
                                    FirmwareItem(
                                        tokens[0],
                                        FirmwareType.fromType(tokens[1]),
                                        HexInt(tokens[2]),
                                        HexInt(tokens[3]),
                                        FirmwareVersion.fromString(tokens[4]),
                                        FirmwareImageStatus.fromMessage(tokens[5]),
                                    ),
                                )
                            }
                        }
                        // Even when no line has six tokens, an empty list is reported as success
                        // here.
                        callback.onResult(Result2(items, null))
                        // The early return keeps the error-text checks below from calling the
                        // callback a second time.
                        return
                    }
                }
                // The "ERROR no file available" reply gives an empty list as success, whatever the
                // success flag is.
                if ("ERROR no file available" ==
                    (result.result as CommandMessage?)?.argumentsAsString()
                ) {
                    callback.onResult(Result2(ArrayList<FirmwareItem>(), null))
                } else {
                    // Every other outcome is reported as SEND_ERROR with no message resource.
                    callback.onResult(
                        Result2(null, BIOLUXCommunicationError(BIOLUXCommunicationError.ErrorCode.SEND_ERROR)),
                    )
                }
            }
        }
    }
}
