/*
 * Handles the buttons of the create-room fragment's alert dialog. Both types first dismiss the
 * dialog and clear fragment.alertDialog. Type 0 starts the location step for an in-range control
 * unit that is still uncommissioned, or requests permission. Any other type connects the device
 * and opens the room list. Nothing beyond closing the dialog happens when the view has no
 * activity.
 */
package com.renbevia.hcl.commissioning.room.details

import android.content.DialogInterface
import app.common.LocationPermissions
import app.common.NavigationHelper
import com.renbevia.hcl.commissioning.data.models.ControlUnit
import com.renbevia.hcl.commissioning.data.models.ControlUnitStatus
import com.renbevia.hcl.commissioning.logger.Logger

class RoomDetailsCreateRoomClickListener(
    val fragment: RoomDetailsCreateRoomFragment,
    val type: Int
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (type) {
            0 -> {
                // The reference is cleared after dismissal so the fragment does not keep a closed
                // dialog.
                if (fragment.alertDialog != null) {
                    fragment.alertDialog!!.dismiss()
                }
                fragment.alertDialog = null
                val presenter = fragment.presenter

                val view = presenter.roomView
                val activity = view.getActivity()
                if (activity != null) {
                    val controlUnit = presenter.room.controlUnit
                    // Both a control unit and a room in range are required; otherwise the click
                    // only closes the dialog.
                    if (controlUnit != null && presenter.room.isInRange) {
                        // Example: status COMMISSIONING returns early with a log message. Status
                        // COMMISSIONED with joining nodes also returns early. Status COMMISSIONED
                        // with no joining nodes matches neither the early return nor
                        // UNCOMMISSIONED, so nothing happens.
                        val commissionedUnit: ControlUnit? = presenter.room.controlUnit
                        // Exit if already commissioning or commissioned and joining.
                        if (commissionedUnit != null && commissionedUnit.status === ControlUnitStatus.COMMISSIONING || commissionedUnit != null && commissionedUnit.status === ControlUnitStatus.COMMISSIONED && commissionedUnit.hasAnyJoiningNodes()) {
                            // Already in progress, nothing to do.
                            Logger.log(
                                Logger.LogType.INFO,
                                "Commissioning already in progress, don't need to start it again"
                            )
                            return
                        } else if (controlUnit.status === ControlUnitStatus.UNCOMMISSIONED) {
                            // The last location is fetched only with permission, and the result
                            // goes to LocationResultCallback with type 0. Without permission, the
                            // view asks the user for it.
                            if (LocationPermissions.hasLocationPermission(activity)) {
                                // The activity is read again and checked for null before it is
                                // passed on.
                                val currentActivity = view.getActivity()
                                if (currentActivity != null) {
                                    LocationPermissions.fetchLastLocation(
                                        currentActivity,
                                        LocationResultCallback(presenter, 0)
                                    )
                                }
                            } else {
                                // Request access if not permitted.
                                view.requestLocationPermission()
                            }
                        }
                    }
                }
            }
            else -> {
                if (fragment.alertDialog != null) {
                    fragment.alertDialog!!.dismiss()
                }
                fragment.alertDialog = null
                val presenter = fragment.presenter
                val activity = presenter.roomView.getActivity()
                if (activity != null) {
                    // The device connection is started before the room list opens.
                    presenter.connectDevice()

                    // Navigate to room list items
                    NavigationHelper.openRoomList(activity, true)
                }
            }
        }
    }

}
