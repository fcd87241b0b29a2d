package com.renbevia.hcl.commissioning.communication.bioluxcommunication

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import com.renbevia.hcl.commissioning.communication.communicationprotocol.messagestructure.CommandName
import com.renbevia.hcl.commissioning.data.models.HexInt
import com.renbevia.hcl.commissioning.data.models.Node
import com.renbevia.hcl.commissioning.data.models.firmware.FirmwareVersion
import com.renbevia.hcl.commissioning.logger.Logger
import com.renbevia.hcl.commissioning.utils.FeatureSupportUtil
import com.renbevia.hcl.commissioning.utils.TimeZoneUtils
import commands.CommandRequest
import app.commissioning.callbacks.CommandResultHandler
import app.result.Result2
import app.result.ResultCallback
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Builds and sends the commissioning and clock commands. Responses are routed to callbacks that
 * hold a reference back to this helper.
 */
class BIOLUXCommissioningHelper(
    @JvmField val manager: BIOLUXCommunicationManager,
) {

    /**
     * Commissions the node at [index] and continues with the following nodes.
     *
     * @param activity The activity used for the communication
     * @param nodes The nodes that should be added to the system
     * @param index The index of the node to be added
     * @param addedNodes The nodes that were successfully added
     * @param callback The callback to be invoked with the result of the operation
     */
    fun addNodes(
        activity: Activity,
        nodes: List<Node>,
        index: Int,
        addedNodes: ArrayList<Node>,
        callback: ResultCallback<java.util.ArrayList<Node>, Any?>,
    ) {
        // The chain ends when index reaches the list size, and an empty list ends it at once. The
        // nodes collected so far are reported with no error.
        if (index >= nodes.size) {
            // All nodes have been commissioned
            callback.onResult(Result2(addedNodes, null))
            return
        }

        val node = nodes[index]
        // The callback receives the full list and the current index, which lets the chain move on
        // to later nodes after this one answers.
        val addNodeCallback = ListCollectingCallback(this, addedNodes, activity, nodes, index, callback)

        // The arguments are positional: MAC, install code, then five hardware fields. Both
        // branches below add the same count, so the request always has seven arguments.
        val args: MutableList<String> = mutableListOf()

        args.add(node.mac)
        args.add(node.installCode)
        if (node.hardware != null) {
            args.add(node.hardware.manufacturer.getHexValue(2))
            args.add(node.hardware.model.getHexValue(4))
            // Revision is uppercase hex, so 10 becomes "0A". Year and week are decimal under
            // Locale.ROOT so the digits stay ASCII whatever the device locale. A four-digit year
            // is not cut to two digits; 2024 stays "2024".
            args.add(String.format("%02X", node.hardware.revision))
            args.add(String.format(Locale.ROOT, "%02d", node.hardware.year))
            args.add(String.format(Locale.ROOT, "%02d", node.hardware.week))
        } else {
            // With no hardware data, zeros are sent in the same formats as the real values.
            args.add(HexInt(0).getHexValue(2))
            args.add(HexInt(0).getHexValue(4))
            args.add(String.format("%02X", 0))
            args.add(String.format(Locale.ROOT, "%02d", 0))
            args.add(String.format(Locale.ROOT, "%02d", 0))
        }

        val request = CommandRequest(CommandName.ADD_NODE, args)
        val resultHandler = CommandResultHandler(addNodeCallback, 3)
        manager.sendRequest(activity, request, resultHandler)
    }

    /**
     * Sets the name of the node.
     *
     * @param activity The activity used for the communication
     * @param name The name to set
     * @param callback The callback to be invoked with the result of the operation
     */
    fun setName(activity: Activity, name: String, callback: ResultCallback<CommandRequest, BIOLUXCommunicationError>) {
        Logger.log(Logger.LogType.INFO, "name length: " + name.length)
        // The name is sent inside double quotes, so Lab 1 goes out as "Lab 1" with the quotes.
        val nameStr = "\"$name\""
        val request = CommandRequest(CommandName.SET_NAME, listOf(nameStr))
        Logger.log(Logger.LogType.INFO, "set name: $nameStr")
        val resultHandler = ResourceErrorCallback(this, callback, 0)
        manager.sendRequest(activity, request, resultHandler)
    }

    /**
     * Sends the current time to the device.
     *
     * @param context The application context
     * @param firmwareVersion The firmware version of the device
     * @param currentDate The current date to set
     * @param callback The callback to be invoked with the result of the operation
     */
    @SuppressLint("DefaultLocale")
    fun setTime(
        context: Context,
        firmwareVersion: FirmwareVersion?,
        currentDate: Date,
        callback: ResultCallback<CommandRequest, BIOLUXCommunicationError>,
    ) {
        // Calendar.getInstance uses the default time zone, so the fields below are local
        // wall-clock time.
        val calendar = Calendar.getInstance()
        calendar.time = currentDate
        val year = String.format(Locale.ROOT, "%04d", calendar[Calendar.YEAR])
        // Calendar.MONTH is zero-based, so January (0) is sent as "01".
        val month = String.format(Locale.ROOT, "%02d", calendar[Calendar.MONTH] + 1)
        val day = String.format(Locale.ROOT, "%02d", calendar[Calendar.DAY_OF_MONTH])
        val hour = String.format(Locale.ROOT, "%02d", calendar[Calendar.HOUR_OF_DAY])
        val minute = String.format(Locale.ROOT, "%02d", calendar[Calendar.MINUTE])
        val second = String.format(Locale.ROOT, "%02d", calendar[Calendar.SECOND])
        val timeZone = calendar.timeZone

        // rawOffset leaves out daylight saving. This value is only logged.
        val timeZoneInHours = TimeUnit.MILLISECONDS.toHours(timeZone.rawOffset.toLong())
        val timeZoneString: String

        if (firmwareVersion != null &&
            FeatureSupportUtil.isFeatureSupported(
                FeatureSupportUtil.Feature.MINUTE_BASE_TIME_ZONE,
                null,
                firmwareVersion,
            )
        ) {
            // The offset is taken at the moment of the call and includes daylight saving.
            val offsetInSeconds = timeZone.getOffset(System.currentTimeMillis()) / 1000
            val timeZoneInHoursAndMinutes = offsetInSeconds.toLong() / 3600.0
            // The format is decimal hours, not hours and minutes. For example, +05:30 is 19800 s,
            // which is 5.5, then "+05.50", then "+05,50". +05:45 becomes "+05,75" and -03:30
            // becomes "-03,50".
            timeZoneString = String.format(
                Locale.ROOT,
                "%+06.2f",
                timeZoneInHoursAndMinutes,
            ).replace(".", ",")
        } else {
            // toHours truncates toward zero, so +05:30 is sent as "+05" and -03:30 as "-03".
            val timeZoneOffset = timeZone.getOffset(System.currentTimeMillis()).toLong()
            val offsetInHours = TimeUnit.MILLISECONDS.toHours(timeZoneOffset)
            timeZoneString = String.format(Locale.ROOT, "%+03d", offsetInHours)
        }

        // Daylight saving is checked at currentDate, while the offset above uses the system clock.
        val isTimeZoneInDaylightTime = timeZone.inDaylightTime(currentDate)
        val isDaylightString = if (isTimeZoneInDaylightTime) "1" else "0"

        Logger.log(Logger.LogType.INFO, "-->> time zone in hours $timeZoneInHours <<--")
        Logger.log(Logger.LogType.INFO, "-->> time zone as string: $timeZoneString <<--")
        Logger.log(Logger.LogType.INFO, "-->> time zone is in daylight saving: $isDaylightString <<--")

        // The ten-argument form is sent only when firmware is known and supports it. A null
        // firmwareVersion always gives the eight-argument form.
        val timeArgs =
            if (firmwareVersion != null &&
                FeatureSupportUtil.isFeatureSupported(
                    FeatureSupportUtil.Feature.DAYLIGHT_SAVING_CAPABILITY,
                    null,
                    firmwareVersion,
                )
            ) {
                val isTimeZoneDaylightSavingCapable = if (with(TimeZoneUtils) { timeZone.isDaylightTime() }) "1" else "0"
                // The region id is non-zero only when TimeZoneUtils.isDaylightTime is true. The
                // prefix match ignores case, so "Europe/Berlin" gives "1".
                val daylightSavingRegionId = if (with(TimeZoneUtils) { timeZone.isDaylightTime() }) {
                    // Region id: 1 = Europe, 2 = America, 0 = any other region
                    if (timeZone.id.startsWith("Europe", true)) "1" else if (timeZone.id.startsWith("America", true)) "2" else "0"
                } else {
                    "0"
                }

                Logger.log(Logger.LogType.INFO, "-->> time zone is daylight saving capable: $isTimeZoneDaylightSavingCapable <<--")
                Logger.log(Logger.LogType.INFO, "-->> time zone id for daylight saving: $daylightSavingRegionId <<--")

                listOf(
                    year,
                    month,
                    day,
                    hour,
                    minute,
                    second,
                    timeZoneString,
                    isDaylightString,
                    isTimeZoneDaylightSavingCapable,
                    daylightSavingRegionId,
                )
            } else {
                listOf(year, month, day, hour, minute, second, timeZoneString, isDaylightString)
            }

        val request = CommandRequest(CommandName.SET_TIME, timeArgs)

        val resultCallback = ResourceErrorCallback(this, callback, 2)
        manager.sendRequest(context, request, resultCallback)
    }
}
