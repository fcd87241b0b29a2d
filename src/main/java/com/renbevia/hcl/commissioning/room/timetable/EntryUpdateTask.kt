package com.renbevia.hcl.commissioning.room.timetable

import com.renbevia.hcl.commissioning.timetable.detail.TimetableDetailAdapter
import app.uimodel.RoomTimetableItem

/**
 * A [Runnable] used by the [RoomTimetableFragment].
 * - kind=0: Deletes the entry and restores it in the adapter if that does not succeed.
 * - other kinds: Restores the entry in the adapter.
 */
class EntryUpdateTask(
    private val fragment: RoomTimetableFragment,
    private val entry: RoomTimetableItem.EntryInfo,
    private val position: Int,
    private val kind: Int): Runnable {
    override fun run() {
        when (kind) {
            // The callback puts the entry back at the same position only when the delete reports
            // failure.
            0 -> {
                // Without a presenter, nothing is deleted and the entry is not restored.
                fragment.presenter?.let {
                    val task = EntryAdapterRefreshHandler(fragment, entry, position)
                    it.deleteEntry(entry.entry, task)
                }
            }
            else -> {
                (fragment.binding?.timetableList?.adapter as? TimetableDetailAdapter)?.restoreEntry(entry, position)
            }
        }
    }
}
