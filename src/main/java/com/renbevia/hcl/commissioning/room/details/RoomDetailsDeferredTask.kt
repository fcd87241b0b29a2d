/*
 * Runs deferred room-details work chosen by an id against a target passed as Any. Ids 0 to 5 cast
 * the target to RoomDetailsPresenter, and any other id casts it to
 * RoomDetailsUnidentifiedFragment, so the caller must pass the matching type or run throws
 * ClassCastException. Branches either forward to a presenter method or reach the control unit
 * through the shared CommissioningController objects. Results go to callback classes such as
 * ControlUnitSaver and ConnectionCallback.
 */
package com.renbevia.hcl.commissioning.room.details

import android.app.Activity
import app.ui.base.CommissioningController
import app.commissioning.callbacks.ManagerCallback
import com.renbevia.hcl.commissioning.communication.bioluxcommunication.BIOLUXCommunicationManager
import com.renbevia.hcl.commissioning.communication.blemanager.BLEDevice
import com.renbevia.hcl.commissioning.data.models.ControlUnit
import com.renbevia.hcl.commissioning.loader.LoaderType
import com.renbevia.hcl.commissioning.logger.Logger
import app.common.NavigationHelper

class RoomDetailsDeferredTask(
    val actionId: Int,
    val target: Any
) : Runnable {

    override fun run() {
        when (this.actionId) {

            // Id 1 has the presenter re-evaluate the state of the room's nodes.
            1 -> {
                val presenter: RoomDetailsPresenter = this.target as RoomDetailsPresenter
                presenter.checkNodesState()
            }

            // Id 3 shows the empty state and then may ask the unit for its firmware version.
            3 -> {
                val presenter: RoomDetailsPresenter = this.target as RoomDetailsPresenter
                presenter.view.showEmptyState()

                // The safe call yields null when there is no control unit, and null is not equal
                // to false. So the query runs only when a unit exists and its firmware-update
                // flag, set by RoomDetailsActionTask id 8, is false.
                if (false == presenter.room.getControlUnit()?.isFirmwareUpdateInProgress()) {
                    val activity: Activity? = presenter.view.getActivity()
                    if (null != activity) {
                        val controlUnit: ControlUnit? = presenter.room.getControlUnit()
                        if (null != controlUnit) {
                            val manager: BIOLUXCommunicationManager? =
                                CommissioningController.communicationManager
                            if (null != manager) {
                                // This takes the same firmwareUpdater lock as
                                // RoomDetailsActionTask id 8, so the version query and the
                                // firmware list request are never built at the same time.
                                // ControlUnitSaver receives the result for this control unit.
                                synchronized(presenter.firmwareUpdater) {
                                    manager.getFirmwareVersion(
                                        activity,
                                        ManagerCallback(
                                            presenter.firmwareUpdater.value,
                                            controlUnit,
                                            manager,
                                            ControlUnitSaver(
                                                presenter, controlUnit
                                            ),
                                            1
                                        )
                                    )
                                }
                            } else {
                                // A missing manager and a missing control unit are logged with the
                                // same message.
                                Logger.log(
                                    Logger.LogType.ERROR,
                                    "Communication with control unit is not possible."
                                )
                            }
                        } else {
                            Logger.log(
                                Logger.LogType.ERROR,
                                "Communication with control unit is not possible."
                            )
                        }
                    }
                }
            }

            // Id 4 logs the failed firmware update check and removes the progress display.
            4 -> {
                val presenter: RoomDetailsPresenter = this.target as RoomDetailsPresenter
                Logger.log(
                    Logger.LogType.ERROR, "Firmware update error check failed"
                )
                presenter.view.hideProgress()
            }

            2 -> {
                val presenter: RoomDetailsPresenter = this.target as RoomDetailsPresenter
                // Id 2 hands control back to the presenter to resume commissioning.
                presenter.resumeCommissioning()
            }

            // Id 0 starts a factory reset. The requested flag is set on the unit before the loader
            // appears and resetDevice is called. A missing activity, unit or BLE device leaves
            // everything untouched and logs nothing.
            0 -> {
                val presenter: RoomDetailsPresenter = this.target as RoomDetailsPresenter
                val activity: Activity? = presenter.view.getActivity()
                if (null != activity) {
                    val controlUnit: ControlUnit? = presenter.room.getControlUnit()
                    if (null != controlUnit) {
                        val device: BLEDevice? = CommissioningController.bleDevice
                        if (null != device) {
                            controlUnit.setFactoryResetRequested(true)
                            presenter.view.showLoader(LoaderType.FACTORY_RESET)
                            presenter.commissioning().resetDevice(
                                activity,
                                controlUnit,
                                device,
                                ConnectionCallback(presenter)
                            )
                        }
                    }
                }
            }

            5 -> {
                val presenter: RoomDetailsPresenter = this.target as RoomDetailsPresenter
                // Id 5 deletes the room through the presenter.
                presenter.deleteRoom()
            }

            else -> {
                // Any other id works on the unidentified-room fragment. Scanning always stops
                // first, and only when a BLE device has been selected does the presenter connect
                // and the room list open.
                val fragment: RoomDetailsUnidentifiedFragment =
                    this.target as RoomDetailsUnidentifiedFragment
                val presenter: RoomDetailsCreateRoomPresenter = fragment.presenter
                presenter.stopScanning()

                if (null != CommissioningController.bleDevice) {
                    presenter.connect()
                    val activity: Activity? = presenter.view.getActivity()
                    if (null != activity) {
                        // The room list opens only while an activity is still available, but the
                        // connect call above is made either way.
                        NavigationHelper.openRoomList(activity, true)
                    }
                }
            }
        }
    }
}
