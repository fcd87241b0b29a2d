/*
 * Rows for a room list: a header, and room rows carrying the room and the adapter callback.
 * Because ArchivedRoomRow extends the open RoomRow, a RoomRow type check also matches archived
 * rows.
 */
package app.uimodel

import com.renbevia.hcl.commissioning.data.models.Room
import com.renbevia.hcl.commissioning.data.uimodels.RoomListUIHeaderAttributeName
import com.renbevia.hcl.commissioning.room.list.RoomListAdapter

sealed class RoomListRow {
    class RoomListHeaderRow(val title: RoomListUIHeaderAttributeName) : RoomListRow()
    open class RoomRow(
        val room: Room,
        val listener: RoomListAdapter.RoomItemCallback
    ) : RoomListRow()
    class ArchivedRoomRow(room: Room, listener: RoomListAdapter.RoomItemCallback, val archiveTimeAndLocation: String) : RoomRow(room, listener)
}
