/*
 * Navigation directions from the control unit details screen to its more menu, carrying the unit
 * as the only argument. actionId picks the graph action, and arguments builds a new bundle each
 * time it is read.
 */
package com.renbevia.hcl.commissioning.details.controlunit

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.renbevia.hcl.commissioning.R
import com.renbevia.hcl.commissioning.data.models.ControlUnit
import java.io.Serializable

class ControlUnitMoreMenuArgs(
    val controlUnit : ControlUnit
) : NavDirections {
    override val actionId get() = R.id.action_controlUnitDetailsFragment_to_controlUnitMoreMenuFragment

    @Suppress("CAST_NEVER_SUCCEEDS")
    override val arguments : Bundle get() {
        val result = Bundle()
        // Checks at runtime which interface ControlUnit implements, preferring Parcelable; either
        // way the unit is stored under the key controlUnit.
        if (Parcelable::class.java.isAssignableFrom(ControlUnit::class.java)) {
            result.putParcelable("controlUnit", this.controlUnit as Parcelable)
        } else
        if (Serializable::class.java.isAssignableFrom(ControlUnit::class.java)) {
            result.putSerializable("controlUnit", this.controlUnit as Serializable)
        } else {
            // If ControlUnit implements neither interface, reading arguments throws, so navigating
            // with these directions fails.
            throw UnsupportedOperationException(
                    ControlUnit::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum."
            )
        }
        return result
    }

    /**
     * Two directions are equal when their units are equal, which matches hashCode below.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ControlUnitMoreMenuArgs) return false
        if (this.controlUnit != other.controlUnit) return false
        return true
    }

    override fun hashCode(): Int {
        return this.controlUnit.hashCode()
    }

    override fun toString(): String {
        return "ActionControlUnitDetailsFragmentToControlUnitMoreMenuFragment(controlUnit=$controlUnit)"
    }
}
