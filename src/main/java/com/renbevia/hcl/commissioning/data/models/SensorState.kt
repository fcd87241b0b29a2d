/*
 * Sensor state flags with power-of-two values, so several fit in one int.
 */
package com.renbevia.hcl.commissioning.data.models

enum class SensorState(val value: Int) {
    OCCUPANCY(1),
    AUTO_ON(2),
    AUTO_OFF(4)
}
