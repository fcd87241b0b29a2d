/*
 * Packages a control unit as the arguments for moving from the control unit more menu to the
 * off-mode rotary screen. Navigation reads actionId to find the destination and arguments to build
 * the bundle. The unit is stored under the key "controlUnit", which
 * OffModeRotaryFragmentArgs.fromBundle reads back.
 */
package com.renbevia.hcl.commissioning.details.controlunit

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.renbevia.hcl.commissioning.R
import com.renbevia.hcl.commissioning.data.models.ControlUnit
import java.io.Serializable

data class ActionControlUnitMoreMenuFragmentToOffModeRotaryFragment(
    val controlUnit: ControlUnit
) : NavDirections {

    override val actionId: Int
        get() = R.id.action_controlUnitMoreMenuFragment_to_offModeRotaryFragment

    @Suppress("UNCHECKED_CAST")
    override val arguments: Bundle
        get() {
            val result = Bundle()
            // Parcelable is checked first, so a type that implements both interfaces is stored as
            // Parcelable. A type that implements neither reaches the exception.
            if (Parcelable::class.java.isAssignableFrom(ControlUnit::class.java)) {
                result.putParcelable("controlUnit", this.controlUnit as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(ControlUnit::class.java)) {
                result.putSerializable("controlUnit", this.controlUnit as Serializable)
            } else {
                throw UnsupportedOperationException(ControlUnit::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
            }
            return result
        }
}
