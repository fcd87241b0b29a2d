/*
 * Navigation directions to the sensor configuration screen. navigateToSettings fills the two
 * strings with JSON, and they go into the argument bundle under "controlUnit" and "node".
 */
package com.renbevia.hcl.commissioning.sensor.details

import android.os.Bundle

import androidx.navigation.NavDirections

import com.renbevia.hcl.commissioning.R

class ToSensorConfigurationAction(
  val controlUnitId: String,
  val nodeId: String
) : NavDirections {

  override val actionId: Int get() {
    return R.id.to_sensorConfigurationFragment
  }

  /**
   * Equality uses both strings, matching hashCode, so directions for the same unit and node
   * compare equal.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is ToSensorConfigurationAction) return false

    if (controlUnitId != other.controlUnitId) return false
    if (nodeId != other.nodeId) return false

    return true
  }

  override fun hashCode(): Int {
    var result = controlUnitId.hashCode()
    result = 31 * result + nodeId.hashCode()
    return result
  }

  override fun toString(): String {
    return "ToSensorConfigurationFragment(controlUnit=$controlUnitId, node=$nodeId)"
  }

  override val arguments: Bundle get() {
    return Bundle().apply {
      putString("controlUnit", controlUnitId)
      putString("node", nodeId)
    }
  }
}
