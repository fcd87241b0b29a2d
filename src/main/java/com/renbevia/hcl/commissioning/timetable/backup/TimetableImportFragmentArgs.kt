/*
 * Reads this screen's navigation argument from a Bundle. The Bundle must hold a non-null
 * "timetable" entry; otherwise fromBundle throws instead of falling back to a default.
 */
package com.renbevia.hcl.commissioning.timetable.backup

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.renbevia.hcl.commissioning.data.models.Timetable
import java.io.Serializable

data class TimetableImportFragmentArgs(val timetable: Timetable) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): TimetableImportFragmentArgs {
            // Sets the class loader so the stored Timetable can be rebuilt using this app's
            // classes.
            bundle.classLoader = TimetableImportFragmentArgs::class.java.classLoader
            val timetable: Timetable?
            if (!bundle.containsKey("timetable")) {
                throw IllegalArgumentException("Required argument \"timetable\" is missing and does not have an android:defaultValue")
            } else {
                // Timetable must be Parcelable or Serializable to be stored in a Bundle; if it is
                // neither, the call fails with UnsupportedOperationException.
                if (!Parcelable::class.java.isAssignableFrom(Timetable::class.java) &&
                    !Serializable::class.java.isAssignableFrom(Timetable::class.java)
                ) {
                    throw UnsupportedOperationException(Timetable::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                timetable = bundle.get("timetable") as Timetable?
                if (timetable == null) {
                    // The key may exist but hold null, and that case is rejected as well.
                    throw IllegalArgumentException("Argument \"timetable\" is marked as non-null but was passed a null value.")
                }
            }
            return TimetableImportFragmentArgs(timetable)
        }
    }
}
