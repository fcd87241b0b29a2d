/*
 * Holds the state of one QR scanning session and decides what each scanned device does to it.
 * handleDevice accepts one control unit and then nodes, and it rejects repeated or out-of-order
 * scans with banners. Accepting the control unit calls finishScanning, which attaches the
 * collected nodes to the room. It then either opens room details or returns the room as JSON to
 * the caller. The view field is cast to QRScannerActivity throughout, so it must hold that
 * activity, and restoreState rebuilds the fields from a saved Bundle.
 */
package com.renbevia.hcl.commissioning.scanner;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.renbevia.hcl.commissioning.R;
import com.renbevia.hcl.commissioning.analytics.AnalyticsService;
import com.renbevia.hcl.commissioning.communication.blemanager.BLEDevice;
import com.renbevia.hcl.commissioning.communication.blemanager.BLEScanManager;
import com.renbevia.hcl.commissioning.data.device.DeviceService;
import com.renbevia.hcl.commissioning.data.models.ControlUnit;
import com.renbevia.hcl.commissioning.data.models.Device;
import com.renbevia.hcl.commissioning.data.models.Node;
import com.renbevia.hcl.commissioning.data.models.Room;
import com.renbevia.hcl.commissioning.logger.Logger;
import com.renbevia.hcl.commissioning.room.details.RoomDetailsUseCase;

import app.common.NavigationHelper;

import tasks.BannerDismissTask;

import app.ui.JsonUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import ui.AnimationEndListener;

public final class QRScannerPresenter {
    /**
     * Declares no methods; the presenter reaches the screen by casting view to QRScannerActivity.
     */
    public interface QRScannerView {}

    public QRScannerView view;
    public QRScannerUseCase useCase;
    public Room room;
    public ControlUnit controlUnit;
    public List<Node> nodes;
    public Device lastScannedDevice;
    public ArrayList pendingDevices;

    /**
     * Epoch milliseconds, stamped by finishProcessing and restored from the bundle key
     * "lastScanTime".
     */
    public long lastScanTime;
    public boolean menuItemEnabled;
    /**
     * Cleared, together with stamping lastScanTime, by finishProcessing.
     */
    public boolean processing;
    public DeviceService deviceStore;

    /**
     * Does nothing until a control unit is set, and for the two room-creation use cases it also
     * waits for at least one node.
     */
    public final void finishScanning() {
        if (controlUnit == null) { return; }

        if ((useCase == QRScannerUseCase.CREATE_NEW_ROOM || useCase == QRScannerUseCase.UNIDENTIFIED_CONTROL_UNIT_NOT_COMMISSIONED)
                && nodes.isEmpty()) {
            return;
        }

        // Nodes are attached before the control unit goes into the room, so the room carries the
        // current list.
        controlUnit.setNodes(nodes);

        // A room is created here only when none was passed in or restored.
        if(room==null)
        {
            room = new Room();
        }

        room.setControlUnit(controlUnit);

        // Looks up the room's BLE device among devices known to the scan manager; when one is
        // found, its name replaces the control unit's name.
        final BLEDevice bleDevice = BLEScanManager.INSTANCE.findDevice(room.getBleDevice());
        if(bleDevice!=null)
        {
            room.getControlUnit().setName(bleDevice.name);
        }

        // Creation flows hand the room to room details in create mode and close the scanner
        // without setting a result.
        if (useCase == QRScannerUseCase.CREATE_NEW_ROOM|| useCase == QRScannerUseCase.UNIDENTIFIED_CONTROL_UNIT_NOT_COMMISSIONED) {
            final QRScannerActivity activity = (QRScannerActivity)this.view;
            NavigationHelper.openRoomDetails(activity, room, RoomDetailsUseCase.CREATE_ROOM);
            activity.finish();
            return;
        }

        // return the updated room to the calling screen
        final QRScannerActivity activity = (QRScannerActivity)this.view;
        // The room travels as a JSON string under the key "room", so the caller must parse it
        // back.
        final String roomJson = JsonUtils.getInstance().toJson(room);
        final Intent intent = new Intent();
        intent.putExtra("room", roomJson);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    /**
     * Checks run in order: a second control unit is refused first, then a duplicate, and then,
     * outside CREATE_NEW_ROOM, a control unit that does not match the room. A node is refused when
     * it is already listed or when no control unit is set yet.
     */
    public final void handleDevice(final Device device) {
        // Captured before this method assigns controlUnit, so it reflects the state before this
        // scan.
        final boolean hasControlUnit = controlUnit != null;
        final boolean scanIsControlUnit = (device.getHardware() != null && device.getHardware().isCU());

        if (scanIsControlUnit && hasControlUnit) {
            Logger.log(Logger.LogType.DEBUG, "New CU device scanned but CU already available.");
            ((QRScannerActivity)this.view).showBanner(QRBanner.CU_ALREADY_ADDED);
            return;
        }

        if (scanIsControlUnit) {
            boolean deviceAlreadyScanned = false;
            // Duplicate detection relies on List.contains, which uses the devices' equals.
            if ((device instanceof Node) && (!nodes.isEmpty())) {
                deviceAlreadyScanned = nodes.contains(device);
            }

            if (deviceAlreadyScanned) {
                ((QRScannerActivity)this.view).showBanner(QRBanner.LUMINAIRE_ALREADY_ADDED);
                return;
            }

            // Outside CREATE_NEW_ROOM, a missing room, an empty BLE device or a different MAC all
            // give DIFFERENT_CU_SCANNED; the comparison ignores case, so a room device "aa:bb"
            // matches a MAC "AA:BB".
            if(this.useCase!=QRScannerUseCase.CREATE_NEW_ROOM)
            {
                final ControlUnit controlUnit = (ControlUnit)device;
                if(this.room==null || TextUtils.isEmpty(this.room.getBleDevice()) || !this.room.getBleDevice().equalsIgnoreCase(controlUnit.getBluetoothMac()))
                {
                    ((QRScannerActivity)this.view).showBanner(QRBanner.DIFFERENT_CU_SCANNED);
                    return;
                }
            }

            this.controlUnit = (ControlUnit)device;

            ((QRScannerActivity)this.view).showBanner(QRBanner.CU_ADDED);
            finishScanning();
            // The true flag tells the delayed banner task that a control unit was scanned.
            showScanFeedback(true);
            AnalyticsService.Companion.getInstance((QRScannerActivity)this.view).trackDeviceScanned(device);
            return;
        }

        // Any device that is not a control unit is cast to Node here, so it must be one.
        final Node node = (Node) device;
        boolean deviceAlreadyScanned = false;
        if ((device instanceof Node) && (!nodes.isEmpty())) {
            deviceAlreadyScanned = nodes.contains(device);
        }

        if (deviceAlreadyScanned) {
            Logger.log(Logger.LogType.DEBUG, "Node already scanned.");
            ((QRScannerActivity)this.view).showBanner(QRBanner.LUMINAIRE_ALREADY_ADDED);
            return;
        }

        // Nodes are kept only once a control unit exists, so the user is told to scan it first.
        if (!hasControlUnit) {
            Logger.log(Logger.LogType.DEBUG, "Node scanned but CU is missing.");
            ((QRScannerActivity)this.view).showBanner(QRBanner.SCAN_CU_FIRST);
            return;
        }

        Logger.log(Logger.LogType.DEBUG, "New node device added to list.");
        nodes.add(node);
        showScanFeedback(false);
    }

    /**
     * Marks the end of handling one scan.
     */
    public final void finishProcessing() {
        lastScanTime = new Date().getTime();
        processing = false;
    }

    /**
     * Shakes the right panel for 300 ms, and after the same 300 ms posts a BannerDismissTask
     * carrying the control-unit flag.
     */
    public final void showScanFeedback(boolean forControlUnit ) {
        QRScannerActivity scanner = (QRScannerActivity)this.view;

        Animation flash = AnimationUtils.loadAnimation(scanner, R.anim.shake);
        flash.setDuration(300);
        flash.setAnimationListener(new AnimationEndListener(0, scanner));
        scanner.rightPanel.startAnimation(flash);

        // runs once the animation above has finished
        Handler mHandler = new Handler();
        mHandler.postDelayed(new BannerDismissTask(this, forControlUnit, 5), 300);
    }

    /**
     * Every key is optional, and an absent key leaves its field unchanged; a null bundle changes
     * nothing.
     */
    public final void restoreState(final Bundle savedInstanceState) {
        if (savedInstanceState == null) { return; }

        if (savedInstanceState.containsKey("roomMenuItemEnabled")) {
            this.menuItemEnabled = savedInstanceState.getBoolean("roomMenuItemEnabled");
        }

        if (savedInstanceState.containsKey("lastScanTime")) {
            this.lastScanTime = savedInstanceState.getLong("lastScanTime");
        }

        if(savedInstanceState.containsKey("room")) {
            final String roomStr = savedInstanceState.getString("room");
            this.room = JsonUtils.parseRoom(roomStr);
        }

        if (savedInstanceState.containsKey("scannedControlUnit")) {
            this.controlUnit = ((ControlUnit)savedInstanceState.getSerializable("scannedControlUnit"));
        }

        if (savedInstanceState.containsKey("scannedNodes")) {
            this.nodes = ((List<Node>)savedInstanceState.getSerializable("scannedNodes"));
        }

        if(savedInstanceState.containsKey("lastScannedDevice")) {
            this.lastScannedDevice = ((Device)savedInstanceState.getSerializable("lastScannedDevice"));
        }

        if(savedInstanceState.containsKey("useCase")) {
            final int value = savedInstanceState.getInt("useCase");
            // useCase is saved as the enum ordinal, so reordering the QRScannerUseCase constants
            // maps saved states to other cases, and an out-of-range value throws
            // ArrayIndexOutOfBoundsException.
            this.useCase = QRScannerUseCase.values()[value];
        }

        // Runs after the fields are restored and needs view already set. Only the create-new-room
        // flow replays its UI: with 3 nodes it calls showAddedAnimation(3), and with no nodes but
        // a control unit it shows the CU_ADDED banner.
        if(this.useCase == QRScannerUseCase.CREATE_NEW_ROOM) {
            if (this.nodes != null && !this.nodes.isEmpty()) {
                final int nodesSize = this.nodes.size();
                ((QRScannerActivity)this.view).showAddedAnimation(nodesSize);
            } else if (this.controlUnit != null) {
                ((QRScannerActivity)this.view).showBanner(QRBanner.CU_ADDED);
            }
        }
    }
}
