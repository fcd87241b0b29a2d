/*
 * Drives the room details view on top of CommissioningController, which is given the room's
 * control unit. Its services and a FirmwareUploader are created lazily, and the callbacks in this
 * package reach them through its public fields. applyTimetable stores a timetable directly on an
 * uncommissioned control unit. Otherwise it pings the device through the sensor controller, and
 * TimetableCommissioningCallback and TimetableSaveCallback turn the outcome into a save or an
 * error message before calling finishSafely.
 */
package com.renbevia.hcl.commissioning.room.details

import android.app.Activity
import android.content.Context
import android.net.Uri
import androidx.fragment.app.Fragment
import app.commissioning.SensorController
import app.commissioning.callbacks.FirmwareUploader
import app.ui.base.CommissioningController
import app.ui2.runOnUiThreadSafe
import com.renbevia.hcl.commissioning.R
import com.renbevia.hcl.commissioning.data.device.DeviceService
import com.renbevia.hcl.commissioning.data.models.ControlUnit
import com.renbevia.hcl.commissioning.data.models.ControlUnitStatus
import com.renbevia.hcl.commissioning.data.models.Room
import com.renbevia.hcl.commissioning.data.models.Timetable
import com.renbevia.hcl.commissioning.data.storage.StorageService
import com.renbevia.hcl.commissioning.data.storage.StorageServiceException
import com.renbevia.hcl.commissioning.loader.LoaderType
import com.renbevia.hcl.commissioning.logger.Logger
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class RoomDetailsPresenter(
    view: RoomDetailsView,
    val room: Room,
    context: Context
) : CommissioningController(
    view,
    room.controlUnit
) {
    /**
     * This keeps the view typed as RoomDetailsView, giving callbacks access to its loader, message
     * and activity methods.
     */
    val roomView = view

    /**
     * Each service is obtained through getInstance only on the first .value access, and it is then
     * reused for the presenter's lifetime.
     */
    val deviceService = lazy { DeviceService.getInstance(context) }
    val sensorController = lazy { SensorController.getInstance(context) }
    val bleService = lazy { BleService.getInstance(context) }
    val roomService = lazy { RoomService.getInstance(context) }
    val storageService = lazy { StorageService.getInstance(context) }

    val firmwareUploader = lazy { FirmwareUploader() }

    fun applyTimetable(
        timetable: Timetable?,
        callback: (ControlUnit) -> Unit
    ) {
        // This is the inherited controlUnit; when it is null, the call does nothing and the
        // callback never runs.
        val controlUnit = controlUnit ?: return

        // An uncommissioned unit only needs the timetable stored locally, while any other status
        // requires reaching the device first.
        if (controlUnit.status == ControlUnitStatus.UNCOMMISSIONED) {
            // A null timetable is replaced by a new one named "Timetable".
            controlUnit.timetable = timetable ?: Timetable("Timetable")
            @Suppress("TooGenericExceptionCaught")
            try {
                // The callback runs only after the save succeeds; on StorageServiceException it is
                // skipped and the screen is finished on the main thread.
                storageService.value.saveControlUnit(controlUnit)
                callback(controlUnit)
            } catch (exception: StorageServiceException) {
                Logger.log(Logger.LogType.ERROR, "Failed to save control unit with new timetable.")
                MainScope().launch {
                    finishSafely()
                }
            }
        } else {
            // TimetableSaveCallback hides this loader on every outcome, including the two early
            // failures below.
            roomView.showLoader(LoaderType.UPDATE_TIMETABLE)
            val tmp = timetable ?: Timetable("Timetable")
            val onAddTimetableCallback =
                TimetableSaveCallback(this, controlUnit, callback)
            val activity = roomView.getActivity()
            if (activity == null) {
                // Failure is reported through the same callback, so the loader is hidden and the
                // error message shown.
                onAddTimetableCallback(false, R.string.on_timetable_error)
            } else {
                // The local copy of the inherited bleDevice lets the null check smart-cast.
                val bleDevice = bleDevice
                if (bleDevice == null) {
                    onAddTimetableCallback(false, R.string.on_timetable_error)
                } else {
                    // The timetable is assigned before the ping; if commissioning fails,
                    // TimetableCommissioningCallback sets it back to null.
                    controlUnit.timetable = tmp
                    // The result arrives through TimetableCommissioningCallback, where onSkip
                    // counts as success and onError counts as failure.
                    sensorController.value.pingDevice(
                        activity,
                        controlUnit,
                        bleDevice,
                        TimetableCommissioningCallback(onAddTimetableCallback, controlUnit)
                    )
                }
            }
        }
    }

    /**
     * Lists what the presenter and its callbacks need from the screen; a null from getActivity is
     * treated as a failure by the callers in this package.
     */
    interface RoomDetailsView : CommissioningController.CommissioningCallback {
        val fragment: Fragment
        open fun getActivity(): Activity?
        fun showMessage(message: String)
        fun showMessageResId(resId: Int)
        fun showLoader(loaderType: LoaderType)
        fun hideLoader()
        fun refreshViews()
        fun onDemoModeCheck(): Boolean
        fun goBack()
        fun sendBackupEmail(backupFile: Uri)
    }

    /**
     * Posts RoomDetailsCreateRoomCallback with code 2 to the fragment's UI thread through
     * runOnUiThreadSafe; the timetable and error paths in this package end here.
     */
    fun finishSafely() {
        runOnUiThreadSafe(
            roomView.fragment,
            RoomDetailsCreateRoomCallback(2, this)
        )
    }

    companion object {
        @JvmStatic
        fun isDeviceReady(): Boolean {
            return CommissioningController.isDeviceReachable() && CommissioningController.isCommissioned()
        }
    }
}
