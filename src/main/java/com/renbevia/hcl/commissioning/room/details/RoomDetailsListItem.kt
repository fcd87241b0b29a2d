/*
 * Defines the rows of the room details list: a header, then luminaire, sensor and control-unit
 * rows that each carry the adapter's ItemListener. Because the class is sealed, a when over it can
 * cover every row type without else.
 */
package com.renbevia.hcl.commissioning.room.details

import com.renbevia.hcl.commissioning.data.models.Luminaire
import com.renbevia.hcl.commissioning.data.models.Sensor

sealed class RoomDetailsListItem {
    data class HeaderItem(
        @JvmField val header: RoomDetailsCreateRoomAttributeHeader
    ) : RoomDetailsListItem()

    data class LuminaireItem(
        @JvmField val listener: RoomDetailsRegularRoomAdapter.ItemListener,
        @JvmField val luminaire: Luminaire,
        val controlUnit: com.renbevia.hcl.commissioning.data.models.ControlUnit
    ) : RoomDetailsListItem()

    data class SensorItem(
        @JvmField val listener: RoomDetailsRegularRoomAdapter.ItemListener,
        @JvmField val sensor: Sensor,
        val controlUnit: com.renbevia.hcl.commissioning.data.models.ControlUnit
    ) : RoomDetailsListItem()

    data class ControlUnitItem(
        @JvmField val listener: RoomDetailsRegularRoomAdapter.ItemListener,
        @JvmField val controlUnit: com.renbevia.hcl.commissioning.data.models.ControlUnit,
        @JvmField val inRangeAndConnected: Boolean,
    ) : RoomDetailsListItem()
}
