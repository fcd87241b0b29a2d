/*
 * Acts on the answer to a delete-entry confirmation: yes sends the presenter the old timetable and
 * a copy without the entry, no runs the presenter's deleted-entry handler in a main-scope
 * coroutine, and the answer is then passed on to the caller.
 */
package com.renbevia.hcl.commissioning.room.timetable

import com.renbevia.hcl.commissioning.data.models.Timetable
import com.renbevia.hcl.commissioning.data.models.TimetableEntry
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class EntryDeleteConfirmation(
    private val presenter: RoomTimetablePresenter,
    private val timetable: Timetable,
    private val onTimetableEntryDeleted: (Boolean) -> Unit,
    private val entry: TimetableEntry,
) : (Boolean) -> Unit {
    override fun invoke(positive: Boolean) {
        presenter.view.onEnableStateUpdated()
        if (positive) {
            val updatedTimetable = timetable.copy(
                timetableEntries = timetable.timetableEntries.filter { it != entry }
            )

            // Once a day has no entries left it can no longer be selected, so the selection is
            // cleared.
            val isDayRemoved = updatedTimetable.timetableEntries.none { it.day == entry.day }
            if (isDayRemoved) {
                presenter.selectedDay = null
            }
            presenter.update(timetable, updatedTimetable, 2131951930)
        } else {
            MainScope().launch { presenter.handleEntryDeleted() }
        }
        onTimetableEntryDeleted(positive)
    }
}
