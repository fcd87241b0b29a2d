/*
 * Handles bottom-navigation taps and BLE scan results for several room-details screens in one
 * class, choosing the behaviour by kind and casting owner to the matching screen or presenter.
 * Kind 0 serves the two-option choice sheet, kind 3 the regular room screen (rename, node test,
 * add luminaire), kind 4 the unidentified room screen (QR add, email app), and any other kind the
 * bottom sheet's cancel item. onResult uses kinds 1 and 2, and any other kind, to store a found
 * device address on the presenter's room. If kind and owner don't match, the cast throws
 * ClassCastException.
 */
package com.renbevia.hcl.commissioning.room.details

import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import actions.PermissionSettingsAction
import app.ui.base.CommissioningController as BasePresenter
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.renbevia.hcl.commissioning.R
import com.renbevia.hcl.commissioning.analytics.AnalyticsService
import com.renbevia.hcl.commissioning.communication.blemanager.BLEDevice
import com.renbevia.hcl.commissioning.communication.blemanager.BLEScanManager
import com.renbevia.hcl.commissioning.communication.blemanager.BioluxBLEScanManager
import com.renbevia.hcl.commissioning.loader.LoaderType
import com.renbevia.hcl.commissioning.logger.Logger
import com.renbevia.hcl.commissioning.scanner.QRScannerUseCase
import app.common.CameraPermissions
import app.common.NavigationHelper
import androidx.navigation.fragment.findNavController
import com.google.android.material.navigation.NavigationBarView
import app.transport2.TransportContextWriter as NodeTestCallback
import app.result.Result2
import app.result.ResultCallback
import app.ui.DialogHelper
import app.ui.JsonUtils

/**
 * Both listener interfaces declare onNavigationItemSelected(MenuItem), so the single override
 * below serves either registration.
 */
class RoomDetailsMenuListener(
    val kind: Int,
    val owner: Any
) : NavigationBarView.OnItemSelectedListener,
    ResultCallback<BLEDevice, String?>,
    BottomNavigationView.OnNavigationItemSelectedListener {
    override fun onNavigationItemSelected(menuItem: MenuItem): Boolean {
        // Only the camera permission requests in kinds 3 and 4 use this value.
        val neededPermissions = CameraPermissions.permissions
        // Every branch returns true, so the tapped item is marked selected even when its id isn't
        // handled.
        return when (kind) {
            0 -> {
                val owner = owner as RoomDetailsChoiceFragment
                when (menuItem.itemId) {
                    R.id.bottom_navigation_tab_action_choice_identify -> {
                        owner.onFirstOption.invoke()
                        // The sheet closes only after its callback has run; other item ids leave
                        // it open.
                        owner.dismiss()
                        true
                    }
                    R.id.bottom_navigation_tab_action_choice_dismantle -> {
                        owner.onSecondOption.invoke()
                        owner.dismiss()
                        true
                    }
                    else -> true
                }
            }
            3 -> {
                val owner = owner as RoomDetailsRegularFragment
                when (menuItem.itemId) {
                    R.id.bottom_navigation_tab_room_details_rename -> {
                        // Scanning stops before the screen is left, and the room is sent to the
                        // rename dialog as Gson JSON under keyRoom.
                        owner.presenter.stopScan()
                        val json = JsonUtils.gson.toJson(owner.presenter.room)
                        val controller = owner.findNavController()
                        controller.navigate(
                            R.id.action_roomDetailsRegularFragment_to_renameDialog,
                            Bundle().apply { putString("keyRoom", json) },
                            null,
                            null
                        )
                        true
                    }
                    R.id.bottom_navigation_tab_room_details_test -> {
                        val presenter = owner.presenter
                        // A test starts only if the node list is non-empty, an activity exists,
                        // the room has a control unit, a communication manager and BLE device are
                        // set, and no timer is running. Otherwise the tap does nothing.
                        if (!presenter.view.isNodeListEmpty()) {
                            presenter.view.getActivity()?.let { activity ->
                                val controlUnit = presenter.room.controlUnit
                                // The manager and BLE device come from CommissioningController,
                                // imported as BasePresenter, not from the presenter.
                                val communicationManager = BasePresenter.communicationManager
                                if ((controlUnit != null) && (communicationManager != null) && (BasePresenter.bleDevice != null) && !presenter.timerRunning) {
                                    // The flag is set before the test starts, so the check above
                                    // ignores repeated taps while it stays true.
                                    presenter.timerRunning = true
                                    presenter.analytics().logEvent(
                                        AnalyticsService.Event.TEST_CONTROL_UNIT,
                                        Bundle().apply {
                                            AnalyticsService.addControlUnit(this, controlUnit)
                                        }
                                    )
                                    BLEScanManager.requestBluetoothEnable()
                                    presenter.view.showLoader(LoaderType.TEST)
                                    // The callback receives the start time in milliseconds
                                    // together with the presenter.
                                    communicationManager.startNodesTest(activity, NodeTestCallback(System.currentTimeMillis(), presenter))
                                }
                            }
                        }
                        true
                    }
                    R.id.bottom_navigation_tab_room_details_add_luminaire -> {
                        val presenter = owner.presenter
                        if (!presenter.view.isFragmentActive()) {
                            presenter.view.getActivity()?.let { activity ->
                                if (!BioluxBLEScanManager.isBluetoothEnabled()) {
                                    presenter.view.hideLoader()
                                    presenter.view.showErrorMessage(2131951889)
                                    return@let
                                }
                                // With camera permission, scanning stops and the QR scanner opens
                                // in ADD_NODES_TO_EXISTING_ROOM mode.
                                if (CameraPermissions.hasCameraPermission(activity)) {
                                    presenter.stopScan()
                                    NavigationHelper.openQrScannerForRoom(
                                        presenter.view.getFragment(),
                                        presenter.room,
                                        QRScannerUseCase.ADD_NODES_TO_EXISTING_ROOM
                                    )
                                } else {
                                    // Without permission, a dialog with PermissionSettingsAction
                                    // appears when a rationale should be shown. Otherwise the
                                    // permissions are requested with code 101, which is also
                                    // stored in CameraPermissions.requestCode.
                                    if (CameraPermissions.shouldShowRationale(activity)) {
                                        val fragment = presenter.view.getFragment()
                                        // If the fragment has no context, no dialog is shown.
                                        fragment.context?.let { context ->
                                            DialogHelper.createDialog(context, 2132017157, 0, 2131952040, 2131952015, PermissionSettingsAction(fragment), 0, null, null)
                                        }
                                    } else {
                                        val fragment = presenter.view.getFragment()
                                        CameraPermissions.requestCode = 101
                                        fragment.requestPermissions(neededPermissions, 101)
                                    }
                                }
                            }
                        }
                        true
                    }
                    else -> true
                }
            }
            4 -> {
                val owner = owner as RoomDetailsUnidentifiedFragment
                when (menuItem.itemId) {
                    R.id.bottom_navigation_tab_room_details_unidentified_add -> {
                        val presenter = owner.presenter
                        presenter.view.getActivity()?.let { activity ->

                            if (!BioluxBLEScanManager.isBluetoothEnabled()) {
                                // Unlike kind 3, Bluetooth being off only shows a message, and the
                                // presenter opens the QR scanner itself.
                                presenter.view.showMessage(activity.getString(2131951909))
                            } else if (CameraPermissions.hasCameraPermission(activity)) {
                                presenter.openQrScanner()
                            } else if (CameraPermissions.shouldShowRationale(activity)) {
                                val fragment = presenter.view.getFragment()
                                fragment.context?.let { context ->
                                    DialogHelper.createDialog(context, 2132017157, 0, 2131952040, 2131952015, PermissionSettingsAction(fragment), 0, null, null)
                                }
                            } else {
                                val fragment = presenter.view.getFragment()
                                CameraPermissions.requestCode = 101
                                fragment.requestPermissions(neededPermissions, 101)
                            }
                        }
                        true
                    }
                    R.id.bottom_navigation_tab_room_details_unidentified_manual_configuration -> {
                        owner.presenter.view.getActivity()?.let { activity ->
                            val email = Intent("android.intent.action.MAIN").apply {
                                addCategory("android.intent.category.APP_EMAIL")
                                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            }
                            try {
                                activity.startActivity(email)
                            } catch (e: ActivityNotFoundException) {
                                Logger.log(Logger.LogType.ERROR, "There is no email client on the device.")
                            }
                        }
                        true
                    }
                    else -> true
                }
            }
            else -> {
                // Only the cancel item runs the pending action, and only if one is set; this code
                // does not dismiss the sheet.
                val owner = owner as RoomDetailsBottomSheetFragment
                if (menuItem.itemId == R.id.bottom_navigation_tab_action_bottom_sheet_cancel) {
                    owner.pendingAction?.run()
                }
                true
            }
        }
    }

    /**
     * The found device's address is stored on the owner's room only for a successful, non-null
     * result. Kinds 1 and 2 also stop their loading indicator whatever the outcome.
     */
    override fun onResult(result: Result2<*, *>) {
        when (kind) {
            1 -> {
                val owner = owner as RoomDetailsCreateRoomPresenter2
                if (result.isSuccess) {
                    // The payload is cast to BLEDevice, so any other type throws
                    // ClassCastException.
                    result.result?.let { result ->
                        owner.room.bleDevice = (result as BLEDevice).address
                    }
                }
                owner.roomView.stopLoading()
            }
            2 -> {
                val owner = owner as RoomDetailsPresenter
                if (result.isSuccess) {
                    result.result?.let { result ->
                        owner.room.bleDevice = (result as BLEDevice).address
                    }
                }
                owner.view.hideLoader()
            }
            else -> {
                val owner = owner as RoomDetailsCreateRoomPresenter
                if (result.isSuccess) {
                    result.result?.let { result ->
                        owner.room.bleDevice = (result as BLEDevice).address
                    }
                }
            }
        }
    }
}
