package com.renbevia.hcl.commissioning.room.details

import androidx.fragment.app.FragmentActivity

/**
 * View updates of RoomDetailsCreateRoomPresenter, run on the UI thread. Kind 0 closes the
 * scanning dialog once scanning stopped; any other kind shows the room again, e.g. after a failed
 * commissioning removed its control unit.
 */
class RoomDetailsPresenterRunnable(
    private val presenter: RoomDetailsCreateRoomPresenter,
    private val kind: Int
) : (FragmentActivity) -> Unit {

    override fun invoke(activity: FragmentActivity) {
        when (kind) {
            0 -> presenter.view.showCancelled()
            else -> presenter.view.updateRoom(presenter.room)
        }
    }
}
