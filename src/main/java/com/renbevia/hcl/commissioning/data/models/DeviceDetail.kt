/*
 * Serializable catalog record describing a device's hardware, read from JSON. Every parameter has
 * a default, which gives the class a no-arg constructor.
 */
package com.renbevia.hcl.commissioning.data.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class DeviceDetail (
        val manufacturer: Int = 0,
        val model: Int = 0,
        val gtin: Long? = null,
        val name: String? = null,
        @SerializedName("isCu")
        val isCu: Boolean? = false,
        @SerializedName("deviceType")
        val deviceType: DeviceType? = null,
        val iconName: Icon? = null,
        val watts: Int? = null,
        val lumen: Int? = null,
        val kelvin: RangeInterval? = null,
        val cri: RangeInterval? = null,
        val dimension: Dimension? = null,
        val ipRating: Int? = null,
        val mountingMethod: String? = null,
        val supplyVoltage: RangeInterval? = null,
) : Serializable {
        companion object {
            /**
             * Fixed so that serialized instances stay readable after compatible changes to the
             * class.
             */
            private const val serialVersionUID = -9182995550258208836L
        }
}
