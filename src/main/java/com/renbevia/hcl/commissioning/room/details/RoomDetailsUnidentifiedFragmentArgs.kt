/*
 * Rebuilds the unidentified-room screen's arguments from a navigation Bundle, where the room
 * string is required.
 */
package com.renbevia.hcl.commissioning.room.details

import android.os.Bundle
import androidx.navigation.NavArgs

data class RoomDetailsUnidentifiedFragmentArgs(
    val room: String,
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): RoomDetailsUnidentifiedFragmentArgs {
            // The class loader is set before any value is read from the Bundle.
            bundle.classLoader = RoomDetailsUnidentifiedFragmentArgs::class.java.classLoader
            if (!bundle.containsKey("room")) {
                throw IllegalArgumentException("Required argument \"room\" is missing and does not have an android:defaultValue")
            }
            // A key that is present but holds null is rejected with its own message, separate from
            // a missing key.
            val room = bundle.getString("room")
                ?: throw IllegalArgumentException("Argument \"room\" is marked as non-null but was passed a null value.")
            return RoomDetailsUnidentifiedFragmentArgs(room)
        }
    }
}
