package com.renbevia.hcl.commissioning.data.timetable

import app.timetable.TimetableManager
import android.content.Context
import c.StepCallback
import com.renbevia.hcl.commissioning.data.models.Timetable
import com.renbevia.hcl.commissioning.data.models.TimetableEntry
import com.renbevia.hcl.commissioning.data.models.Weekday

interface TimetableService {
    /** Removes the stored timetable equal to [timetable]. */
    fun removeTimetable(timetable: Timetable)

    /**
     * True when no stored timetable has this name. Timetables are addressed by name here, so names
     * act as their key.
     */
    fun isNameAvailable(timetableName: String): Boolean

    /** Adds [timetable], or a new empty one under a free name when null, then calls [modifications]. */
    fun save(
        timetable: Timetable?,
        modifications: Function1<Timetable, Unit>
    )

    /**
     * Callers should keep the returned Timetable rather than the one passed in.
     */
    fun renameTimetable(timetable: Timetable, newName: String): Timetable

    fun removeEntry(timetable: Timetable, entryToDelete: TimetableEntry): Timetable

    /** Drops every entry of [weekday]; a null day drops all entries. */
    fun removeEntry(
        timetable: Timetable,
        weekday: Weekday?
    ): Timetable

    fun updateEntries(
        timetable: Timetable,
        entry: TimetableEntry?,
        newEntries: List<TimetableEntry>,
        removeAll: Boolean
    ): Timetable

    fun getTimetables(): List<Timetable>

    // The service instance is created from a Context by TimetableManager's constructor.
    companion object : StepCallback<TimetableService, Context>(::TimetableManager)
}
