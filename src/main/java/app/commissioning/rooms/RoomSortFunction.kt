/*
 * Orders two rooms according to kind: kind 0 uses compareRooms directly, and any other kind first
 * groups rooms by whether they are in range.
 */
package app.commissioning.rooms

import com.renbevia.hcl.commissioning.data.models.Room
import com.renbevia.hcl.commissioning.room.list.RoomListPresenter

class RoomSortFunction(
    private val presenter: RoomListPresenter,
    private val kind: Int
) : Function2<Room, Room, Int> {

    override fun invoke(room1: Room, room2: Room): Int {
        return when (kind) {
            0 -> RoomListPresenter.compareRooms(room1, room2)
            else -> {
                // In-range rooms come before out-of-range ones, and compareRooms breaks ties
                // within each group.
                if (room1.isInRange) {
                    if (room2.isInRange) {
                        RoomListPresenter.compareRooms(room1, room2)
                    } else {
                        -1
                    }
                } else {
                    if (room2.isInRange) {
                        1
                    } else {
                        RoomListPresenter.compareRooms(room1, room2)
                    }
                }
            }
        }
    }
}
