/*
 * Carries one upload progress report, a count and a timestamp, to the presenter's view when run
 * with the host activity.
 */
package com.renbevia.hcl.commissioning.room.details

import androidx.fragment.app.FragmentActivity

internal class ProgressCountUpdate(
    private val presenter: RoomDetailsPresenter,
    private val count: Int,
    private val timestamp: Long
) : (FragmentActivity) -> Unit {
    override fun invoke(it: FragmentActivity) {
        // The activity argument is not used; only the captured values reach the view.
        presenter.view.showProgressCount(count, timestamp)
    }

}
