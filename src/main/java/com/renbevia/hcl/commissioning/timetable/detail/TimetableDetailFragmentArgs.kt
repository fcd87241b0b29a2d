/*
 * Holds the one required timetable argument and converts it to and from a Bundle under the key
 * "timetable". toBundle stores it as Parcelable if Timetable implements that, otherwise as
 * Serializable, and throws UnsupportedOperationException if neither fits. fromBundle reverses this
 * and throws IllegalArgumentException when the key is missing or holds null.
 */
package com.renbevia.hcl.commissioning.timetable.detail

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.renbevia.hcl.commissioning.data.models.Timetable
import java.io.Serializable

data class TimetableDetailFragmentArgs(
    val timetable: Timetable
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(Timetable::class.java)) {
            result.putParcelable("timetable", this.timetable as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(Timetable::class.java)) {
            result.putSerializable("timetable", this.timetable as Serializable)
        } else {
            throw UnsupportedOperationException(Timetable::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): TimetableDetailFragmentArgs {
            // Sets this class's loader so Timetable can be resolved while the bundle is
            // unparcelled.
            bundle.setClassLoader(TimetableDetailFragmentArgs::class.java.classLoader)
            val __timetable : Timetable?
            if (bundle.containsKey("timetable")) {
                if (Parcelable::class.java.isAssignableFrom(Timetable::class.java) ||
                        Serializable::class.java.isAssignableFrom(Timetable::class.java)) {
                    // Reads through the untyped getter, so either stored form comes back with one
                    // cast.
                    __timetable = bundle.get("timetable") as Timetable?
                } else {
                    throw UnsupportedOperationException(Timetable::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A key that is present but holds null is rejected just like a missing one.
                if (__timetable == null) {
                    throw IllegalArgumentException("Argument \"timetable\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"timetable\" is missing and does not have an android:defaultValue")
            }
            return TimetableDetailFragmentArgs(__timetable)
        }
    }
}
