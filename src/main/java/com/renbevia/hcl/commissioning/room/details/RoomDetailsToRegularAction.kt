/*
 * Navigation action from the create-room screen to the regular room screen, carrying the room
 * string and the dataAlreadyUpdated flag.
 */
package com.renbevia.hcl.commissioning.room.details

import android.os.Bundle
import androidx.navigation.NavDirections
import com.renbevia.hcl.commissioning.R

data class RoomDetailsToRegularAction(val room: String, val dataAlreadyUpdated: Boolean) : NavDirections {
    override val actionId: Int get() = R.id.action_roomDetailsCreateRoomFragment_to_roomDetailsRegularFragment

    /**
     * Builds a new Bundle on every read, under the keys room and dataAlreadyUpdated.
     */
    override val arguments: Bundle get() {
        val result = Bundle()
        result.putString("room", this.room)
        result.putBoolean("dataAlreadyUpdated", this.dataAlreadyUpdated)
        return result
    }

    override fun toString(): String =
        "ActionRoomDetailsCreateRoomFragmentToRoomDetailsRegularFragment(room=$room, dataAlreadyUpdated=$dataAlreadyUpdated)"
}
