package com.renbevia.hcl.commissioning.room.details

import com.renbevia.hcl.commissioning.data.models.Luminaire
import com.renbevia.hcl.commissioning.data.models.Sensor

/**
 * Each row of the room details list. Node rows and control unit rows carry the adapter listener.
 * The nested ControlUnit shadows the model class, so the model type is spelled out in full.
 */
sealed class RoomDetailsListItem {
    data class HeaderItem(
        @JvmField val header: RoomDetailsCreateRoomAttributeHeader
    ) : RoomDetailsListItem()

    data class LuminaireItem(
        val listener: RoomDetailsRegularRoomAdapter.ItemListener,
        val luminaire: Luminaire,
        val controlUnit: com.renbevia.hcl.commissioning.data.models.ControlUnit
    ) : RoomDetailsListItem()

    data class SensorItem(
        val listener: RoomDetailsRegularRoomAdapter.ItemListener,
        val sensor: Sensor,
        val controlUnit: com.renbevia.hcl.commissioning.data.models.ControlUnit
    ) : RoomDetailsListItem()

    data class ControlUnitItem(
        val listener: RoomDetailsRegularRoomAdapter.ItemListener,
        val controlUnit: com.renbevia.hcl.commissioning.data.models.ControlUnit,
        val inRangeAndConnected: Boolean,
    ) : RoomDetailsListItem()
}
