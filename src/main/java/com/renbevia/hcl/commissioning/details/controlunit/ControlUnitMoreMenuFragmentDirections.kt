package com.renbevia.hcl.commissioning.details.controlunit

import androidx.navigation.NavDirections
import com.renbevia.hcl.commissioning.data.models.ControlUnit

/**
 * Directions from the more-menu screen of control_unit_details_nav_graph.
 */
class ControlUnitMoreMenuFragmentDirections private constructor() {
    companion object {
        fun actionControlUnitMoreMenuFragmentToOffModeRotaryFragment(controlUnit: ControlUnit): NavDirections =
            ActionControlUnitMoreMenuFragmentToOffModeRotaryFragment(controlUnit)
    }
}
