/*
 * Handles the positive button of the fragment's confirmation dialog. In both modes the dialog is
 * dismissed and the fragment's reference cleared before the presenter acts. Mode 0 runs a factory
 * reset; any other mode deletes the room. The dialog and button index passed in are ignored.
 */
package com.renbevia.hcl.commissioning.room.details

import android.content.DialogInterface

class RoomDialogClickListener(
    private val fragment: RoomDetailsRegularFragment,
    private val mode: Int
) : DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface, i: Int) {
        val fragment = this.fragment
        when (mode) {
            0 -> {
                val alertDialog = fragment.alertDialog
                alertDialog?.dismiss()
                // Clearing the reference afterwards means a later dialog does not dismiss this one
                // again.
                fragment.alertDialog = null
                fragment.presenter.factoryReset()
            }
            else -> {
                val alertDialog = fragment.alertDialog
                alertDialog?.dismiss()
                fragment.alertDialog = null
                fragment.presenter.deleteRoom()
            }
        }
    }
}
