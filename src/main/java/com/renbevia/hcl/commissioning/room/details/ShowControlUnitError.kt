/*
 * Shows the failed-to-retrieve-current-profile message on the presenter's room view.
 */
package com.renbevia.hcl.commissioning.room.details

import com.renbevia.hcl.commissioning.R

internal fun showControlUnitError(presenter: RoomDetailsPresenter) {
    presenter.roomView.showMessageResId(R.string.error_failed_to_retrieve_current_profile)
}
