package com.renbevia.hcl.commissioning.room.timetable

import com.renbevia.hcl.commissioning.timetable.detail.TimetableDetailAdapter
import app.uimodel.RoomTimetableItem

/**
 * Restores the entry in the entry adapter when the result is false.
 */
class EntryAdapterRefreshHandler(
    private val fragment: RoomTimetableFragment,
    private val entry: RoomTimetableItem.EntryInfo,
    private val position: Int):
    (Boolean) -> Unit {
    override fun invoke(data: Boolean) {
        // On false, the entry is put back at its original position; on true, the adapter is left
        // as it is.
        if (!data) { (fragment.binding?.timetableList?.adapter as? TimetableDetailAdapter)?.restoreEntry(entry, position) }
    }
}
