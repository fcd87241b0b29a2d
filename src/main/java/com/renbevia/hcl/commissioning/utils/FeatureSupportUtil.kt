package com.renbevia.hcl.commissioning.utils

import com.renbevia.hcl.commissioning.data.models.Hardware
import com.renbevia.hcl.commissioning.data.models.firmware.FirmwareVersion
import com.renbevia.hcl.commissioning.utils.AppConstants.FeatureFirmwareVersions

/**
 * Helper for detection of available product features, based on product's FW version and HW version.
 */
object FeatureSupportUtil {
    /**
     * Enum of specific features that are added in specific versions, or are hardware-dependent.
     */
    @Suppress("unused")
    enum class Feature(
        val specifiedFirmwares: List<FirmwareVersion>? = null,
        val specifiedHardwares: List<Hardware>? = null,
        val lowestFirmware: FirmwareVersion? = null
    ) {
        MINUTE_BASE_TIME_ZONE(lowestFirmware = FeatureFirmwareVersions.MINUTE_BASE_TIME_ZONE_FIRMWARE), // Supports offset time zone in minutes
        ENABLE_OFF_MODE_ROTARY(lowestFirmware = FeatureFirmwareVersions.ENABLE_OFF_MODE_ROTARY_FIRMWARE), // Supports rotary buttons enabling for off mode
        SENSOR_SETTINGS(lowestFirmware = FeatureFirmwareVersions.SENSOR_SETTINGS_FIRMWARE), // Supports sensor settings
        DEMO_MODE(lowestFirmware = FeatureFirmwareVersions.DEMO_MODE_FIRMWARE), // Supports DEMO mode
        TIMETABLE(lowestFirmware = FeatureFirmwareVersions.TIMETABLE_FIRMWARE), // Supports timetables
        CANCEL_NODE_COMMISSIONING(lowestFirmware = FeatureFirmwareVersions.CANCEL_NODE_COMMISSIONING_FIRMWARE), // Allows to cancel node commissioning after it has been started
        DAYLIGHT_SAVING_CAPABILITY(lowestFirmware = FeatureFirmwareVersions.DAYLIGHT_SAVING_CAPABILITY_FIRMWARE), // Supports daylight saving time
    }

    /**
     * @return Whether the [feature] is supported by product with [hardware] and [version].
     */
    fun isFeatureSupported(feature: Feature, hardware: Hardware?, version: FirmwareVersion?): Boolean {
        // A null hardware, or a feature with no hardware list, counts as supported. Otherwise
        // manufacturer and model must both match one entry.
        val isHardwareSupported = hardware?.let { checkedHardware ->
            feature.specifiedHardwares?.any {
                it.manufacturer == checkedHardware.manufacturer && it.model == checkedHardware.model
            } ?: true
        } ?: true
        // An explicit firmware list takes precedence, then the lowest firmware (inclusive),
        // otherwise the feature is supported. A null version always counts as supported.
        val isFirmwareSupported = version?.let { checkedVersion ->
            feature.specifiedFirmwares?.contains(checkedVersion)
                ?: feature.lowestFirmware?.let { lowestFirmware ->
                    lowestFirmware == checkedVersion || checkedVersion.isNewerThan(lowestFirmware)
                } ?: true
        } ?: true
        // Example: TIMETABLE passes for exactly 01.04.47 or anything newer. Any other version
        // fails, even when the hardware matches.
        return isHardwareSupported && isFirmwareSupported
    }
}
