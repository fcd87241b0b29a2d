/*
 * Applies the end of a firmware upload on the UI side: it clears the in-progress flag on the
 * room's control unit, makes the view editable unless the unit reported itself locked, and records
 * a new modification time for the uploaded unit.
 */
package com.renbevia.hcl.commissioning.room.details

import androidx.fragment.app.FragmentActivity
import com.renbevia.hcl.commissioning.data.commissioning.CommissioningException
import com.renbevia.hcl.commissioning.data.models.ControlUnit
import com.renbevia.hcl.commissioning.logger.Logger

internal class FirmwareUpdateDoneCallback(private val presenter: RoomDetailsPresenter, private val locked: Boolean, private val controlUnit: ControlUnit) : (FragmentActivity) -> Unit {
    override fun invoke(it: FragmentActivity) {
        val room = presenter.room
        // Acts only while the flag is set, so a repeated result, or one arriving after the flag
        // was cleared, changes nothing.
        if (room.controlUnit?.isFirmwareUpdateInProgress == true) {
            room.controlUnit?.isFirmwareUpdateInProgress = false
            presenter.view.setEditable(!locked)
            try {
                presenter.getCommissioningService().updateModifiedTime(controlUnit, true)
            } catch (e: CommissioningException) {
                Logger.log(Logger.LogType.ERROR, "Failed to update last modification time in controlUnit.")
            }
        }
    }
}
