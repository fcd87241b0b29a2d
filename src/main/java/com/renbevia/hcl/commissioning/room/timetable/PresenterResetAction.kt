/*
 * A zero-argument callback that forwards to the fragment's presenter and is skipped while the
 * fragment has no presenter.
 */
package com.renbevia.hcl.commissioning.room.timetable

/**
 * Calls [RoomTimetablePresenter.deleteEntriesForDay] without a day.
 */
class PresenterResetAction(private val fragment: RoomTimetableFragment): () -> Unit {
    override fun invoke() {
        fragment.presenter?.deleteEntriesForDay(null)
    }
}
