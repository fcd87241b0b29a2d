/*
 * Builds the navigation action from the unidentified-room screen to the regular room screen.
 */
package com.renbevia.hcl.commissioning.room.details

import androidx.navigation.NavDirections

/**
 * Navigation directions from RoomDetailsUnidentifiedFragment.
 */
class RoomDetailsUnidentifiedFragmentDirections private constructor() {
    companion object {
        /**
         * Callers that omit dataAlreadyUpdated pass true.
         */
        fun actionRoomDetailsUnidentifiedToRegular(room: String, dataAlreadyUpdated: Boolean = true): NavDirections =
            ActionRoomDetailsUnidentifiedFragmentToRoomDetailsRegularFragment(room, dataAlreadyUpdated)
    }
}
