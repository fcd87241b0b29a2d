package app.commissioning.rooms

import com.renbevia.hcl.commissioning.room.list.RoomListFragment

/**
 * The cancel button of the room action dialogs: the swiped row at [position] slides back, and the
 * refreshes and scanning paused for the dialog resume.
 */
class RoomCancelRunnable(val fragment: RoomListFragment, val position: Int) : Runnable {
    override fun run() {
        fragment.roomListAdapter.notifyItemChanged(position)
        fragment.isPendingRefresh = false
        fragment.presenter.startScanning()
    }
}
