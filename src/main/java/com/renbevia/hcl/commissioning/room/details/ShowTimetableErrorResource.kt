/*
 * Shows whichever string resource id the caller passes on the room view.
 */
package com.renbevia.hcl.commissioning.room.details

internal fun showTimetableErrorResource(presenter: RoomDetailsPresenter, error: Int) {
    presenter.roomView.showMessageResId(error)
}
