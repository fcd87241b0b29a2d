/*
 * Holds sensor settings that travel both by Java serialization and by Android Parcel, and both
 * carry only the five constructor fields. The parcel holds four booleans written as int 1 or 0,
 * then the delay as a long, and Creator must read them back in that same order.
 */
package com.renbevia.hcl.commissioning.data.models

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

data class SensorConfiguration @JvmOverloads constructor(
    val enabled: Boolean = true,
    val lowSensitivity: Boolean = false,
    val automatic: Boolean = true,
    val autoOffDelayEnabled : Boolean = true,
    val autoOffDelay: Long = 300L
) : Parcelable, Serializable {

    @Transient
    var isOccupied: Boolean = false

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (this.enabled) 1 else 0)
        dest.writeInt(if (this.lowSensitivity) 1 else 0)
        dest.writeInt(if (this.automatic) 1 else 0)
        dest.writeInt(if (this.autoOffDelayEnabled) 1 else 0)
        dest.writeLong(this.autoOffDelay)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SensorConfiguration> = Creator()

        /**
         * A fixed id keeps Java serialization from computing one from the class shape.
         */
        private const val serialVersionUID: Long = 1120189540230647075
    }

    class Creator : Parcelable.Creator<SensorConfiguration> {

        override fun createFromParcel(parcel: Parcel): SensorConfiguration {
            // Any nonzero int reads as true.
            val enabled = parcel.readInt() != 0
            val lowSensitivity = parcel.readInt() != 0
            val automatic = parcel.readInt() != 0
            val autoOffDelayEnabled = parcel.readInt() != 0
            val autoOffDelay = parcel.readLong()
            return SensorConfiguration(enabled, lowSensitivity, automatic, autoOffDelayEnabled, autoOffDelay)
        }

        override fun newArray(size: Int) = arrayOfNulls<SensorConfiguration?>(size)
    }
}
