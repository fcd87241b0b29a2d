/*
 * Routes replies from the control unit's communication manager to follow-up steps, and the integer
 * kind picks the branch. Kind 0 turns node statuses into a node fetch, 1 finishes or tears down
 * the secure connection, 2 compares the unit's clock with the phone's, 3 reads the firmware
 * version and then sets the time, and any other kind parses a timetable. Kinds 2 and 3 chain: a
 * drift over 60 seconds makes kind 2 request the firmware version with a new kind-3 instance that
 * shares the same outer callback, and kind 3 then calls the session handler's setTime. Each branch
 * either answers the wrapped callback or sends a further request that carries it on.
 */
package com.renbevia.hcl.commissioning.communication.bioluxcommunication

import android.app.Activity
import android.content.Context
import com.renbevia.hcl.commissioning.communication.communicationprotocol.communicationmanager.CommunicationProtocolError
import com.renbevia.hcl.commissioning.communication.communicationprotocol.messagestructure.CommandName
import com.renbevia.hcl.commissioning.data.models.ControlUnitMode
import com.renbevia.hcl.commissioning.data.models.Timetable
import com.renbevia.hcl.commissioning.data.models.TimetableEntry
import com.renbevia.hcl.commissioning.data.models.Weekday
import com.renbevia.hcl.commissioning.logger.Logger
import com.renbevia.hcl.commissioning.utils.TimeZoneUtils
import commands.CommandRequest
import app.callbacks.CommunicationManager as BinarySession
import app.callbacks.MultiCallback
import app.commissioning.callbacks.CommandResultHandler
import app.result.Result2
import app.result.ResultCallback
import registry.DeviceRegistry as SessionKeyStore
import timetable.TimetableCallback
import java.util.ArrayList
import java.util.Date
import java.util.GregorianCalendar
import kotlin.math.abs

/**
 * Handles the responses of several manager requests; [kind] selects which response is handled.
 */
class ManagerResultCallback(
    val manager: BIOLUXCommunicationManager,
    val context: Context,
    val callback: ResultCallback<*, *>,
    val kind: Int,
) : ResultCallback<Any?, Any?> {

    /**
     * Used for timetable reads. The TimetableCallback is cast to the erased ResultCallback type
     * and kind is fixed at 4, so onResult takes the else branch.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(manager: BIOLUXCommunicationManager, callback: TimetableCallback, activity: Activity) :
        this(manager, activity, callback as ResultCallback<Any?, Any?>, 4)

    override fun onResult(result: Result2<*, *>) {
        when (kind) {
            // Node-status reply. On success, the nodeZigbeeId of each status feeds getNodesFrom,
            // starting at index 0 with an empty accumulator. A null result becomes an empty id
            // list.
            0 -> {
                if (result.isSuccess) {
                    val callback = CommandResultHandler(
                        this.callback,
                        4,
                    )
                    // The cast requires that this instance was built with an Activity as its
                    // context; any other Context throws ClassCastException here.
                    @Suppress("UNCHECKED_CAST")
                    manager.getNodesFrom(
                        context as Activity,
                        (result.resultOrNull as List<BIOLUXCommunicationManager.NodeStatus>?)
                            ?.map { it.nodeZigbeeId } ?: emptyList(),
                        arrayListOf(),
                        0,
                        callback,
                    )
                } else {
                    // On failure, the original error is passed on with no result.
                    this.callback.onResult(Result2(null, result.error))
                }
            }
            1 -> {
                if (result.isSuccess) {
                    Logger.write(Logger.LogType.INFO, "Secure connection established...")
                    // The first successful connection creates the BinarySession and the
                    // BinaryTransferSession wrapping it, stored as firmwareInfo. Later connections
                    // keep both and only refresh the session's device info.
                    if (manager.secureSession == null) {
                        Logger.write(Logger.LogType.INFO, "Creating communication channels...")
                        val secureDevice = manager.bleDevice
                        val session = BinarySession(secureDevice, context)
                        manager.firmwareInfo = BinaryTransferSession(manager, session)
                        manager.secureSession = session
                    } else {
                        Logger.write(Logger.LogType.INFO, "Communication channels are already available, reuse them...")
                        // The warning is logged only if secureSession became null after the check
                        // above.
                        manager.secureSession?.also {
                            it.updateDeviceInfo(manager.bleDevice)
                        } ?: Logger.write(
                            Logger.LogType.WARNING,
                            "Can not update device info after start secure connection",
                        )
                    }

                    // In both branches, incoming GATT data is routed to the secure session before
                    // success is reported.
                    manager.bleDevice.gattConnection.dataCallback = manager.secureSession

                    callback.onResult(Result2(true, null))
                } else {
                    Logger.write(Logger.LogType.INFO, "Failed to establish secure connection...")
                    // Under the manager's lock, the registry key for the device address is removed
                    // and the device disconnected, so no key stays stored for that address.
                    synchronized(manager) {
                        manager.secureConnector?.let {
                            val device = it.device
                            SessionKeyStore.instance.keys.remove(device.address)
                            device.disconnect()
                        }
                    }
                    callback.onResult(Result2(null, CommunicationProtocolError.CANNOT_CREATE_SECURE_CONNECTION))
                }
            }
            // Time-check reply. It fails with UPDATE_TIME_FAILED only when an error exists and
            // neither the error message nor the reply status contains the TIME_NOT_SET text. Both
            // "time not set" cases fall through to the comparison below.
            2 -> {
                val error = result.error as BIOLUXCommunicationError?
                val request = result.resultOrNull as CommandRequest?
                // The unit's own text travels in the reply ("ERROR time not set"), the error only names the failure.
                if (error != null && !error.errorMessage.contains(BIOLUXCommunicationErrorMessages.TIME_NOT_SET.message) &&
                    request?.resultStatusOrSpecialValue?.contains(BIOLUXCommunicationErrorMessages.TIME_NOT_SET.message) != true) {
                    callback.onResult(
                        Result2(
                            null,
                            BIOLUXCommunicationError(BIOLUXCommunicationError.ErrorCode.UPDATE_TIME_FAILED, 2131951813),
                        ),
                    )
                } else {
                    // A null request or one without payload bytes ends in UPDATE_TIME_FAILED.
                    request?.payloadBytes()?.apply {
                        // An unset clock is treated as the epoch, Date(0). That is far more than
                        // 60 seconds from now, so it always forces a sync.
                        val timeOnCU = when {
                            error != null && error.errorMessage.contains(BIOLUXCommunicationErrorMessages.TIME_NOT_SET.message) -> Date(0)
                            request.resultStatusOrSpecialValue?.contains(BIOLUXCommunicationErrorMessages.TIME_NOT_SET.message) == true -> Date(0)
                            else -> parseTime(request)
                        }

                        // If parseTime returns null, the caller gets UNEXPECTED_RESPONSE.
                        timeOnCU?.apply {
                            val currentDate = Date()
                            // This is the absolute difference in whole seconds, so a unit clock
                            // that is ahead counts the same as one that is behind. For example, 90
                            // 500 ms apart gives 90, which is above the threshold.
                            val timeInSeconds = abs(timeOnCU.time - currentDate.time) / 1000
                            Logger.write(Logger.LogType.INFO, "time difference: $timeInSeconds seconds")

                            if (timeInSeconds > 60.0) {
                                Logger.write(Logger.LogType.DEBUG, "Getting firmware version from CU...")
                                // The new kind-3 instance receives the same outer callback, so the
                                // setTime reply becomes the final result.
                                manager.getFirmwareVersion(
                                    context,
                                    ManagerResultCallback(
                                        manager = manager,
                                        context = context,
                                        callback = callback,
                                        kind = 3,
                                    ),
                                )
                            } else {
                                Logger.write(Logger.LogType.DEBUG, "no time sync need...")
                                // No sync is needed, so both the result and the error are null.
                                callback.onResult(Result2(null, null))
                            }
                        } ?: callback.onResult(
                            Result2(
                                null,
                                BIOLUXCommunicationError(BIOLUXCommunicationError.ErrorCode.UNEXPECTED_RESPONSE, 2131951819),
                            ),
                        )
                    } ?: callback.onResult(
                        Result2(
                            null,
                            BIOLUXCommunicationError(BIOLUXCommunicationError.ErrorCode.UPDATE_TIME_FAILED, 2131951813),
                        ),
                    )
                }
            }

            // A failed or empty version read still goes on to set the time, with a null
            // firmwareVersion.
            3 -> {
                val firmwareVersion = if (result.isSuccess) {
                    val versions = result.resultOrNull as BinaryTransferSession.FirmwareVersionResponse?

                    Logger.write(Logger.LogType.DEBUG, "Firmware versions on CU: ${versions}")

                    versions?.applicationVersion
                } else {
                    null
                }

                Logger.write(Logger.LogType.DEBUG, "syncing CU time...")

                val currentDate = Date()
                // The erased outer callback is cast to the type setTime expects.
                @Suppress("UNCHECKED_CAST")
                manager.sessionHandler.setTime(
                    context,
                    firmwareVersion,
                    currentDate,
                    callback as ResultCallback<CommandRequest, BIOLUXCommunicationError>,
                )
            }
            else -> {
                val request = result.resultOrNull as CommandRequest?

                if (request?.resultStatusOrSpecialValue == BIOLUXCommunicationErrorMessages.TIMETABLE_NOT_SET.message) {
                    callback.onResult(
                        Result2(null, null),
                    )
                } else if (BIOLUXCommunicationManager.isSuccess(result)) {
                    // The timetable is parsed first. It then travels inside the MultiCallback
                    // while the enabled state is requested.
                    val timetable = buildTimetable(request)

                    val cb = MultiCallback(callback as TimetableCallback, 14, timetable)

                    Logger.write(Logger.LogType.DEBUG, "Getting timetable enabled state...")
                    manager.sendRequest(
                        context,
                        CommandRequest(CommandName.GET_TIMETABLE_ENABLED),
                        BIOLUXResponseHandler(manager, cb, 18),
                    )
                } else {
                    callback.onResult(Result2(null, null))
                }
            }
        }
    }

    /**
     * Parses the device time from the arguments of a GET_TIME response.
     */

    private fun parseTime(result: CommandRequest?): Date? {
        // The reply needs at least 8 arguments. Indices 0–5 are year, 1-based month, day, hour,
        // minute and second, and index 6 is the time-zone text the calendar is built in.
        val timeList = result?.arguments

        timeList?.apply {
            if (timeList.size < 8) {
                return null
            }

            try {
                // The month is shifted to 0-based for Calendar, so "03" becomes 2. Milliseconds
                // are not cleared by set, so they keep the value from when the calendar was
                // created.
                return GregorianCalendar(TimeZoneUtils.parseTimeZone(null, timeList[6])).apply {
                    set(timeList[0].toInt(), timeList[1].toInt() - 1, timeList[2].toInt(), timeList[3].toInt(), timeList[4].toInt(), timeList[5].toInt())
                }.time
            } catch (e: java.lang.NumberFormatException) {
                // A non-numeric field is logged and falls through to the final null.
                Logger.write(Logger.LogType.ERROR, "Invalid number in getTime response")
            }
        }

        return null
    }

    /**
     * A null request gives a null timetable. A reply with no multiLines gives an empty, enabled
     * timetable named "Timetable".
     */
    private fun buildTimetable(result: CommandRequest?): Timetable? {
        if (result == null) {
            return null
        } else {
            val timetableStrings = result.multiLines
                ?: return Timetable("Timetable", true, emptyList())

            val timetableEntries = ArrayList<TimetableEntry?>()

            for (entry in timetableStrings) {
                // Each line is expected as "weekday time mode". Because the split is on single
                // spaces, a doubled space yields an empty field and the line is skipped.
                val timetableEntryFields = entry.split(' ')
                Logger.write(Logger.LogType.DEBUG, "Parsing $entry into timetable entry...")

                var mode: Int?
                if (timetableEntryFields.size == 3) {
                    val weekday = Weekday.fromKey(timetableEntryFields[0])
                    if (weekday != null) {
                        val time = timetableEntryFields[1]
                        val modeString = timetableEntryFields[2]
                        // "OFF" in any letter case maps to mode 0. Any other text must parse as an
                        // integer, or the entry is dropped.
                        mode = if (modeString.equals("OFF", ignoreCase = true)) {
                            0
                        } else {
                            try {
                                modeString.toInt()
                            } catch (e: NumberFormatException) {
                                Logger.write(Logger.LogType.ERROR, "Timetable entry's mode is not a valid value: $modeString")
                                null
                            }
                        }

                        mode?.let {
                            val enum = ControlUnitMode.fromValue(it)

                            if (enum != null) {
                                // Sensitivity is the raw number minus the value of the mode that
                                // fromValue matched. For example, a raw 23 matched to a mode of
                                // value 20 gives 3.
                                val sensitivity = it - enum.value
                                TimetableEntry(weekday, time, enum, sensitivity)
                            } else {
                                null
                            }
                        }?.also {
                            timetableEntries += it
                        }
                    }
                }
            }

            // Lines with the wrong field count, an unknown weekday key, a bad mode or an unmatched
            // mode are left out. Only non-null entries are ever added.
            return Timetable("Timetable", true, timetableEntries.filterNotNull())
        }
    }
}
