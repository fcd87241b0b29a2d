/*
 * Keeps network nodes in two mutable lists, lights and sensors, and places each node by whether
 * its hardware reports itself as a sensor. A node with null hardware goes to lights. all() returns
 * a new list with lights first, then sensors, so changing it leaves the stored lists unchanged.
 */
package com.renbevia.hcl.commissioning.data.models

import java.io.Serializable

data class Nodes @JvmOverloads constructor(
    val lights: MutableList<Luminaire> = mutableListOf(),
    val sensors: MutableList<Sensor> = mutableListOf()
) : Serializable {

    fun all(): List<Node> = lights + sensors

    /**
     * The casts require a sensor-flagged node to be a Sensor and any other node to be a Luminaire.
     */
    fun add(device: Node) = if (device.hardware?.isSensor() == true) sensors.add(device as Sensor) else lights.add(device as Luminaire)

    fun remove(device: Device) =
        if (device.hardware?.isSensor() == true) sensors.remove(device) else lights.remove(device)

    fun clear() {
        lights.clear()
        sensors.clear()
    }

    // Removes only the first node with the given id, lights first, then sensors.
    fun deleteNode(nodeId: String): Boolean {
        if (lights.firstOrNull { it.zigbeeId == nodeId } != null) {
            val iterator = lights.iterator()
            while (iterator.hasNext()) {
                if (nodeId == iterator.next().zigbeeId) {
                    iterator.remove()
                    return true
                }
            }
        }
        // Reached only when no light has this id.
        if (sensors.firstOrNull { it.zigbeeId == nodeId } != null) {
            val iterator = sensors.iterator()
            while (iterator.hasNext()) {
                if (nodeId == iterator.next().zigbeeId) {
                    iterator.remove()
                    return true
                }
            }
        }
        return false
    }

    fun isEmpty(): Boolean {
        return lights.isEmpty() && sensors.isEmpty()
    }
}
