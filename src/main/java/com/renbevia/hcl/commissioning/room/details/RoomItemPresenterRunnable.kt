/*
 * Runnable that removes one node from the room through the presenter when run.
 */
package com.renbevia.hcl.commissioning.room.details

class RoomItemPresenterRunnable(
    private val fragment: RoomDetailsRegularFragment,
    private val item: RoomDetailsListItem,
    private val mode: Int
) : Runnable {

    override fun run() {
        val item = this.item
        val fragment = this.fragment
        // mode 0 removes a luminaire item, any other mode a sensor item
        when (mode) {
            0 -> {
                val presenter = fragment.presenter
                // The item is cast to the subtype the mode expects. A mismatched item throws
                // ClassCastException.
                presenter.removeNode((item as RoomDetailsListItem.LuminaireItem).luminaire)
            }
            else -> {
                val presenter = fragment.presenter
                presenter.removeNode((item as RoomDetailsListItem.SensorItem).sensor)
                // The occupied-state timer is restarted only after a sensor is removed.
                fragment.presenter.startOccupiedStateTimer()
            }
        }
    }
}
