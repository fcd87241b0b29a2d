/*
 * Holds the required keyRoom navigation argument and rebuilds it from a Bundle.
 */
package com.renbevia.hcl.commissioning.room.details

import android.os.Bundle
import androidx.navigation.NavArgs

data class RoomDetailsMoreMenuFragmentArgs(
    val keyRoom: String
) : NavArgs {
    companion object {
        @Suppress("UNCHECKED_CAST")
        @JvmStatic
        fun fromBundle(bundle: Bundle): RoomDetailsMoreMenuFragmentArgs {
            // Setting the class loader first lets the bundle's values be unparcelled with this
            // app's classes.
            bundle.classLoader = RoomDetailsMoreMenuFragmentArgs::class.java.classLoader
            val __keyRoom : String?
            if (bundle.containsKey("keyRoom")) {
                __keyRoom = bundle.getString("keyRoom")
                if (__keyRoom == null) {
                    throw IllegalArgumentException("Argument \"keyRoom\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"keyRoom\" is missing and does not have an android:defaultValue")
            }
            return RoomDetailsMoreMenuFragmentArgs(__keyRoom)
        }
    }
}
