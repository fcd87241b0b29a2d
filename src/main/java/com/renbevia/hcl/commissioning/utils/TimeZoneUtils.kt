package com.renbevia.hcl.commissioning.utils

import android.os.Build
import android.text.TextUtils
import com.renbevia.hcl.commissioning.data.models.firmware.FirmwareVersion
import java.util.Date
import java.util.TimeZone
import java.util.concurrent.TimeUnit

/**
 * Class which parses different offset formatted time zones.
 */
object TimeZoneUtils {
    /**
     * Parses offset-based time zone that supports minute base offsets, as well as old hour-bound offset format.
     * @param version Version of the fw in the node whose time zone is currently parsed or set.
     * @param timeZone Time zone as a string in format which depends on node's fw version.
     */
    fun parseTimeZone(version: FirmwareVersion?, timeZone: String?): TimeZone? {
        // A null version always takes the legacy branch. The minute-based format is assumed only
        // when a known version supports it.
        return if(timeZone.isNullOrEmpty()) null // Empty or null input
        else if(version != null && FeatureSupportUtil.isFeatureSupported(FeatureSupportUtil.Feature.MINUTE_BASE_TIME_ZONE, null, version)) {
            // Minute-based offset time-zone format is supported by current node's firmware
            parseOffsetTimeZone(timeZone)
        } else {
            // Current node's firmware does not support the minute-based offset time-zone, fallback to original time zone parsing
            try {
                // Parse UTC-hour-based time zone
                val offsetHours = timeZone.toInt()
                // Whole hours only: "2" becomes 7 200 000 ms and the first matching ID is used, or
                // null if none exists. A value like "5.5" throws and is re-parsed as a fractional
                // offset.
                TimeZone.getAvailableIDs(TimeUnit.HOURS.toMillis(offsetHours.toLong()).toInt())?.getOrNull(0)?.let {
                    TimeZone.getTimeZone(it)
                }
            } catch (ignored: NumberFormatException) {
                // Time zone does not represent an Integer -> Parse the value as an offset
                parseOffsetTimeZone(timeZone)
            }
        }
    }

    /**
     * Parses time-zone that is offset from UTC by a decimal number of hours, with an optional sign.
     */
    private fun parseOffsetTimeZone(timeZone: String): TimeZone? {
        // Fractional hours become milliseconds: "5,5" gives 5.5 × 3600 × 1000 = 19 800 000. A
        // non-numeric string throws NumberFormatException to the caller.
        if (TextUtils.isEmpty(timeZone)) return null
        // Offset in some locales is decimal (i.e. 2.45), so we need to replace "," to "." before parse
        val offset = (timeZone.replace(",", ".").toDouble() * 3600 * 1000).toLong().toInt()

        // Look up a time zone ID for this exact offset
        var id = TimeZone.getAvailableIDs(offset)?.getOrNull(0)

        // The fallback compares offsets at the current instant, so the result can shift with
        // daylight saving. It returns null when no zone matches.
        return if(id == null) {
            // No pre-formatted time zone for this exact offset -> Get any time zone whose current offset matches
            TimeZone.getAvailableIDs().map { TimeZone.getTimeZone(it) }.firstOrNull { it.getOffset(System.currentTimeMillis()) == offset }
        } else TimeZone.getTimeZone(id)
    }

    /**
     * @return Whether the time zone observes daylight saving time.
     */
    internal fun TimeZone.isDaylightTime(): Boolean {
        // From API 24 observesDaylightTime is used. Older devices approximate it with
        // useDaylightTime or with whether now falls in daylight time.
        return if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) observesDaylightTime()
        else useDaylightTime() || inDaylightTime(Date())
    }
}
