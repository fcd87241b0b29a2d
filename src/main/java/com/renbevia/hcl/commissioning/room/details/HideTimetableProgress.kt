/*
 * Hides the loader on the presenter's room view.
 */
package com.renbevia.hcl.commissioning.room.details

internal fun hideTimetableProgress(presenter: RoomDetailsPresenter) {
    presenter.roomView.hideLoader()
}
