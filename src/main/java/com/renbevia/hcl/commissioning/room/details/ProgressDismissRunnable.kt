/*
 * Hides the progress indicator and, only when showLoading is set, passes result to the view as the
 * commissioning state.
 */
package com.renbevia.hcl.commissioning.room.details

class ProgressDismissRunnable(
    private val owner: RoomDetailsPresenter,
    private val showLoading: Boolean,
    private val result: Boolean
) :
    Runnable {
    override fun run() {
        owner.view.hideProgress()
        if (showLoading) {
            owner.view.setCommissioningState(result)
        }
    }
}
