/*
 * Sends one timetable-change callback to one of three owners chosen by kind. The changed timetable
 * itself is ignored, and each owner rebuilds from its own state.
 */
package com.renbevia.hcl.commissioning.timetable.detail

import androidx.lifecycle.Observer
import com.renbevia.hcl.commissioning.data.models.Timetable
import createtimetable.CreateTimetablePresenter
import ui.timetable2.TimetableViewModel

class ObserverDispatcher(val kind: Int, private val owner: Any): Observer<Timetable?> {
    override fun onChanged(timetable: Timetable?) {
        // Kind and owner must match, or the cast throws ClassCastException. Any kind other than 0
        // or 1 is treated as TimetableViewModel.
        when (kind) {
            0 -> (owner as TimetableDetailViewModel).run {
                rebuildItems()
                view.refresh()
            }
            1 -> (owner as CreateTimetablePresenter).handleTimetableEntries()
            else -> (owner as TimetableViewModel).buildListItems()
        }
    }
}
