/*
 * Maps numeric status codes in JSON, and textual status replies, to commissioning states.
 */
package com.renbevia.hcl.commissioning.data.models

import com.google.gson.annotations.SerializedName

enum class ControlUnitStatus(val value: Int) {
    @SerializedName("0")  UNCOMMISSIONED(0),
    @SerializedName("1")  COMMISSIONING(1),
    @SerializedName("2")  COMMISSIONED(2),
    @SerializedName("-1") UNDEFINED(-1);

    companion object {
        fun fromStatusResponse(statusString: String): ControlUnitStatus {
            val s = statusString.split(" ")
            if (s.size <= 1 || s[0] != "Configured") {
                return UNDEFINED
            }
            // "Configured yes" and "Configured no" are recognized, extra words are ignored, and
            // COMMISSIONING is never produced here.
            return when (s[1]) {
                "yes" -> COMMISSIONED
                "no" -> UNCOMMISSIONED
                else -> UNDEFINED
            }
        }
    }
}
