/*
 * Reads the required non-null room string from a navigation Bundle, throwing
 * IllegalArgumentException when the key is absent or its value is null.
 */
package com.renbevia.hcl.commissioning.room.details

import android.os.Bundle
import androidx.navigation.NavArgs

data class RoomDetailsCreateRoomFragmentArgs(val room: String) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): RoomDetailsCreateRoomFragmentArgs {
            // The class loader is set on the bundle before any value is read from it.
            bundle.classLoader = RoomDetailsCreateRoomFragmentArgs::class.java.classLoader
            if (!bundle.containsKey("room")) {
                throw IllegalArgumentException("Required argument \"room\" is missing and does not have an android:defaultValue")
            }
            return RoomDetailsCreateRoomFragmentArgs(bundle.getString("room") ?: throw IllegalArgumentException("Argument \"room\" is marked as non-null but was passed a null value."))
        }
    }
}
