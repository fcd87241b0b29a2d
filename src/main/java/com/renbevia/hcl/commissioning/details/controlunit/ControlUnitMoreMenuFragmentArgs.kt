/*
 * Rebuilds the more menu's navigation arguments from a Bundle and requires a non-null control unit
 * under the key "controlUnit". fromBundle first sets the bundle's class loader to this class's
 * loader so a Parcelable ControlUnit can be restored. It throws IllegalArgumentException when the
 * key is missing or holds null, and UnsupportedOperationException when ControlUnit is neither
 * Parcelable nor Serializable.
 */
package com.renbevia.hcl.commissioning.details.controlunit

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.renbevia.hcl.commissioning.data.models.ControlUnit
import java.io.Serializable

data class ControlUnitMoreMenuFragmentArgs(
    val controlUnit: ControlUnit
) : NavArgs {

    companion object {
        @Suppress("UNCHECKED_CAST")
        @JvmStatic
        fun fromBundle(bundle: Bundle): ControlUnitMoreMenuFragmentArgs {
            bundle.classLoader = ControlUnitMoreMenuFragmentArgs::class.java.classLoader
            if (!bundle.containsKey("controlUnit")) {
                throw IllegalArgumentException("Required argument \"controlUnit\" is missing and does not have an android:defaultValue")
            }
            if (!Parcelable::class.java.isAssignableFrom(ControlUnit::class.java) &&
                !Serializable::class.java.isAssignableFrom(ControlUnit::class.java)
            ) {
                throw UnsupportedOperationException(ControlUnit::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
            }
            // A value of another type stored under the key makes this cast throw
            // ClassCastException.
            val controlUnit = bundle.get("controlUnit") as ControlUnit?
            if (controlUnit == null) {
                throw IllegalArgumentException("Argument \"controlUnit\" is marked as non-null but was passed a null value.")
            }
            return ControlUnitMoreMenuFragmentArgs(controlUnit)
        }
    }
}
