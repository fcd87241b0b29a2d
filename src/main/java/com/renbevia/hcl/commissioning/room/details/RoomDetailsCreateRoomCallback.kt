/*
 * Acts as a function object whose type picks the action. Type 0 saves a typed room name on the
 * control unit. Type 1 rebuilds the room list and requests a location. Any other type backs up the
 * control unit and passes the backup URI to the view for emailing. After a successful save, type 0
 * posts a type-1 instance to the UI thread, so saving always comes before the list refresh.
 * instance must be a RoomDetailsCreateRoomFragment for types 0 and 1 and a RoomDetailsPresenter
 * otherwise. Only type 0 reads argument.
 */
package com.renbevia.hcl.commissioning.room.details

import app.commissioning.SensorController
import app.ui2.runOnUiThreadSafe
import com.renbevia.hcl.commissioning.analytics.AnalyticsService
import com.renbevia.hcl.commissioning.communication.blemanager.BLEScanManager
import com.renbevia.hcl.commissioning.data.backup.BackupService
import com.renbevia.hcl.commissioning.data.backup.BackupServiceException
import com.renbevia.hcl.commissioning.data.commissioning.CommissioningException
import com.renbevia.hcl.commissioning.data.storage.StorageService
import com.renbevia.hcl.commissioning.data.storage.StorageServiceException
import com.renbevia.hcl.commissioning.logger.Logger
import java.util.Date

class RoomDetailsCreateRoomCallback(
    val type: Int,
    val instance: Any
) : (Any?) -> Unit {
    override fun invoke(argument: Any?) {
        when (type) {
            0 -> {
                // argument must be a String here, or the cast throws.
                val name = argument as String
                val fragment = instance as RoomDetailsCreateRoomFragment

                val presenter = fragment.presenter
                val view = presenter.roomView
                val controlUnit = presenter.room.controlUnit

                // Save Control Unit if available.
                if (controlUnit != null) {
                    // Without a control unit, nothing is saved and no error is shown. Bluetooth
                    // enabling is requested before the name is stored.
                    BLEScanManager.requestBluetoothEnable()
                    controlUnit.setName(name)
                    // The save runs before the modified-time update. If the save throws, the
                    // update, the analytics call and the list refresh are all skipped.
                    try {
                        (presenter.storageService.value as StorageService).saveControlUnit(controlUnit)
                        (presenter.commissioningService.value as SensorController).updateModifiedTime(
                            controlUnit,
                            true
                        )

                        // Register analytics.
                        if (name.length != 0) {
                            (presenter.analyticsService
                                .value as AnalyticsService).trackRoomName(name)
                        }

                        // The refresh is posted only after storage, the time update and analytics
                        // have all gone through. An empty name is saved but not sent to analytics.
                        view.getFragment().runOnUiThreadSafe(
                            RoomDetailsCreateRoomCallback(1, fragment)
                        )
                    } catch (e: StorageServiceException) {
                        // A storage failure and a commissioning failure log the same text, but
                        // each shows its own error string resource.
                        Logger.logMessage(
                            Logger.LogType.ERROR,
                            "Failed to save room."
                        )
                        view.showError(2131951881)
                    } catch (e: CommissioningException) {
                        Logger.logMessage(
                            Logger.LogType.ERROR,
                            "Failed to save room."
                        )
                        view.showError(2131951882)
                    }
                }
            }
            1 -> {
                // Adapt view by filling the list dynamically.
                val fragment = instance as RoomDetailsCreateRoomFragment
                val binding = fragment.binding
                val presenter = fragment.presenter
                val items = presenter.buildAdapterItems()
                // A new adapter replaces the old one on every call, so the list always reflects
                // the presenter's current items.
                val adapter = RoomDetailsCreateRoomAdapter(items)
                binding.roomList.adapter = adapter
                // The named room goes on to its location, then to commissioning.
                presenter.requestLocation()
            }
            else -> {
                val presenter = instance as RoomDetailsPresenter
                val view = presenter.roomView

                // The loader is hidden before the control unit check, so it also goes when there
                // is nothing to back up.
                view.hideLoader()

                // Share control unit if available.
                val controlUnit = presenter.room.controlUnit
                if (controlUnit != null) {
                    try {
                        // The control unit is stamped with the current time just before the
                        // backup, so the backup carries that moment.
                        controlUnit.setTime(Date())
                        val uri = (presenter.backupService.value as BackupService)
                            .backupControlUnit(controlUnit)
                        view.sendBackupEmail(uri)
                    } catch (e: BackupServiceException) {
                        // The exception's own message is preferred; the fixed string resource is
                        // shown only when the message is null.
                        val message = e.message
                        if (message != null) {
                            view.showMessage(message)
                        } else {
                            view.showMessageResId(2131951885)
                        }
                    }
                }
            }
        }
    }
}
