/*
 * Runs a continuous QR camera scanner for commissioning. Each decoded text is parsed into a Device
 * and, depending on the scanner mode, is either passed to the presenter, collected as a pending
 * node for an existing room, or returned to the caller as JSON in a result intent. The scan
 * callback and the activity share their state through public fields of QRScannerPresenter: the
 * processing flag, the last scanned device, the node lists, the room and the menu-enabled flag.
 * onCreate must run first, because it builds that presenter, picks the mode from the intent and
 * the room, shows the first banner and inflates the bottom menu. onSaveInstanceState writes the
 * same state under the keys that onCreate reads from the intent extras.
 */
package com.renbevia.hcl.commissioning.scanner;

import callbacks.CallbackWrapper;

import com.journeyapps.barcodescanner.DefaultDecoderFactory;

import app.databinding.QrBannerBinding;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;

import app.pdfview.DispatchRunnable;
import app.ui.base.BaseActivity;
import app.common.NavigationHelper;
import app.ui.JsonUtils;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.renbevia.hcl.commissioning.R;
import com.renbevia.hcl.commissioning.analytics.AnalyticsService;
import com.renbevia.hcl.commissioning.data.device.DeviceService;
import com.renbevia.hcl.commissioning.data.models.ControlUnit;
import com.renbevia.hcl.commissioning.data.models.Device;
import com.renbevia.hcl.commissioning.data.models.Hardware;
import com.renbevia.hcl.commissioning.data.models.HexInt;
import com.renbevia.hcl.commissioning.data.models.Node;
import com.renbevia.hcl.commissioning.data.models.Nodes;
import com.renbevia.hcl.commissioning.data.models.Room;
import com.renbevia.hcl.commissioning.data.models.Sensor;
import com.renbevia.hcl.commissioning.data.qr.QRParser;
import com.renbevia.hcl.commissioning.logger.Logger;
import com.renbevia.hcl.commissioning.view.BioluxTextView;

import app.callbacks.CallbackDispatcher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import ui.AnimationEndListener;
import ui.ConfirmDialogFragment;
import ui.DialogDismissListener;
import ui.StateRunnable;

/**
 * Implements the presenter's view interface. The presenter keeps this activity as its view, and
 * the scan callback casts that view back to QRScannerActivity to show banners, dialogs and
 * results.
 */
public class QRScannerActivity extends BaseActivity implements QRScannerPresenter.QRScannerView {
    public static final int DEFAULT_REQUEST_CODE = 0;
    public BottomNavigationView bottomNavigation;
    public DecoratedBarcodeView decoratedBarcodeView;
    public QrBannerBinding binding;

    public View leftPanel;
    public View rightPanel;
    public boolean awaitingResult;

    public QRScannerPresenter scanPresenter;
    /**
     * Assigned when the re-add confirmation dialog is created. While it is non-null, scans in
     * ADD_NODES_TO_EXISTING_ROOM mode are dropped without feedback.
     */
    public ConfirmDialogFragment confirmDialog;
    public BioluxTextView bannerText;

    /**
     * Registered in onCreate through decodeContinuous, so it receives every decoded frame. Once a
     * scan passes the timing and processing guards, every path, including those that finish the
     * activity, ends in presenter.finishProcessing.
     */
    public final BarcodeCallback scanCallback = new BarcodeCallback() {
        @Override
        public final void barcodeResult(BarcodeResult result) {
            QRScannerPresenter presenter = QRScannerActivity.this.scanPresenter;
            String text = result.getText();
            // Ignore scans that follow the previous one too quickly
            if (presenter.lastScanTime != 0L && new Date().getTime() - presenter.lastScanTime < 600L) {
                Logger.log(Logger.LogType.DEBUG,
                        "Delay between scans is larger than elapsed time. Won't process new scan.");
            } else if (presenter.processing) {
                Logger.log(Logger.LogType.DEBUG, "QR code processing already in progress");
            } else {
                // Set before parsing so that a frame decoded while this one is handled is rejected
                // by the check above.
                presenter.processing = true;
                Device device = QRParser.parseDevice(text, presenter.deviceStore);
                // A null result means the text did not parse into a device. The scan is released
                // without a banner.
                if (device == null) {
                    Logger.log(Logger.LogType.DEBUG, "Processing the QR code results in no valid device.");
                    presenter.finishProcessing();
                } else {
                    Hardware hardware = device.getHardware();
                    QRScannerPresenter.QRScannerView view = presenter.view;
                    // Missing hardware is not rejected. The device skips the detail lookup below
                    // and continues as an unknown device.
                    if (hardware == null) {
                        Logger.log(Logger.LogType.WARNING,
                                "Device hardware information is not available at scanning, will handle it as unknown device.");
                    } else {
                        HexInt manufacturer = device.getHardware().getManufacturer();
                        HexInt model = device.getHardware().getModel();
                        QRScannerActivity activity = (QRScannerActivity) view;
                        // A manufacturer/model pair with no detail entry shows the unsupported
                        // banner and returns before lastScannedDevice is updated, so the same code
                        // can trigger the banner again.
                        if (DeviceService.getInstance(activity).getDeviceDetail(manufacturer, model) == null) {
                            Logger.log(Logger.LogType.ERROR,
                                    "Device detail information is not available for device: " + device.getMac());
                            activity.showBanner(QRBanner.UNSUPPORTED_DEVICE);
                            presenter.finishProcessing();
                            return;
                        }
                    }
                    Device lastScannedDevice = presenter.lastScannedDevice;
                    // Compared with Device.equals. Holding the same code in view is ignored until
                    // a different device has been scanned in between.
                    if (lastScannedDevice != null && lastScannedDevice.equals(device)) {
                        Logger.log(Logger.LogType.DEBUG, "Device scanned previously. Won't notify again.");
                        presenter.finishProcessing();
                    } else {
                        // A new sensor takes the configuration of the first sensor already under
                        // the room's control unit, so sensors in one room share a configuration.
                        // With no room, no control unit, no nodes or an empty sensor list, nothing
                        // is copied.
                        if (device instanceof Sensor) {
                            Room room = presenter.room;
                            Sensor sensor = null;
                            Nodes nodes;
                            if (room != null && room.getControlUnit() != null) {
                                nodes = presenter.room.getControlUnit().getNodes();
                            } else {
                                nodes = null;
                            }
                            if (nodes == null) {
                                Logger.log(Logger.LogType.DEBUG, "Room has no nodes yet.");
                            } else {
                                List<Sensor> sensors = nodes.getSensors();
                                if (!sensors.isEmpty()) {
                                    sensor = sensors.get(0);
                                }
                            }
                            if (sensor != null) {
                                Logger.log(Logger.LogType.DEBUG,
                                        "Room already has a sensor. Sensor configuration will be reused.");
                                ((Sensor) device).setConfiguration(sensor.getConfiguration());
                            }
                        }
                        // Recorded before the mode branches, so even a scan that only ends in a
                        // banner, such as a control unit in luminaire mode, counts as the last
                        // scanned device.
                        presenter.lastScannedDevice = device;
                        AnalyticsService.Companion analytics = AnalyticsService.Companion;
                        switch (presenter.useCase) {
                            case CREATE_NEW_ROOM:
                                presenter.handleDevice(device);
                                break;
                            case ADD_NODES_TO_EXISTING_ROOM:
                                {
                                    QRScannerActivity activity = (QRScannerActivity) view;
                                    if (activity.confirmDialog != null) {
                                        break;
                                    }
                                    // A control unit cannot be added as a node in this mode, so
                                    // only a banner is shown.
                                    if (device.getHardware() != null && device.getHardware().isCU()) {
                                        activity.showBanner(QRBanner.NEED_TO_SCAN_LUMINAIRE);
                                        break;
                                    }
                                    boolean isNode = device instanceof Node;
                                    Room room;
                                    boolean contains;
                                    // True only for a node that is already in the room's saved
                                    // control-unit node list. Nodes added during this session are
                                    // caught by the presenter.nodes check further down.
                                    if (isNode && (room = presenter.room) != null && room.getControlUnit() != null
                                            && presenter.room.getControlUnit().getNodes() != null) {
                                        contains = presenter.room.getControlUnit().getNodes().all().contains(device);
                                    } else {
                                        contains = false;
                                    }
                                    ArrayList pendingDevices = presenter.pendingDevices;
                                    if (contains) {
                                        boolean hasPending = !pendingDevices.isEmpty();
                                        String mac = device.getMac();
                                        // The dialog text depends on whether nodes from this
                                        // session are still pending. The confirm action receives
                                        // the scanned MAC.
                                        int messageId = hasPending ? 2131952036 : 2131952037;
                                        (activity.confirmDialog = new ConfirmDialogFragment(messageId,
                                                new DispatchRunnable(activity, 7, mac),
                                                new DialogDismissListener(activity, 0))).show(activity.getSupportFragmentManager(),
                                                "Qr scanner fragment");
                                        break;
                                    }
                                    // presenter.nodes holds the room's saved nodes plus those
                                    // scanned here, so a second scan of a new node only shows a
                                    // banner.
                                    if (isNode && presenter.nodes.contains(device)) {
                                        activity.showBanner(QRBanner.LUMINAIRE_ALREADY_ADDED);
                                        break;
                                    }
                                    Node node = (Node) device;
                                    pendingDevices.add(node);
                                    presenter.nodes.add(node);
                                    // The node goes into both lists. presenter.nodes drives the
                                    // banner and the count, while pendingDevices marks what is not
                                    // yet saved.
                                    presenter.showScanFeedback(false);
                                    activity.showAddedAnimation(presenter.nodes.size());
                                    // menuItemEnabled changes only once two or more nodes are
                                    // listed. For example, a room with one saved node plus one new
                                    // scan gives size 2, and the item is enabled because
                                    // pendingDevices is no longer empty. With fewer nodes the
                                    // previous value stays.
                                    if (presenter.nodes.size() >= 2) {
                                        presenter.menuItemEnabled = !pendingDevices.isEmpty();
                                    }
                                    activity.updateMenuState();
                                    analytics.getInstance(activity).trackDeviceScanned(node);
                                    break;
                                }
                            case UNIDENTIFIED_CONTROL_UNIT_NOT_COMMISSIONED:
                                {
                                    // The MAC to match is read from the mode constant. A control
                                    // unit whose Bluetooth MAC differs, case-insensitively, from
                                    // that MAC is not handled; instead a state runnable is posted
                                    // to the UI thread. A null stored MAC, or any device that is
                                    // not a control unit, goes to handleDevice.
                                    String mac = presenter.useCase.getMacAddress();
                                    if (device.getHardware() != null && device.getHardware().isCU() && mac != null
                                            && !mac.equalsIgnoreCase(((ControlUnit) device).getBluetoothMac())) {
                                        Activity activity = (QRScannerActivity) view;
                                        activity.runOnUiThread(new StateRunnable(presenter, 2));
                                        break;
                                    }
                                    presenter.handleDevice(device);
                                    break;
                                }
                            case UNIDENTIFIED_CONTROL_UNIT_COMMISSIONED:
                                {
                                    // Only a control unit matching the stored MAC,
                                    // case-insensitively, is returned to the caller as Gson JSON
                                    // under "controlUnit", and that closes the screen. A control
                                    // unit with a null or different stored MAC posts one state
                                    // runnable, and any other device posts another.
                                    String mac = presenter.useCase.getMacAddress();
                                    if (device.getHardware() != null && device.getHardware().isCU()) {
                                        if (mac != null) {
                                            ControlUnit unit = (ControlUnit) device;
                                            if (mac.equalsIgnoreCase(unit.getBluetoothMac())) {
                                                QRScannerActivity activity = (QRScannerActivity) view;
                                                analytics.getInstance(activity).trackDeviceScanned(device);
                                                String json = JsonUtils.getGson().toJson(unit);
                                                Intent intent = new Intent();
                                                intent.putExtra("controlUnit", json);
                                                activity.setResult(Activity.RESULT_OK, intent);
                                                activity.finish();
                                                break;
                                            }
                                        }
                                        Activity activity = (QRScannerActivity) view;
                                        activity.runOnUiThread(new StateRunnable(presenter, 1));
                                        break;
                                    }
                                    Activity activity = (QRScannerActivity) view;
                                    activity.runOnUiThread(new StateRunnable(presenter, 0));
                                    break;
                                }
                            case SEARCH_FOR_LUMINAIRE:
                                {
                                    // A control unit gets a banner. Any other device is cast to
                                    // Node and returned as JSON under "node", which ends the scan
                                    // session.
                                    if (device.getHardware() != null && device.getHardware().isCU()) {
                                        ((QRScannerActivity) view).showBanner(QRBanner.NEED_TO_SCAN_LUMINAIRE);
                                        break;
                                    }
                                    QRScannerActivity activity = (QRScannerActivity) view;
                                    analytics.getInstance(activity).trackDeviceScanned(device);
                                    Node node = (Node) device;
                                    String json = JsonUtils.getGson().toJson(node);
                                    Intent intent = new Intent();
                                    intent.putExtra("node", json);
                                    activity.setResult(Activity.RESULT_OK, intent);
                                    activity.finish();
                                    break;
                                }
                            case SEARCH_CU_FOR_REPLACE_CU:
                                {
                                    // TextUtils.isEmpty treats null and "" alike, so with no
                                    // stored MAC every control unit is accepted. A control unit
                                    // whose Bluetooth MAC equals the stored one only shows the
                                    // OLD_CU_SCANNED banner. Any other control unit is returned as
                                    // JSON under "controlUnit", and a device that is not a control
                                    // unit gets the NEED_TO_SCAN_CU banner.
                                    String mac = presenter.useCase.getMacAddress();
                                    if (device.getHardware() != null && device.getHardware().isCU()) {
                                        if (!TextUtils.isEmpty(mac)
                                                && mac.equalsIgnoreCase(((ControlUnit) device).getBluetoothMac())) {
                                            ((QRScannerActivity) view).showBanner(QRBanner.OLD_CU_SCANNED);
                                            break;
                                        }
                                        QRScannerActivity activity = (QRScannerActivity) view;
                                        analytics.getInstance(activity).trackDeviceScanned(device);
                                        ControlUnit unit = (ControlUnit) device;
                                        String json = JsonUtils.getGson().toJson(unit);
                                        Intent intent = new Intent();
                                        intent.putExtra("controlUnit", json);
                                        activity.setResult(Activity.RESULT_OK, intent);
                                        activity.finish();
                                        break;
                                    }
                                    ((QRScannerActivity) view).showBanner(QRBanner.NEED_TO_SCAN_CU);
                                    break;
                                }
                            default:
                                break;
                        }
                        presenter.finishProcessing();
                    }
                }
            }
        }

        @Override
        public final void possibleResultPoints(List<ResultPoint> resultPoints) {
        }
    };

    /**
     * Chooses the banner by count: 1 gives LUMINAIRE_ADDED, and 2 or more gives
     * MORE_LUMINAIRE_ADDED. It then plays the bounce animation on the banner text, and the
     * end-of-animation listener receives a wrapper built with the count.
     */
    public final void showAddedAnimation(int nodesCount) {
        if (nodesCount > 1) {
            showBanner(QRBanner.MORE_LUMINAIRE_ADDED);
        } else {
            showBanner(QRBanner.LUMINAIRE_ADDED);
        }
        CallbackWrapper callbackWrapper = new CallbackWrapper(nodesCount, 4, this);
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.bounce_animation);
        anim.setAnimationListener(new AnimationEndListener(1, callbackWrapper));
        bannerText.startAnimation(anim);
    }

    /**
     * The banner is stored on the binding, and onSaveInstanceState later saves binding.banner as
     * an ordinal.
     */
    public final void showBanner(QRBanner type) {
        binding.setBanner(type);
        binding.c();
    }

    /**
     * Every exit, including the result paths in the scan callback, uses the slide-down transition.
     */
    @Override
    public final void finish() {
        super.finish();
        overridePendingTransition(R.anim.do_nothing, R.anim.slide_out_down);
    }

    /**
     * Returns early if the bottom menu is not yet assigned. The two control-unit result modes hide
     * the room-done item, and luminaire search leaves the menu untouched. Add-nodes mode toggles
     * the nodes item, and the other modes toggle room-done, both from menuItemEnabled.
     */
    public final void updateMenuState() {
        if ((bottomNavigation == null)) {
            return;
        }
        int menuItemId = R.id.menu_room_done;
        QRScannerUseCase useCase = scanPresenter.useCase;

        if (useCase == QRScannerUseCase.UNIDENTIFIED_CONTROL_UNIT_COMMISSIONED ||
                useCase == QRScannerUseCase.SEARCH_CU_FOR_REPLACE_CU) {
            bottomNavigation.getMenu().findItem(R.id.menu_room_done).setVisible(false);
            return;
        } else if (useCase == QRScannerUseCase.SEARCH_FOR_LUMINAIRE) {
            return;
        } else if (useCase == QRScannerUseCase.ADD_NODES_TO_EXISTING_ROOM) {
            menuItemId = R.id.menu_nodes;
        }

        MenuItem item = bottomNavigation
                .getMenu()
                .findItem(menuItemId);
        item.setEnabled(scanPresenter.menuItemEnabled);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = (QrBannerBinding) DataBindingUtil.setContentView(this, R.layout.activity_qr_scanner);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setLogo(R.drawable.luv_logo);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        decoratedBarcodeView = (DecoratedBarcodeView) findViewById(R.id.barcodeScanner);
        BarcodeView barcodeView = decoratedBarcodeView.getBarcodeView();
        // Decoding is limited to QR codes.
        List<BarcodeFormat> listFormats = Collections.singletonList(BarcodeFormat.QR_CODE);

        // Scan type 2 decodes both normal and inverted codes.
        DefaultDecoderFactory decoderFactory = new DefaultDecoderFactory(listFormats, null, null, 2);
        barcodeView.setDecoderFactory(decoderFactory);
        // Continuous decoding calls scanCallback for every recognised frame, which is why that
        // callback throttles by time and guards with the processing flag.
        decoratedBarcodeView.decodeContinuous(scanCallback);

        bannerText = (BioluxTextView) findViewById(R.id.bannerText);
        leftPanel = findViewById(R.id.left_panel);
        rightPanel = findViewById(R.id.right_panel);
        bottomNavigation = (BottomNavigationView) findViewById(R.id.bottom_navigation);
        bottomNavigation.setOnNavigationItemSelectedListener(new CallbackDispatcher(11, this));


        Bundle extras = getIntent().getExtras();
        QRScannerUseCase useCase;
        // The mode arrives as an ordinal into QRScannerUseCase.values(), so reordering the enum
        // constants changes which mode an existing caller gets. Without the extra, CREATE_NEW_ROOM
        // is used.
        if (getIntent().hasExtra("useCase")) {
            int ordinal = getIntent().getIntExtra("useCase", 0);
            useCase = QRScannerUseCase.values()[ordinal];
        } else {
            useCase = QRScannerUseCase.CREATE_NEW_ROOM;
        }

        scanPresenter = new QRScannerPresenter();
        // Each activity instance gets a fresh presenter with empty node lists and no scan time
        // recorded.
        scanPresenter.lastScanTime = 0L;
        scanPresenter.view = this;
        scanPresenter.useCase = useCase;
        scanPresenter.deviceStore = DeviceService.getInstance(this);
        scanPresenter.nodes = new ArrayList<>();
        scanPresenter.pendingDevices = new ArrayList<>();
        Room room = null;
        if (extras != null && extras.containsKey("room")) {
            room = JsonUtils.parseRoom(extras.getString("room", ""));
        }
        scanPresenter.room = room;
        // A room with a control unit, or with only a non-empty getBleDevice value, overrides the
        // intent's mode. A control unit gives ADD_NODES_TO_EXISTING_ROOM and seeds presenter.nodes
        // with its existing nodes. A BLE device alone gives
        // UNIDENTIFIED_CONTROL_UNIT_NOT_COMMISSIONED.
        if (room != null && (room.getControlUnit() != null || !TextUtils.isEmpty(room.getBleDevice()))) {
            QRScannerUseCase _usecase = room.getControlUnit() == null ? QRScannerUseCase.UNIDENTIFIED_CONTROL_UNIT_NOT_COMMISSIONED : QRScannerUseCase.ADD_NODES_TO_EXISTING_ROOM;
            scanPresenter.useCase = _usecase;
            scanPresenter.controlUnit = room.getControlUnit();
            if (scanPresenter.controlUnit != null && scanPresenter.controlUnit.getNodes() != null && !scanPresenter.controlUnit.getNodes().isEmpty()) {
                scanPresenter.nodes.addAll(scanPresenter.controlUnit.getNodes().all());
            }
        }
        // Runs after the defaults above, with the intent extras, which may be null.
        scanPresenter.restoreState(extras);

        // A banner ordinal in the extras takes precedence over the default banner for the mode.
        if (extras != null && extras.containsKey("banner")) {
            showBanner(QRBanner.values()[extras.getInt("banner")]);
        } else {
            switch (scanPresenter.useCase) {
                case ADD_NODES_TO_EXISTING_ROOM:
                    showBanner(QRBanner.ADD_MORE_DEVICES);
                    break;
                case UNIDENTIFIED_CONTROL_UNIT_COMMISSIONED:
                case UNIDENTIFIED_CONTROL_UNIT_NOT_COMMISSIONED:
                    showBanner(QRBanner.UNIDENTIFIED_CU);
                    break;
                case SEARCH_CU_FOR_REPLACE_CU:
                    showBanner(QRBanner.REPLACE_CU_INSTRUCTION);
                    break;
                case SEARCH_FOR_LUMINAIRE:
                    showBanner(QRBanner.SEARCH_FOR_LUMINAIRE);
                    break;
                case CREATE_NEW_ROOM:
                    showBanner(QRBanner.SCAN_CU_FIRST);
                    break;
                default:
                    break;
            }
        }
        // The menu is cleared and inflated for the mode before updateMenuState, because that
        // method looks items up by id in whichever menu was inflated.
        bottomNavigation.getMenu().clear();
        int menuId;
        
        switch (scanPresenter.useCase) {
            case ADD_NODES_TO_EXISTING_ROOM:
                menuId = R.menu.navigation_add_nodes;
                break;
            case SEARCH_FOR_LUMINAIRE:
                menuId = R.menu.navigation_skip_nodes;
                break;
            default:
                menuId = R.menu.navigation_normal;
                break;
        }
        bottomNavigation.inflateMenu(menuId);
        updateMenuState();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_qr_scanner_toolbar, menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only the replace-CU toolbar item is handled here. Any other item goes to the superclass.
        if (id == R.id.menu_replace_CU) {
            QRScannerActivity activity = ((QRScannerActivity) scanPresenter.view);
            NavigationHelper.openMenu(activity);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onPause() {
        // The camera decoding stops while paused and restarts in onResume.
        if (decoratedBarcodeView != null) {
            decoratedBarcodeView.pause();
        }
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (decoratedBarcodeView != null) {
            decoratedBarcodeView.resume();
        }
    }

    /**
     * Android calls this after onCreate, so the saved bundle is applied on top of the state built
     * from the intent.
     */
    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        scanPresenter.restoreState(savedInstanceState);
    }

    /**
     * Writes presenter state under the same key names used for intent extras. The room is stored
     * as Gson JSON, and the control unit, a copy of the nodes list and the last device are stored
     * as Serializable. The mode and the banner are stored as ordinals. A null room, control unit,
     * nodes list or last device is simply left out.
     */
    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        QRScannerPresenter presenter = scanPresenter;
        outState.putBoolean("roomMenuItemEnabled", presenter.menuItemEnabled);
        outState.putLong("lastScanTime", presenter.lastScanTime);
        if (presenter.room != null) {
            outState.putString("room", JsonUtils.getGson().toJson(presenter.room));
        }
        if (presenter.controlUnit != null) {
            outState.putSerializable("scannedControlUnit", presenter.controlUnit);
        }
        if (presenter.nodes != null) {
            outState.putSerializable("scannedNodes", new ArrayList<>(presenter.nodes));
        }
        if (presenter.lastScannedDevice != null) {
            outState.putSerializable("lastScannedDevice", presenter.lastScannedDevice);
        }
        outState.putInt("useCase", presenter.useCase.ordinal());
        outState.putInt("banner", binding.banner.ordinal());
    }
}
