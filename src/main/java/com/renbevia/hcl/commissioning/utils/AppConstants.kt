package com.renbevia.hcl.commissioning.utils

import android.util.Size
import com.renbevia.hcl.commissioning.data.models.HexInt
import com.renbevia.hcl.commissioning.data.models.firmware.FirmwareVersion
import java.util.concurrent.TimeUnit

// Durations in milliseconds
internal val SECOND_MILLIS = TimeUnit.SECONDS.toMillis(1)
/**
 * Shared timeouts of 30 000 and 15 000 milliseconds.
 */
internal val THIRTY_SECONDS_MILLIS = TimeUnit.SECONDS.toMillis(30)
internal val FIFTEEN_SECONDS_MILLIS = TimeUnit.SECONDS.toMillis(15)

internal object AppConstants {
    // The luminaire test and the room's commissioning session each run 30 s, the sensor test 15 s;
    // their countdowns tick every second.
    val TEST_DURATION_MILLIS = THIRTY_SECONDS_MILLIS
    val SESSION_TIMEOUT_MILLIS = THIRTY_SECONDS_MILLIS
    val SENSOR_TEST_DURATION_MILLIS = FIFTEEN_SECONDS_MILLIS
    val COUNTDOWN_INTERVAL_MILLIS = SECOND_MILLIS
    val TIMER_INTERVAL_MILLIS = SECOND_MILLIS
    val SENSOR_TEST_INTERVAL_MILLIS = SECOND_MILLIS

    object RoomNames {
        // The name a new room gets before the user names it.
        const val DEFAULT_NAME = "Room"
    }

    /**
     * Thumbnail size definitions.
     */
    object ThumbnailSizes {
        /**
         * Width by height: the square thumbnail is 100x100, and the tall one is twice as high at
         * 100x200.
         */
        val SQUARE_SIZE = Size(100, 100)
        val TALL_SIZE = Size(100, 200)
    }

    /**
     * Hardcoded IDs and labels for reserved statuses of a node.
     */
    object UncommissionedStatus {
        /**
         * Reserved status id. It is paired with the label below.
         */
        @JvmField val UNCOMMISSIONED_ID = HexInt(0x64)
        const val UNCOMMISSIONED_LABEL = "Uncommissioned"
    }

    // Minimal firmwares for specific features support
    object FeatureFirmwareVersions {
        /**
         * Lowest firmware that enables each matching Feature. The comparison is inclusive, so a
         * node on exactly this version already supports the feature.
         */
        val MINUTE_BASE_TIME_ZONE_FIRMWARE = FirmwareVersion.fromString("01.03.1D")
        val ENABLE_OFF_MODE_ROTARY_FIRMWARE = FirmwareVersion.fromString("01.04.47")
        val SENSOR_SETTINGS_FIRMWARE = FirmwareVersion.fromString("01.04.47")
        val DEMO_MODE_FIRMWARE = FirmwareVersion.fromString("01.04.47")
        val TIMETABLE_FIRMWARE = FirmwareVersion.fromString("01.04.47")
        val CANCEL_NODE_COMMISSIONING_FIRMWARE = FirmwareVersion.fromString("01.04.47")
        val DAYLIGHT_SAVING_CAPABILITY_FIRMWARE = FirmwareVersion.fromString("01.04.47")
    }
}
