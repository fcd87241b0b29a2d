/*
 * Reads the off-mode rotary screen's arguments back from the bundle built by
 * ActionControlUnitMoreMenuFragmentToOffModeRotaryFragment, under the same "controlUnit" key.
 * fromBundle sets this class's class loader on the bundle before any read. It rejects a missing
 * key or a null value with IllegalArgumentException, and a ControlUnit that is neither Parcelable
 * nor Serializable with UnsupportedOperationException.
 */
package com.renbevia.hcl.commissioning.details.controlunit

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.renbevia.hcl.commissioning.data.models.ControlUnit
import java.io.Serializable

data class OffModeRotaryFragmentArgs(
    val controlUnit: ControlUnit
) : NavArgs {

    companion object {
        @Suppress("UNCHECKED_CAST")
        @JvmStatic
        fun fromBundle(bundle: Bundle): OffModeRotaryFragmentArgs {
            bundle.classLoader = OffModeRotaryFragmentArgs::class.java.classLoader
            if (!bundle.containsKey("controlUnit")) {
                throw IllegalArgumentException("Required argument \"controlUnit\" is missing and does not have an android:defaultValue")
            }
            if (!Parcelable::class.java.isAssignableFrom(ControlUnit::class.java) &&
                !Serializable::class.java.isAssignableFrom(ControlUnit::class.java)
            ) {
                throw UnsupportedOperationException(ControlUnit::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
            }
            // Bundle.get returns whatever was stored, so a value that is not a ControlUnit throws
            // ClassCastException here instead of being reported as missing.
            val controlUnit = bundle.get("controlUnit") as ControlUnit?
            if (controlUnit ==null) {
                throw IllegalArgumentException("Argument \"controlUnit\" is marked as non-null but was passed a null value.")
            }
            return OffModeRotaryFragmentArgs(controlUnit)
        }
    }
}
