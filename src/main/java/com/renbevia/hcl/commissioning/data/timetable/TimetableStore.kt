package com.renbevia.hcl.commissioning.data.timetable

import android.content.Context
import com.renbevia.hcl.commissioning.data.models.Timetable
import com.renbevia.hcl.commissioning.data.models.Weekday

/**
 * The timetable library as the screens use it: [TimetableService] with the names they call it by.
 * Its one instance is the one of [TimetableService.getInstance].
 */
interface TimetableStore : TimetableService {

    /** True when a stored timetable has this name. */
    fun isNameTaken(name: String): Boolean = !isNameAvailable(name)

    fun hasTimetable(name: String): Boolean = isNameTaken(name)

    /** True when no stored timetable has this name. */
    fun isNameValid(name: String): Boolean = isNameAvailable(name)

    fun rename(timetable: Timetable, newName: String): Timetable = renameTimetable(timetable, newName)

    fun updateTimetable(timetable: Timetable, weekday: Weekday?): Timetable = removeEntry(timetable, weekday)

    companion object {
        fun getInstance(context: Context): TimetableStore = TimetableService.getInstance(context) as TimetableStore
    }
}
