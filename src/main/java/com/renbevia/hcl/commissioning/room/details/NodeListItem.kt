package com.renbevia.hcl.commissioning.room.details

import com.renbevia.hcl.commissioning.data.models.Luminaire
import com.renbevia.hcl.commissioning.data.models.Sensor

/**
 * Node rows of the create-room list, which show each node's joining state.
 */
sealed class NodeListItem {
    data class JoiningItem(@JvmField val luminaire: Luminaire) : NodeListItem()
    data class SensorItemState(@JvmField val sensor: Sensor) : NodeListItem()
}
