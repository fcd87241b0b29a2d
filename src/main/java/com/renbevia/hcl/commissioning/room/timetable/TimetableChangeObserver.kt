/*
 * Whenever the observed timetable changes, the presenter first rebuilds its items, and only then
 * does the view redraw its list.
 */
package com.renbevia.hcl.commissioning.room.timetable

import androidx.lifecycle.Observer
import com.renbevia.hcl.commissioning.data.models.Timetable

class TimetableChangeObserver(
    val presenter: RoomTimetablePresenter
) : Observer<Timetable> {

  override fun onChanged(v: Timetable) {
    presenter.rebuildItems()
    presenter.view.refreshList()
  }
}
