/*
 * A closed set of room detail rows: a header, a luminaire, a sensor, or a control unit flagged as
 * in range and connected. Because the class is sealed, a when over these rows needs no else
 * branch.
 */
package com.renbevia.hcl.commissioning.room.details

import com.renbevia.hcl.commissioning.data.models.Luminaire
import com.renbevia.hcl.commissioning.data.models.Sensor

sealed class RoomDetailsItem {
    data class HeaderItem(val name: RoomDetailsCreateRoomAttributeHeader) : RoomDetailsItem()
    data class LuminairesItem(val node: Luminaire) : RoomDetailsItem()
    data class SensorsItem(val node: Sensor) : RoomDetailsItem()
    data class ControlUnitItem(
        val controlUnit: com.renbevia.hcl.commissioning.data.models.ControlUnit,
        val inRangeAndConnected: Boolean
    ) : RoomDetailsItem()
}
