/*
 * Carries the single required controlUnit string between navigation destinations, writing it to a
 * Bundle under the key "controlUnit" and reading it back with fromBundle.
 */
package com.renbevia.hcl.commissioning.room.timetable

import android.os.Bundle
import androidx.navigation.NavArgs

data class RoomTimetableFragmentArgs(
    val controlUnit: String
  ) : NavArgs {
    fun toBundle(): Bundle = Bundle().apply { putString("controlUnit", controlUnit) }

    companion object {
      @JvmStatic
      fun fromBundle(bundle: Bundle): RoomTimetableFragmentArgs {
        bundle.classLoader = RoomTimetableFragmentArgs::class.java.classLoader
        // A missing key and a key mapped to null both raise IllegalArgumentException, so every
        // instance built here holds a non-null string.
        val __controlUnit : String?
        if (bundle.containsKey("controlUnit")) {
          __controlUnit = bundle.getString("controlUnit")
          if (__controlUnit == null) {
            throw IllegalArgumentException("Argument \"controlUnit\" is marked as non-null but was passed a null value.")
          }
        } else {
          throw IllegalArgumentException("Required argument \"controlUnit\" is missing and does not have an android:defaultValue")
        }
        return RoomTimetableFragmentArgs(__controlUnit)
      }
    }
  }
