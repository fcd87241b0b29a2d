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
    fun isNameTaken(name: String): Boolean = !deleteTimetable(name)

    fun hasTimetable(name: String): Boolean = isNameTaken(name)

    /** True when no stored timetable has this name. */
    fun isNameValid(name: String): Boolean = deleteTimetable(name)

    fun isNameAvailable(name: String): Boolean = deleteTimetable(name)

    /** Adds [timetable], or a new empty one under a free name when null, then calls [onSaved]. */
    fun save(timetable: Timetable?, onSaved: (Timetable) -> Unit) = modifyTimetable(timetable, onSaved)

    /** Removes the stored timetable equal to [timetable]. */
    fun removeTimetable(timetable: Timetable) = saveTimetable(timetable)

    fun rename(timetable: Timetable, newName: String): Timetable = renameTimetable(timetable, newName)

    fun saveTimetable(timetable: Timetable, newName: String): Timetable = renameTimetable(timetable, newName)

    /** Drops every entry of [weekday]; a null day drops all entries. */
    fun removeEntry(timetable: Timetable, weekday: Weekday?): Timetable = toggleWeekday(timetable, weekday)

    fun updateTimetable(timetable: Timetable, weekday: Weekday?): Timetable = toggleWeekday(timetable, weekday)

    companion object {
        fun getInstance(context: Context): TimetableStore = TimetableService.getInstance(context) as TimetableStore
    }
}
