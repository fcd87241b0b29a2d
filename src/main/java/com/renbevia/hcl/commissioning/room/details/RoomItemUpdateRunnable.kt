/*
 * Runnable that redraws one item at a given adapter position. It does nothing if the fragment has
 * no adapter yet.
 */
package com.renbevia.hcl.commissioning.room.details

class RoomItemUpdateRunnable(
    private val fragment: RoomDetailsRegularFragment,
    private val item: RoomDetailsListItem,
    private val position: Int,
    private val mode: Int
) : Runnable {

    override fun run() {
        val item = this.item
        val position = this.position
        val fragment = this.fragment
        when (mode) {
            0 -> {
                // Mode 0 also restarts the presenter's occupied-state timer after the update.
                // Every other mode only updates the item.
                fragment.roomAdapter?.updateItem(item, position)
                fragment.presenter.startOccupiedStateTimer()
            }
            1 -> {
                fragment.roomAdapter?.updateItem(item, position)
            }
            2 -> {
                fragment.roomAdapter?.updateItem(item, position)
            }
            3 -> {
                fragment.roomAdapter?.updateItem(item, position)
            }
            else -> {
                fragment.roomAdapter?.updateItem(item, position)
            }
        }
    }
}
