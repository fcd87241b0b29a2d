/*
 * Navigation arguments for the regular room details screen, rebuilt from a Bundle. The room string
 * is required and may not be null. The dataAlreadyUpdated flag is optional and defaults to false.
 */
package com.renbevia.hcl.commissioning.room.details

import android.os.Bundle
import androidx.navigation.NavArgs

data class RoomDetailsRegularFragmentArgs(
    val room: String,
    val dataAlreadyUpdated: Boolean
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): RoomDetailsRegularFragmentArgs {
            // The class loader is set on the bundle before any value is read from it.
            bundle.classLoader = RoomDetailsRegularFragmentArgs::class.java.classLoader
            val string: String?
            if (bundle.containsKey("room")) {
                // A key that is present but holds null is rejected just like a missing key, each
                // with its own message.
                string = bundle.getString("room")
                if (string == null) {
                    throw IllegalArgumentException("Argument \"room\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"room\" is missing and does not have an android:defaultValue")
            }
            val dataAlreadyUpdated: Boolean =
                if (bundle.containsKey("dataAlreadyUpdated")) bundle.getBoolean("dataAlreadyUpdated") else false
            return RoomDetailsRegularFragmentArgs(string, dataAlreadyUpdated)
        }
    }
}
