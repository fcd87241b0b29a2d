/*
 * Runs one of two actions for a room in the room list, chosen by kind. Kind 0 deletes the room's
 * control unit from storage, reloads the rooms and then restarts scanning. Any other kind hands
 * the control unit and its scanned BLE device to SensorController for removal, with a
 * RoomListCommissionCallback carrying the result.
 */
package app.commissioning.rooms

import app.ui.DialogHelper
import app.commissioning.SensorController
import com.renbevia.hcl.commissioning.R
import com.renbevia.hcl.commissioning.communication.blemanager.BLEScanManager
import com.renbevia.hcl.commissioning.data.models.Room
import com.renbevia.hcl.commissioning.data.storage.StorageServiceException
import com.renbevia.hcl.commissioning.logger.Logger
import com.renbevia.hcl.commissioning.room.list.RoomListCommissionCallback
import com.renbevia.hcl.commissioning.room.list.RoomListFragment
import util.CollectionUtils as StringResources

class RoomActionRunnable(val fragment: RoomListFragment, val room: Room, val kind: Int) :
    Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                val presenter = fragment.presenter
                val controlUnit = room.controlUnit
                if (controlUnit != null) {
                    try {
                        // The unit is deleted by its MAC. When storage is null, nothing is
                        // deleted, but the rooms are still reloaded.
                        presenter.storage?.deleteControlUnit(controlUnit.mac)
                    } catch (e: StorageServiceException) {
                        Logger.log(Logger.LogType.ERROR, "Failed to delete room.")
                        presenter.view.getHostActivity()?.let { activity ->
                            val message = e.message
                            // The dialog shows the exception message inside the formatted deletion
                            // text, or a generic error when the message is null. No dialog appears
                            // without a host activity.
                            DialogHelper.showMessageDialog(
                                activity,
                                if (message != null) {
                                    StringResources.getFormattedString(R.string.vprofile_control_unit_deletion_info, message)
                                } else {
                                    StringResources.getString(R.string.local_error)
                                },
                                null
                            )
                        }
                    }
                    // The reload runs whether or not the deletion failed, so the list reflects
                    // whatever storage now holds.
                    presenter.loadRooms()
                }
                // These two steps run even when the room has no control unit, so scanning always
                // resumes.
                fragment.isPendingRefresh = false
                fragment.presenter.startScanning()
            }
            else -> {
                val presenter = fragment.presenter
                val scannedSdkDevice = BLEScanManager.findDevice(room.bleDevice)
                // Removal needs both a control unit and a device that the scanner currently sees.
                // Otherwise nothing happens, not even the loader.
                if (room.controlUnit != null && scannedSdkDevice != null) {
                    val view = presenter.view
                    view.showLoader()
                    view.getHostActivity()?.let { context ->
                        SensorController.getInstance(context).removeDevice(
                            context,
                            room.controlUnit!!,
                            scannedSdkDevice,
                            RoomListCommissionCallback(scannedSdkDevice, context, room, presenter)
                        )
                    }
                }
            }
        }
    }
}
