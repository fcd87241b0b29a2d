/*
 * Turns one completion event on the room details screen into the matching presenter and view
 * actions, and the constructor's mode picks which reaction runs. The argument is cast to
 * FragmentActivity in every mode except 2, which takes a nullable Location. Modes 1 and 9 do not
 * act at once. They post a RoomDetailsDeferredTask (mode 3 or 5) to run one second later on the
 * main thread through the fragment. All state is read from and written to the shared presenter:
 * its room's control unit, its view and its services.
 */
package com.renbevia.hcl.commissioning.room.details

import android.content.Context
import android.net.Uri
import com.renbevia.hcl.commissioning.data.backup.BackupService
import com.renbevia.hcl.commissioning.data.backup.BackupServiceException
import com.renbevia.hcl.commissioning.data.models.ControlUnit
import com.renbevia.hcl.commissioning.data.models.Location
import com.renbevia.hcl.commissioning.data.storage.StorageServiceException
import com.renbevia.hcl.commissioning.logger.Logger
import app.common.LocationPermissions
import app.ui2.postDelayedOnMain
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * Function object whose single argument means different things per mode. Creating it with the
 * wrong mode for the event that fires it ends in a ClassCastException inside invoke.
 */
class RoomDetailsActionHandler(
    private val presenter: RoomDetailsPresenter,
    private val mode: Int
) : (Any?) -> Unit {

    /**
     * In the modes that only cast `o`, the activity is not used after the cast. The cast acts as a
     * type check on what the caller passed.
     */
    override fun invoke(o: Any?) {
        when (mode) {
            0 -> {
                o as androidx.fragment.app.FragmentActivity
                val view: RoomDetailsPresenter.IRoomDetailsView = presenter.view
                view.hideLoader()
                val controlUnit: ControlUnit? = presenter.room.controlUnit
                // With no control unit the loader is still hidden, but no backup is made and
                // nothing else is shown.
                if (controlUnit != null) {
                    try {
                        // The unit is stamped with the current time before backupControlUnit is
                        // called, so the backup call receives the updated time field.
                        presenter.room.controlUnit.time = Date()
                        // Unchecked cast. If the service holder contains anything but a
                        // BackupService, this throws ClassCastException, which the catch below
                        // does not handle.
                        val value = presenter.backupService.value as BackupService
                        val backupControlUnit: Uri = value.backupControlUnit(controlUnit)
                        view.openUri(backupControlUnit)
                    } catch (e: BackupServiceException) {
                        // The message falls back in three steps: the exception's localized
                        // message, then a string resource from the activity if one is attached,
                        // then the literal text.
                        var msg: String? = e.localizedMessage
                        if (msg == null) {
                            val context: Context? = view.getActivity()
                            msg = context?.getString(2131952136)
                            if (msg == null) {
                                msg = "Unknown error"
                            }
                        }
                        view.showTitle(msg)
                    }
                }
            }
            1 -> {
                o as androidx.fragment.app.FragmentActivity
                // TimeUnit gives 1 second = 1000 ms before the deferred task in mode 3 runs.
                presenter.view.getFragment().postDelayedOnMain(
                    TimeUnit.SECONDS.toMillis(1L),
                    RoomDetailsDeferredTask(3, presenter)
                )
            }
            2 -> {
                val location = o as Location?
                val view: RoomDetailsPresenter.IRoomDetailsView = presenter.view
                // A null location is an error. If the activity is gone nothing is shown; otherwise
                // a missing permission is reported before a generic location failure.
                if (location == null) {
                    view.getActivity()?.let {
                        if (!LocationPermissions.hasLocationPermission(it)) {
                            view.showPermissionError()
                        } else {
                            view.showLocationError()
                        }
                    }
                } else {
                    val controlUnit: ControlUnit? = presenter.room.controlUnit
                    if (controlUnit != null) {
                        // The location is set on the in-memory unit before saving. If the save
                        // fails it is only logged, so the unit keeps the location and the view
                        // still shows it.
                        controlUnit.location = location
                        try {
                            // The object returned by onRoomDeleted() is what persists the control
                            // unit here.
                            presenter.onRoomDeleted().saveControlUnit(controlUnit)
                        } catch (e: StorageServiceException) {
                            Logger.log(Logger.LogType.ERROR, "Failed to save control unit's location info.")
                        }
                    }
                    view.showLocation(location)
                }
            }
            // Modes 3 and 4 do the same thing: hide the loader and refresh the room.
            3 -> {
                o as androidx.fragment.app.FragmentActivity
                val view: RoomDetailsPresenter.IRoomDetailsView = presenter.view
                view.hideLoader()
                view.refreshRoom()
            }
            4 -> {
                o as androidx.fragment.app.FragmentActivity
                val view: RoomDetailsPresenter.IRoomDetailsView = presenter.view
                view.hideLoader()
                view.refreshRoom()
            }
            5 -> {
                o as androidx.fragment.app.FragmentActivity
                val view: RoomDetailsPresenter.IRoomDetailsView = presenter.view
                view.hideLoader()
                view.refreshRoom()
                // Same as mode 3, plus an error message from a string resource.
                view.showErrorMessage(2131951894)
            }
            6 -> {
                o as androidx.fragment.app.FragmentActivity
                // Analytics are recorded only when a control unit exists, but the room is deleted
                // either way.
                if (presenter.room.controlUnit != null) {
                    presenter.getAnalyticsService().trackControlUnit(presenter.room.controlUnit)
                }
                presenter.view.hideLoader()
                presenter.deleteRoom()
            }
            7 -> {
                o as androidx.fragment.app.FragmentActivity
                val controlUnit: ControlUnit? = presenter.room.controlUnit
                // Acts only while a firmware update is marked as running. It clears the flag,
                // locks editing and shows an error.
                if (controlUnit != null && controlUnit.isFirmwareUpdateInProgress) {
                    val controlUnit2: ControlUnit? = presenter.room.controlUnit
                    if (controlUnit2 != null) {
                        controlUnit2.isFirmwareUpdateInProgress = false
                    }
                    val view: RoomDetailsPresenter.IRoomDetailsView = presenter.view
                    view.setEditable(false)
                    view.showErrorMessage(2131951907)
                }
            }
            8 -> {
                o as androidx.fragment.app.FragmentActivity
                val view: RoomDetailsPresenter.IRoomDetailsView = presenter.view
                view.showProgress()
            }
            9 -> {
                o as androidx.fragment.app.FragmentActivity
                val view: RoomDetailsPresenter.IRoomDetailsView = presenter.view
                view.hideLoader()
                // The occupied-state timer is stopped before the deferred task in mode 5 is
                // posted, so it does not tick while the loading state is shown.
                view.showLoading()
                presenter.stopOccupiedStateTimer()
                view.getFragment().postDelayedOnMain(
                    TimeUnit.SECONDS.toMillis(1L),
                    RoomDetailsDeferredTask(5, presenter)
                )
            }
            else -> {
                // Covers every mode value not listed above, including negative ones.
                o as androidx.fragment.app.FragmentActivity
                val view: RoomDetailsPresenter.IRoomDetailsView = presenter.view
                view.hideLoader()
                view.refreshRoom()
                presenter.checkNodesState()
            }
        }
    }
}
