/*
 * Turns the raw result of one BIOLUX command into the value or error its caller expects. Each
 * handler is built with a manager, the caller's callback and an operation code, and onResult
 * selects a branch by that code. The read branches first check transport success
 * (result.isSuccess), then the manager's isSuccess check on the same result, then parse the
 * CommandRequest's value or arguments into a Boolean, Long, SensorConfiguration or Location. A
 * failure at any stage becomes a BIOLUXCommunicationError with SEND_ERROR or UNEXPECTED_RESPONSE.
 * Other codes are handed to the manager's handleErrorResult or handleResult.
 */
package com.renbevia.hcl.commissioning.communication.bioluxcommunication

import com.renbevia.hcl.commissioning.communication.communicationprotocol.communicationmanager.CommunicationProtocolError
import com.renbevia.hcl.commissioning.data.models.Location
import com.renbevia.hcl.commissioning.data.models.SensorConfiguration
import com.renbevia.hcl.commissioning.data.models.SensorState
import com.renbevia.hcl.commissioning.logger.Logger
import commands.CommandRequest
import registry.DeviceRegistry
import resources.getString
import app.result.Result2
import app.result.ResultCallback
import app.result.Utf8Decoder

/**
 * Receives the result of a command sent by [BIOLUXCommunicationManager], interprets it
 * according to the operation code and passes the outcome on to [callback].
 */
class BIOLUXResponseHandler(
    private val manager: BIOLUXCommunicationManager,
    private val callback: ResultCallback<*, *>,
    private val operation: Int
) : ResultCallback<Any?, Any?> {

    /**
     * Dispatches on the operation code fixed at construction; nothing compares it with the request
     * that was sent, so the code alone decides how the response is read. Codes with no branch fall
     * to else, which reduces the result to its success flag. Each inline branch calls
     * callback.onResult exactly once.
     */
    override fun onResult(result: Result2<*, *>) {
        when (operation) {
            // Reconnect to the device
            0 -> {
                // On success the callback gets true even when no secure session exists to update;
                // only a warning is logged then.
                if (result.isSuccess) {
                    // apply returns the session itself, so the elvis warning runs only when
                    // manager.secureSession is null, never for a present session.
                    manager.secureSession?.apply {
                        // Rebinds the existing session's device to manager.bleDevice; the registry
                        // lookup below then uses that device's address.
                        device = manager.bleDevice
                        DeviceRegistry.Holder.instance.keys[device.address]
                    } ?: Logger.log(Logger.LogType.WARNING, "Can not update device info after reconnect")
                    Logger.log(Logger.LogType.INFO, "Reconnected to device...")
                    callback.onResult(Result2(true, null))
                } else {
                    Logger.log(Logger.LogType.INFO, "Failed to reconnect to device.")
                    // A failed reconnect is always reported as CANNOT_CREATE_SECURE_CONNECTION
                    // with no value; the underlying error from the result is not forwarded.
                    callback.onResult(
                        Result2(
                            null,
                            CommunicationProtocolError.CANNOT_CREATE_SECURE_CONNECTION,
                        )
                    )
                }
            }

            // Only the success flag and error are forwarded; any response payload is dropped
            // before handleErrorResult sees it.
            1 ->
                BIOLUXCommunicationManager.handleErrorResult(
                    Result2(result.isSuccess, result.error),
                    callback,
                    2131951814
                )

            // Sensor state as a bit mask
            2 ->
                if (result.isSuccess) {
                    // Reached only after the send succeeded. A false verdict from this second
                    // check is reported as UNEXPECTED_RESPONSE, not SEND_ERROR, so callers can
                    // tell a bad reply from a failed send.
                    if (BIOLUXCommunicationManager.isSuccess(result)) {
                        // Only NumberFormatException is caught here; it comes from toInt on text
                        // that is not an integer.
                        try {
                            // A null response, a null value or an empty string all yield 0 without
                            // throwing; only non-numeric text such as "abc" reaches the catch
                            // below.
                            val stateInt =
                                (result.result as CommandRequest?)?.value()?.takeIf { it.isNotEmpty() }?.toInt() ?: 0

                            // Infix and binds tighter than ==, so this reads (stateInt and mask)
                            // == mask, which is true only when every bit of the mask is set. With
                            // stateInt 5, a mask of 4 gives 5 and 4 = 4, so true; a mask of 2
                            // gives 0, so false.
                            val occupancy = stateInt and SensorState.OCCUPANCY.value == SensorState.OCCUPANCY.value
                            val autoOn = stateInt and SensorState.AUTO_ON.value == SensorState.AUTO_ON.value
                            val autoOff = stateInt and SensorState.AUTO_OFF.value == SensorState.AUTO_OFF.value

                            val sensorConfiguration =
                                SensorConfiguration(enabled = occupancy, automatic = autoOn, autoOffDelayEnabled = autoOff)
                            callback.onResult(Result2(sensorConfiguration, null))
                        } catch (e: NumberFormatException) {
                            // The raw value goes into the error log so that the text which failed
                            // to parse can be seen.
                            Logger.write(
                                Logger.LogType.ERROR,
                                "Failed to parse ${(result.result as CommandRequest?)?.value()} as int."
                            )
                            callback.onResult(
                                Result2(
                                    null, BIOLUXCommunicationError(
                                        BIOLUXCommunicationError.ErrorCode.UNEXPECTED_RESPONSE,
                                        2131951785
                                    )
                                )
                            )
                        }
                    } else {
                        callback.onResult(
                            Result2(
                                null, BIOLUXCommunicationError(
                                    BIOLUXCommunicationError.ErrorCode.UNEXPECTED_RESPONSE,
                                    2131951785
                                )
                            )
                        )
                    }
                } else {
                    // Send failure: result.isSuccess was false, so the response is not inspected
                    // at all and a separate SEND_ERROR number is used.
                    callback.onResult(
                        Result2(
                            null, BIOLUXCommunicationError(
                                BIOLUXCommunicationError.ErrorCode.SEND_ERROR,
                                2131951786
                            )
                        )
                    )
                }

            3 ->
                if (result.isSuccess) {
                    if (BIOLUXCommunicationManager.isSuccess(result)) {
                        try {
                            // Only the exact text "1" gives true. "0" or "7" give false, and null
                            // or empty text becomes null, and null == 1 is false, so these cases
                            // raise no exception.
                            val isSet =
                                (result.result as CommandRequest?)?.value()?.takeIf { it.isNotEmpty() }?.toInt() == 1
                            callback.onResult(Result2(isSet, null))
                        } catch (e: NumberFormatException) {
                            Logger.write(
                                Logger.LogType.ERROR,
                                "Failed to parse sensor's occupied threshold value: ${(result.result as CommandRequest?)?.value()}"
                            )
                            // Parse failure and a failed isSuccess check share one number; the
                            // send failure below uses another.
                            callback.onResult(
                                Result2(
                                    null, BIOLUXCommunicationError(
                                        BIOLUXCommunicationError.ErrorCode.UNEXPECTED_RESPONSE,
                                        2131951789
                                    )
                                )
                            )
                        }
                    } else {
                        callback.onResult(
                            Result2(
                                null, BIOLUXCommunicationError(
                                    BIOLUXCommunicationError.ErrorCode.UNEXPECTED_RESPONSE,
                                    2131951789
                                )
                            )
                        )
                    }
                } else {
                    callback.onResult(
                        Result2(
                            null, BIOLUXCommunicationError(
                                BIOLUXCommunicationError.ErrorCode.SEND_ERROR,
                                2131951790
                            )
                        )
                    )
                }

            // Demo progress
            4 ->
                if (result.isSuccess) {
                    if (BIOLUXCommunicationManager.isSuccess(result)) {
                        try {
                            // Same parse as code 3: "1" means true, and any other integer or a
                            // missing value means false.
                            val status =
                                (result.result as CommandRequest?)?.value()?.takeIf { it.isNotEmpty() }?.toInt() == 1
                            callback.onResult(Result2(status, null))
                        } catch (e: NumberFormatException) {
                            Logger.write(
                                Logger.LogType.ERROR,
                                "Failed to parse demo's progress value: ${(result.result as CommandRequest?)?.value()}"
                            )
                            callback.onResult(
                                Result2(
                                    null, BIOLUXCommunicationError(
                                        BIOLUXCommunicationError.ErrorCode.UNEXPECTED_RESPONSE,
                                        2131951800
                                    )
                                )
                            )
                        }
                    } else {
                        callback.onResult(
                            Result2(
                                null, BIOLUXCommunicationError(
                                    BIOLUXCommunicationError.ErrorCode.UNEXPECTED_RESPONSE,
                                    2131951800
                                )
                            )
                        )
                    }
                } else {
                    callback.onResult(
                        Result2(
                            null, BIOLUXCommunicationError(
                                BIOLUXCommunicationError.ErrorCode.SEND_ERROR,
                                2131951801
                            )
                        )
                    )
                }

            // Unlike the handleErrorResult branches, the response value itself is passed on, in a
            // new Result2 with the same value and error. The number is turned into a string by
            // getString before the call.
            5 ->
                BIOLUXCommunicationManager.handleResult(
                    Result2(result.result, result.error),
                    callback,
                    2131951775.getString()
                )

            // Here the full result, payload included, goes to handleErrorResult, not just the
            // success flag.
            6 ->
                BIOLUXCommunicationManager.handleErrorResult(
                    result,
                    callback,
                    2131951807
                )

            // Like code 1, only the success flag and error reach handleErrorResult.
            7 ->
                BIOLUXCommunicationManager.handleErrorResult(
                    Result2(result.isSuccess, result.error),
                    callback,
                    2131951816
                )

            // Device time
            8 -> {
                // With a response present, the decoded time is only logged. The outcome is decided
                // by handleErrorResult using the full result, also when no response came (the
                // request was never sent), so the time check always ends.
                result.result?.let { response ->
                    val timeString = Utf8Decoder.decodeUtf8((response as CommandRequest).payloadBytes())
                    Logger.log(Logger.LogType.DEBUG, "-->> get time  $timeString <<--")
                }
                BIOLUXCommunicationManager.handleErrorResult(result, callback, 2131951794)
            }

            // Same reduction to the success flag as code 1; this branch differs only in the number
            // passed.
            9 ->
                BIOLUXCommunicationManager.handleErrorResult(
                    Result2(result.isSuccess, result.error),
                    callback,
                    2131951815
                )

            10 ->
                BIOLUXCommunicationManager.handleErrorResult(
                    Result2(result.isSuccess, result.error),
                    callback,
                    2131951818
                )

            11 ->
                BIOLUXCommunicationManager.handleErrorResult(
                    Result2(result.isSuccess, result.error),
                    callback,
                    2131951806
                )

            12 ->
                if (result.isSuccess) {
                    if (BIOLUXCommunicationManager.isSuccess(result)) {
                        try {
                            // There is no empty-string guard here, unlike codes 2 to 4. An empty
                            // value throws NumberFormatException and lands in the catch, while a
                            // null value gives null and so false.
                            val isOn =
                                (result.result as CommandRequest?)?.value()?.toInt()
                            // Only the integer 20 counts as on: "20" gives true, while "21" or "0"
                            // give false.
                            callback.onResult(Result2(isOn == 20, null))
                        } catch (e: NumberFormatException) {
                            Logger.write(
                                Logger.LogType.ERROR,
                                "Failed to parse sensor's occupied threshold value: ${(result.result as CommandRequest?)?.value()}"
                            )
                            callback.onResult(
                                Result2(
                                    null, BIOLUXCommunicationError(
                                        BIOLUXCommunicationError.ErrorCode.UNEXPECTED_RESPONSE,
                                        2131951787
                                    )
                                )
                            )
                        }
                    } else {
                        callback.onResult(
                            Result2(
                                null, BIOLUXCommunicationError(
                                    BIOLUXCommunicationError.ErrorCode.UNEXPECTED_RESPONSE,
                                    2131951787
                                )
                            )
                        )
                    }
                } else {
                    callback.onResult(
                        Result2(
                            null, BIOLUXCommunicationError(
                                BIOLUXCommunicationError.ErrorCode.SEND_ERROR,
                                2131951788
                            )
                        )
                    )
                }

            13 ->
                BIOLUXCommunicationManager.handleErrorResult(
                    Result2(result.isSuccess, result.error),
                    callback,
                    2131951772
                )

            // Location as latitude and longitude
            14 -> {
                // The payload is decoded and logged before any success check, so it is logged for
                // failed sends too. "Unknown result" is logged when decoding returns null.
                val location = Utf8Decoder.decodeUtf8((result.result as CommandRequest?)?.payloadBytes()) ?: "Unknown result"
                Logger.log(Logger.LogType.DEBUG, "-->> Get Location  $location <<--")
                if (result.isSuccess) {
                    if (BIOLUXCommunicationManager.isSuccess(result)) {
                        val values = (result.result as CommandRequest?)?.arguments
                        // Exactly two arguments are required. A null list, a single value or three
                        // values all give UNEXPECTED_RESPONSE.
                        if (values?.size == 2) {
                            try {
                                val lat = values[0].toDouble()
                                val lon = values[1].toDouble()
                                val location = Location(lat, lon)
                                callback.onResult(Result2(location, null))
                            } catch (e: NumberFormatException) {
                                callback.onResult(
                                    Result2(
                                        null, BIOLUXCommunicationError(
                                            BIOLUXCommunicationError.ErrorCode.UNEXPECTED_RESPONSE,
                                            2131951780
                                        )
                                    )
                                )
                            }
                        } else {
                            callback.onResult(
                                Result2(
                                    null, BIOLUXCommunicationError(
                                        BIOLUXCommunicationError.ErrorCode.UNEXPECTED_RESPONSE,
                                        2131951780
                                    )
                                )
                            )
                        }
                    } else {
                        callback.onResult(
                            Result2(
                                null, BIOLUXCommunicationError(
                                    BIOLUXCommunicationError.ErrorCode.UNEXPECTED_RESPONSE,
                                    2131951780
                                )
                            )
                        )
                    }
                } else {
                    // A send failure uses its own number; the three UNEXPECTED_RESPONSE paths
                    // above share a different one.
                    callback.onResult(
                        Result2(
                            null, BIOLUXCommunicationError(
                                BIOLUXCommunicationError.ErrorCode.SEND_ERROR,
                                2131951771
                            )
                        )
                    )
                }
            }

            15 ->
                BIOLUXCommunicationManager.handleErrorResult(
                    Result2(result.isSuccess, result.error),
                    callback,
                    2131951773
                )

            // The original result is passed through unchanged, unlike code 5, which rebuilds it.
            16 -> BIOLUXCommunicationManager.handleResult(
                result,
                callback,
                2131951803.getString()
            )

            // Log entry count
            17 ->
                if (((result.result as CommandRequest?)?.value()) == BIOLUXCommunicationErrorMessages.TOO_MANY_ENTRIES.message) {
                    // The too-many-entries text is checked before any success test, so it wins
                    // even when the send is marked as failed. The callback gets false together
                    // with the TOO_MANY_ENTRY error.
                    callback.onResult(
                        Result2(
                            false,
                            BIOLUXCommunicationError(
                                BIOLUXCommunicationError.ErrorCode.TOO_MANY_ENTRY,
                                2131951810
                            )
                        )
                    )
                } else {
                    // Any other response is reduced to the success flag, so the entry count itself
                    // is not passed on.
                    BIOLUXCommunicationManager.handleErrorResult(
                        Result2(result.isSuccess, result.error),
                        callback,
                        2131951809
                    )
                }

            18 ->
                if (result.isSuccess) {
                    if (BIOLUXCommunicationManager.isSuccess(result)) {
                        try {
                            // Same 1-means-true rule as code 3, but with no empty-string guard, so
                            // empty text throws and is caught.
                            val state =
                                (result.result as CommandRequest?)?.value()?.toInt() == 1
                            callback.onResult(Result2(state, null))
                        } catch (e: NumberFormatException) {
                            Logger.write(
                                Logger.LogType.ERROR,
                                "Failed to parse sensor's occupied threshold value: ${(result.result as CommandRequest?)?.value()}"
                            )
                            // Every error path of this code sends false as the value beside the
                            // error, where the other read codes send null.
                            callback.onResult(
                                Result2(
                                    false, BIOLUXCommunicationError(
                                        BIOLUXCommunicationError.ErrorCode.UNEXPECTED_RESPONSE,
                                        2131951795
                                    )
                                )
                            )
                        }
                    } else {
                        callback.onResult(
                            Result2(
                                false, BIOLUXCommunicationError(
                                    BIOLUXCommunicationError.ErrorCode.UNEXPECTED_RESPONSE,
                                    2131951795
                                )
                            )
                        )
                    }
                } else {
                    callback.onResult(
                        Result2(
                            false, BIOLUXCommunicationError(
                                BIOLUXCommunicationError.ErrorCode.SEND_ERROR,
                                2131951796
                            )
                        )
                    )
                }

            19 ->
                if (result.isSuccess) {
                    if (BIOLUXCommunicationManager.isSuccess(result)) {
                        try {
                            // A missing value (null response or null text) falls back to 300L.
                            // Empty or non-numeric text such as "5m" throws and is caught, and
                            // "45" gives 45L.
                            val timeout =
                                (result.result as CommandRequest?)?.value()?.toLong() ?: 300L
                            callback.onResult(Result2(timeout, null))
                        } catch (e: NumberFormatException) {
                            Logger.write(
                                Logger.LogType.ERROR,
                                "Failed to parse sensor's occupied threshold value: ${(result.result as CommandRequest?)?.value()}"
                            )
                            callback.onResult(
                                Result2(
                                    null, BIOLUXCommunicationError(
                                        BIOLUXCommunicationError.ErrorCode.UNEXPECTED_RESPONSE,
                                        2131951791
                                    )
                                )
                            )
                        }
                    } else {
                        callback.onResult(
                            Result2(
                                null, BIOLUXCommunicationError(
                                    BIOLUXCommunicationError.ErrorCode.UNEXPECTED_RESPONSE,
                                    2131951791
                                )
                            )
                        )
                    }
                } else {
                    callback.onResult(
                        Result2(
                            null, BIOLUXCommunicationError(
                                BIOLUXCommunicationError.ErrorCode.SEND_ERROR,
                                2131951792
                            )
                        )
                    )
                }

            else ->
                BIOLUXCommunicationManager.handleErrorResult(
                    Result2(result.isSuccess, result.error),
                    callback,
                    2131951808
                )
        }
    }
}
