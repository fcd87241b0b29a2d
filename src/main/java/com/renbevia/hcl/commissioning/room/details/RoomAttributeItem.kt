package com.renbevia.hcl.commissioning.room.details

/**
 * A section header row of the create-room list.
 */
data class RoomAttributeItem(@JvmField val header: RoomDetailsCreateRoomAttributeHeader)
