/*
 * A node whose occupancy reading comes from its sensor configuration.
 */
package com.renbevia.hcl.commissioning.data.models

class Sensor(zigbeeId: String?, name: String?, hardware: Hardware?) : Node(zigbeeId, name, hardware) {

    var configuration = SensorConfiguration()

    /**
     * Null while the status is unset, inactive, joining or showing an error, so unknown occupancy
     * differs from false.
     */
    fun isOccupied() = status?.let { status ->
        if (status.isInactive() || status.showJoiningIndicator() || status.showErrorIcon()) {
            null
        } else {
            configuration.isOccupied
        }
    }
}
