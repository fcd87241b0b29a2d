/*
 * A single-argument callback whose kind picks the action: storing an incoming timetable, deleting
 * an entry, submitting list items to the adapter, or reconnecting and refreshing. Kinds 0, 1 and 3
 * need a presenter, and kind 2 needs a TimetableDetailAdapter; a missing one skips the work.
 */
package com.renbevia.hcl.commissioning.room.timetable

import com.renbevia.hcl.commissioning.data.models.Timetable
import com.renbevia.hcl.commissioning.data.models.TimetableEntry
import app.uimodel.RoomTimetableItem
import com.renbevia.hcl.commissioning.timetable.detail.TimetableDetailAdapter
import app.ui.base.CommissioningController

/**
 * Handles timetable updates from the [RoomTimetableFragment].
 */
class TimetableUpdateHandler(private val fragment: RoomTimetableFragment, private val kind: Int):
    (Any?) -> Unit {
    override fun invoke(data: Any?) {
        when (kind) {
            0 -> {
                val timetable = data as Timetable?
                timetable?.let {
                    fragment.presenter?.let { presenter ->
                        CommissioningController.controlUnit?.setTimetable(it)
                        presenter.timetableLiveData.postValue(it)
                    }
                }
            }
            1 -> {
                val entry = data as TimetableEntry
                // The result callback is empty, so a failed delete has no visible effect here.
                fragment.presenter?.deleteEntry(entry) { }
            }
            2 -> {
                val entries = data as List<RoomTimetableItem>
                (fragment.binding?.timetableList?.adapter as? TimetableDetailAdapter)?.submitList(entries)
            }
            else -> {
                // In effect, this holds when a presenter exists and the device is commissioned but
                // not reachable.
                if (fragment.presenter != null && CommissioningController.isCommissioned() &&
                    (fragment.presenter == null || !CommissioningController.isDeviceReachable())
                ) {
                    // With a BLE device, a reconnect goes through the host activity with a
                    // RoomTimetableMenuHandler callback; otherwise a message is shown.
                    if (fragment.presenter != null && CommissioningController.hasBleDevice()) {
                        fragment.presenter?.let { presenter ->
                            presenter.view.getHostActivity()?.let {
                                CommissioningController.communicationManager
                                    ?.reconnect(it, RoomTimetableMenuHandler(0, presenter))
                            }
                        }
                    } else {
                        fragment.showMessage(2131951826)
                    }
                }

                // This runs whatever the reconnect path was, so items are rebuilt and the list
                // refreshed even while the device is disconnected.
                fragment.presenter?.let { presenter ->
                    presenter.rebuildItems()
                    presenter.view.refreshList()
                }
            }
        }
    }
}
