package com.renbevia.hcl.commissioning.room.details

import com.renbevia.hcl.commissioning.data.models.ControlUnit

/**
 * The control unit row of the create-room list; selected while the unit is in range and connected.
 */
data class DeviceItem(@JvmField val controlUnit: ControlUnit, @JvmField val selected: Boolean)
