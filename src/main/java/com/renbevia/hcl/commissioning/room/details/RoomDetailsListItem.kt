package com.renbevia.hcl.commissioning.room.details

import com.renbevia.hcl.commissioning.data.models.Luminaire
import com.renbevia.hcl.commissioning.data.models.Sensor

/**
 * Each row of the room details list. Node rows and control unit rows carry the adapter listener.
 * The nested ControlUnit shadows the model class, so the model type is spelled out in full.
 */
sealed class RoomDetailsListItem {
    data class Header(
        val name: RoomDetailsCreateRoomAttributeHeader
    ) : RoomDetailsListItem()

    data class Luminaires(
        val listener: RoomDetailsRegularRoomAdapter.RoomdetailsAdapterListener,
        val node: Luminaire,
        val controlUnit: com.renbevia.hcl.commissioning.data.models.ControlUnit
    ) : RoomDetailsListItem()

    data class Sensors(
        val listener: RoomDetailsRegularRoomAdapter.RoomdetailsAdapterListener,
        val node: Sensor,
        val controlUnit: com.renbevia.hcl.commissioning.data.models.ControlUnit
    ) : RoomDetailsListItem()

    data class ControlUnit(
        val listener: RoomDetailsRegularRoomAdapter.RoomdetailsAdapterListener,
        val controlUnit: com.renbevia.hcl.commissioning.data.models.ControlUnit,
        val inRangeAndConnected: Boolean,
    ) : RoomDetailsListItem()
}
