/*
 * Device categories as named in JSON, with flags that sort them into control unit, light, sensor
 * and switch groups.
 */
package com.renbevia.hcl.commissioning.data.models

import com.google.gson.annotations.SerializedName

enum class DeviceType {
    @SerializedName("CU")               CONTROL_UNIT,

    @SerializedName("light_Dimm")       LIGHT_DIMM,
    @SerializedName("light_TW")         LIGHT_TW,
    @SerializedName("light_RGBW")       LIGHT_RGBW,

    @SerializedName("sensor_PIR")       SENSOR_PIR,
    @SerializedName("sensor_PIR_Daylight") SENSOR_PIR_DAYLIGHT,
    @SerializedName("sensor_Daylight")  SENSOR_DAYLIGHT,
    @SerializedName("sensor_Radar")     SENSOR_RADAR,

    @SerializedName("switch_PBC")       SWITCH_PBC
    ;

    /**
     * Each constant falls into exactly one of these four groups, so a new constant needs adding to
     * one of them or every flag reads false.
     */
    val isControlUnit: Boolean get() = this == CONTROL_UNIT
    val isLight: Boolean get() = this == LIGHT_DIMM || this == LIGHT_TW || this == LIGHT_RGBW
    val isSensor: Boolean get() = this == SENSOR_PIR || this == SENSOR_PIR_DAYLIGHT || this == SENSOR_DAYLIGHT || this == SENSOR_RADAR
    val isSwitch: Boolean get() = this == SWITCH_PBC
}
