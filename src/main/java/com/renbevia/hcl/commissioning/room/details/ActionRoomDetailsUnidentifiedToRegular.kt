/*
 * Describes the navigation action from the unidentified to the regular room screen; each read of
 * arguments builds a new Bundle holding room and dataAlreadyUpdated, which defaults to true.
 */
package com.renbevia.hcl.commissioning.room.details

import android.os.Bundle
import androidx.navigation.NavDirections

data class ActionRoomDetailsUnidentifiedFragmentToRoomDetailsRegularFragment(
    val room: String,
    val dataAlreadyUpdated: Boolean = true
) : NavDirections {
    override val actionId: Int
        get() = 2131296372

    override val arguments: Bundle
        get() = Bundle().apply {
            putString("room", room)
            putBoolean("dataAlreadyUpdated", dataAlreadyUpdated)
        }
}
