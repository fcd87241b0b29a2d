/*
 * Navigation directions from the timetable list to the timetable detail screen, carrying one
 * Timetable in the argument bundle under the key "timetable".
 */
package com.renbevia.hcl.commissioning.timetable.list

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.renbevia.hcl.commissioning.R
import com.renbevia.hcl.commissioning.data.models.Timetable
import java.io.Serializable

class ToTimetableDetailDirections(val timetable: Timetable) : NavDirections {
    override val actionId: Int
        get() = R.id.action_timetable_list_to_timetable_detail

    override val arguments: Bundle
        get() = Bundle().apply {
            // The check runs on the declared class, not the instance, so Parcelable wins when
            // Timetable implements both; if it implements neither, reading arguments throws.
            if (Parcelable::class.java.isAssignableFrom(Timetable::class.java)) {
                putParcelable("timetable", this@ToTimetableDetailDirections.timetable as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(Timetable::class.java)) {
                putSerializable("timetable", this@ToTimetableDetailDirections.timetable as Serializable)
            } else {
                throw UnsupportedOperationException(Timetable::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
            }
        }

    /**
     * Equality and hash code rest only on the carried timetable, so two directions to equal
     * timetables count as the same.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ToTimetableDetailDirections) return false
        return timetable == other.timetable
    }

    override fun hashCode(): Int = timetable.hashCode()

    override fun toString(): String = "ToTimetableDetail(timetable=$timetable)"
}
