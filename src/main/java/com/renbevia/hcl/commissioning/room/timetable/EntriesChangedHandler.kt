/*
 * Turns a two-argument callback into a presenter entry update that has no single target entry.
 * Both arguments are cast unchecked, so arguments of the wrong type throw.
 */
package com.renbevia.hcl.commissioning.room.timetable

import com.renbevia.hcl.commissioning.data.models.TimetableEntry

class EntriesChangedHandler(private val fragment: RoomTimetableFragment):
    Function2<Any?, Any?, Unit> {
    override fun invoke(data: Any?, p2: Any?) {
        val entries = data as List<TimetableEntry>
        val enabled = p2 as Boolean
        fragment.presenter?.updateEntries(null, entries, enabled)
    }
}
