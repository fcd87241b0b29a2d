/*
 * Holds the more-menu screen's single navigation argument, the control unit as a string, which
 * fromBundle reads from a Bundle.
 */
package com.renbevia.hcl.commissioning.room.timetable.more

import android.os.Bundle
import androidx.navigation.NavArgs

data class RoomTimetableMoreMenuArgs(
    public val controlUnit: String,
) : NavArgs {
    public companion object {
        @JvmStatic
        public fun fromBundle(bundle: Bundle): RoomTimetableMoreMenuArgs {
            // The bundle's class loader is set to this class's loader before any value is read.
            bundle.setClassLoader(RoomTimetableMoreMenuArgs::class.java.classLoader)
            val __controlUnit : String?
            if (bundle.containsKey("controlUnit")) {
                __controlUnit = bundle.getString("controlUnit")
                if (__controlUnit == null) {
                    throw IllegalArgumentException("Argument \"controlUnit\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"controlUnit\" is missing and does not have an android:defaultValue")
            }
            return RoomTimetableMoreMenuArgs(__controlUnit)
        }
    }
}
