/*
 * Runs one room-details action chosen by a numeric id on RoomDetailsRegularFragment. Each branch
 * reaches the presenter through the fragment. Some branches delegate straight to the presenter.
 * Others first resolve the activity, the room's control unit and the global BLE device or
 * communication manager from CommissioningController, then start an operation whose outcome goes
 * to a callback object such as ControlUnitInfoCallback, FirmwareUpdateCallback or
 * FirmwareUpdateCheckCallback. Any id without its own branch falls to the default, which closes
 * the room.
 */
package com.renbevia.hcl.commissioning.room.details

import android.app.Activity
import android.content.Intent
import android.net.Uri
import app.ui.base.CommissioningController
import app.commissioning.callbacks.CommandResultHandler
import app.commissioning.callbacks.ManagerCallback
import com.renbevia.hcl.commissioning.analytics.AnalyticsService
import com.renbevia.hcl.commissioning.communication.bioluxcommunication.BIOLUXCommunicationManager
import com.renbevia.hcl.commissioning.communication.blemanager.BLEDevice
import com.renbevia.hcl.commissioning.communication.communicationprotocol.messagestructure.CommandName
import com.renbevia.hcl.commissioning.data.models.ControlUnit
import com.renbevia.hcl.commissioning.loader.LoaderType
import com.renbevia.hcl.commissioning.logger.Logger
import app.common.LocationPermissions
import java.util.ArrayList
import commands.CommandMessage

class RoomDetailsActionTask(
    val fragment: RoomDetailsRegularFragment,
    val actionId: Int
) : Runnable {

    override fun run() {
        // Ids 2, 5 and 6 all open the location selector, and any id not listed, for example 12,
        // takes the close-room path.
        when (actionId) {

            1 -> {
                LocationPermissions.requestLocationPermissionFromFragment(
                    this.fragment
                )
            }

            // Id 4 rechecks location permission and records that the system location option was
            // chosen.
            4 -> {
                this.fragment.presenter.checkLocationPermission()
                this.fragment.presenter.analytics().logLocationType(
                    AnalyticsService.LocationType.SYSTEM
                )
            }

            // Id 0 answers the backup alert with the 'now' response. The response is recorded
            // whenever a control unit exists, even if the activity is gone and the backup below
            // cannot start.
            0 -> {
                val answeredPresenter: RoomDetailsPresenter = this.fragment.presenter
                val answeredControlUnit: ControlUnit? = answeredPresenter.room.getControlUnit()
                if (null != answeredControlUnit) {
                    answeredPresenter.analytics().recordBackupAlert(
                        answeredControlUnit,
                        AnalyticsService.BackupAlertResponse.NOW
                    )
                }

                val presenter: RoomDetailsPresenter = this.fragment.presenter
                val view = presenter.view
                val activity: Activity? = view.getActivity()
                if (null != activity) {
                    val controlUnit: ControlUnit? = presenter.room.getControlUnit()
                    if (null != controlUnit) {
                        val device: BLEDevice? = CommissioningController.bleDevice
                        if (null != device) {
                            // The download loader is shown before addDevice is issued. The outcome
                            // goes to ControlUnitInfoCallback along with the same control unit
                            // instance.
                            view.showLoader(LoaderType.DOWNLOAD_CU_INFO)
                            presenter.commissioning().addDevice(
                                activity,
                                controlUnit,
                                device,
                                ControlUnitInfoCallback(presenter, controlUnit)
                            )
                        } else {
                            // A missing BLE device is passed to the presenter to handle, whereas a
                            // missing control unit is only logged.
                            presenter.handleMissingDevice()
                        }
                    } else {
                        Logger.log(
                            Logger.LogType.WARNING,
                            "Control unit is not available. Backup cannot be finished"
                        )
                    }
                }
            }

            // Id 3 records the 'later' response when a unit exists, then leaves the screen whether
            // or not a control unit was found.
            3 -> {
                val presenter: RoomDetailsPresenter = this.fragment.presenter
                val controlUnit: ControlUnit? = presenter.room.getControlUnit()
                if (null != controlUnit) {
                    presenter.analytics().recordBackupAlert(
                        controlUnit,
                        AnalyticsService.BackupAlertResponse.LATER
                    )
                }
                this.fragment.exitScreen()
            }

            // Id 7 opens the system app-details settings page for this app's own package,
            // addressed by a package URI. Nothing happens without an activity.
            7 -> {
                val presenter: RoomDetailsPresenter = this.fragment.presenter
                val activity: Activity? = presenter.view.getActivity()
                if (null != activity) {
                    presenter.onOpenAppSettings()
                    val uri: Uri = Uri.fromParts("package", activity.packageName, null)
                    activity.startActivity(
                        Intent("android.settings.APPLICATION_DETAILS_SETTINGS", uri)
                    )
                }
            }

            2 -> {
                this.fragment.presenter.openLocationSelector()
            }

            8 -> {
                val presenter: RoomDetailsPresenter = this.fragment.presenter
                val activity: Activity? = presenter.view.getActivity()
                if (null != activity) {
                    val controlUnit: ControlUnit? = presenter.room.getControlUnit()
                    if (null != controlUnit) {
                        val manager: BIOLUXCommunicationManager? =
                            CommissioningController.communicationManager
                        if (null != manager) {
                            // The in-progress flag is set only after the manager is known to
                            // exist, so a missing manager leaves the unit untouched. While the
                            // flag is set, RoomDetailsDeferredTask id 3 skips its firmware version
                            // query.
                            controlUnit.setFirmwareUpdateInProgress(true)
                            // Progress display starts from zero before any firmware list arrives.
                            presenter.view.showProgressCount(0, 0L)
                            val firmwareUpdater = presenter.firmwareUpdater
                            val updateCallback = FirmwareUpdateCallback(presenter, controlUnit)
                            // The request is built and sent while holding the firmwareUpdater
                            // lock. RoomDetailsDeferredTask id 3 takes the same lock, so the two
                            // blocks never run at the same time.
                            synchronized(firmwareUpdater) {
                                // Request the list of available firmware from the control unit
                                val callback = ManagerCallback(
                                    firmwareUpdater.value, activity, manager, updateCallback, 0
                                )
                                val message = CommandMessage(CommandName.FIRMWARE_LIST, ArrayList())
                                val handler = CommandResultHandler(callback, 13)
                                manager.sendRequest(activity, message, handler)
                            }
                        } else {
                            Logger.log(
                                Logger.LogType.ERROR,
                                "Communication manager is not available. Can not update firmware"
                            )
                        }
                    } else {
                        Logger.log(
                            Logger.LogType.ERROR,
                            "Control unit is not available in the room. Can not update firmware"
                        )
                    }
                }
            }

            9 -> {
                // Id 9 only marks the firmware update as postponed on the presenter, with no
                // device communication.
                this.fragment.presenter.firmwareUpdatePostponed = true
            }

            // Id 10 asks the manager to stop the firmware update check. When no activity or
            // manager is available, the presenter is told directly that the check stopped, so it
            // is notified even without a callback.
            10 -> {
                val presenter: RoomDetailsPresenter = this.fragment.presenter
                val activity: Activity? = presenter.view.getActivity()
                if (null != activity) {
                    val manager: BIOLUXCommunicationManager? =
                        CommissioningController.communicationManager
                    if (null != manager) {
                        manager.stopFirmwareUpdateCheck(
                            activity,
                            FirmwareUpdateCheckCallback(presenter, 0)
                        )
                    } else {
                        presenter.onFirmwareUpdateCheckStopped()
                    }
                } else {
                    presenter.onFirmwareUpdateCheckStopped()
                }
            }

            5 -> {
                this.fragment.presenter.openLocationSelector()
            }

            6 -> {
                this.fragment.presenter.openLocationSelector()
            }

            11 -> {
                // Id 11 only recomputes the visibility of the add-node control.
                this.fragment.updateAddNodeVisibility()
            }

            else -> {
                // The dialog is dismissed and its reference cleared before the room closes, so a
                // later action cannot dismiss a stale dialog.
                this.fragment.alertDialog?.dismiss()
                this.fragment.alertDialog = null
                this.fragment.presenter.closeRoom()
            }
        }
    }
}
