/*
 * Routes callbacks from many Android, Firebase, DataTransport, BLE and commissioning interfaces
 * through one class. Each instance holds only an integer kind and a target object. Every method
 * that switches on kind casts target to the type its branch needs and acts on it. Kind values are
 * matched separately in each method, so kind 0 in onError and kind 0 in onResult run unrelated
 * bodies, and onCommitContent, apply, onCancel, onMenuItemClick and the config then ignore kind.
 * Other state lives in the target, the presenters it reaches and CommissioningController's shared
 * controlUnit, bleDevice and communicationManager. A target of the wrong type for the method and
 * kind throws ClassCastException at the cast.
 */
package app.callbacks

import android.content.ClipData
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.MenuItem
import android.view.View
import androidx.core.view.ViewCompat
import androidx.appcompat.widget.PopupMenu
import app.uimodel.SensorRow
import androidx.core.os.CancellationSignal
import app.ble.pairing.BleKeyExchange
import app.commissioning.SensorController
import app.commissioning.callbacks.FirmwareUploader
import app.commissioning.testing.LuminaireActionRunnable
import app.commissioning.testing.LuminaireDeferredAction
import app.commissioning.testing.LuminaireNodeInfoCallback
import app.common.NavigationHelper
import app.databinding.LogActivityBinding
import commands.CommandMessage
import util.CollectionUtils
import app.result.Result2
import app.result.ResultCallback
import app.ui.DialogHelper
import app.ui.FileUtils
import app.ui.JsonUtils
import app.ui.base.CallbackHandler
import app.ui.base.CommissioningController
import app.ui2.runOnUiThreadSafe
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.crashlytics.internal.common.CrashlyticsReportWithSessionId
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler
import com.google.firebase.sessions.SessionEvents
import com.google.firebase.sessions.SessionEvent
import com.renbevia.hcl.commissioning.analytics.AnalyticsService
import com.renbevia.hcl.commissioning.backup.ImportBackupActivity
import com.renbevia.hcl.commissioning.communication.bioluxcommunication.BIOLUXCommunicationError
import com.renbevia.hcl.commissioning.communication.bioluxcommunication.BIOLUXCommunicationManager
import com.renbevia.hcl.commissioning.communication.bioluxcommunication.BIOLUXResponseHandler
import com.renbevia.hcl.commissioning.communication.bioluxcommunication.BinaryTransferSession
import com.renbevia.hcl.commissioning.communication.blemanager.BLEError
import com.renbevia.hcl.commissioning.communication.blemanager.BLEErrorCallback
import com.renbevia.hcl.commissioning.communication.blemanager.BleActionDispatcher
import com.renbevia.hcl.commissioning.communication.communicationprotocol.communicationmanager.CommunicationProtocolError
import com.renbevia.hcl.commissioning.communication.communicationprotocol.messagestructure.CommandName
import com.renbevia.hcl.commissioning.data.commissioning.CommissioningException
import com.renbevia.hcl.commissioning.data.models.firmware.CUFirmwareVersion
import com.renbevia.hcl.commissioning.data.storage.StorageService
import com.renbevia.hcl.commissioning.data.storage.StorageServiceException
import com.renbevia.hcl.commissioning.details.controlunit.ControlUnitDetailsCallback
import com.renbevia.hcl.commissioning.details.controlunit.ControlUnitDetailsFragment
import com.renbevia.hcl.commissioning.details.controlunit.ControlUnitDetailsPresenter
import com.renbevia.hcl.commissioning.details.controlunit.ControlUnitMoreMenuArgs
import com.renbevia.hcl.commissioning.details.controlunit.OffModeRotaryCallback
import com.renbevia.hcl.commissioning.details.controlunit.OffModeRotaryFragment
import com.renbevia.hcl.commissioning.details.controlunit.RotaryOffModePresenter
import com.renbevia.hcl.commissioning.details.luminaire.LuminaireDetailsActivity
import com.renbevia.hcl.commissioning.details.luminaire.LuminaireDetailsPresenter
import com.renbevia.hcl.commissioning.loader.LoaderType
import com.renbevia.hcl.commissioning.log.LogActivity
import com.renbevia.hcl.commissioning.logger.Logger
import com.renbevia.hcl.commissioning.room.timetable.RoomTimetableAction
import com.renbevia.hcl.commissioning.sensor.configuration.SaveConfigurationCallback
import com.renbevia.hcl.commissioning.sensor.configuration.SensorConfigurationFragment
import com.renbevia.hcl.commissioning.timetable.backup.ImportResultCallback
import com.renbevia.hcl.commissioning.timetable.backup.TimetableImportFragment
import com.renbevia.hcl.commissioning.timetable.detail.TimetableDetailFragment
import com.renbevia.hcl.commissioning.timetable.list.TimetableListCallback
import com.renbevia.hcl.commissioning.timetable.list.TimetableListFragment
import com.renbevia.hcl.commissioning.utils.TimeZoneUtils
import java.util.concurrent.CountDownLatch
import androidx.core.view.ContentInfoCompat
import androidx.core.view.inputmethod.InputConnectionCompat
import androidx.core.view.inputmethod.InputContentInfoCompat
import com.google.android.datatransport.Transformer
import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.remoteconfig.internal.ConfigContainer
import ui.timetable.TimetableEntryFragment
import ui.timetable2.TimetableFragment
import androidx.navigation.fragment.NavHostFragment
import app.common.CameraPermissions
import com.renbevia.hcl.commissioning.R
import com.renbevia.hcl.commissioning.map.LocationSelectorActivity
import com.renbevia.hcl.commissioning.replace.CyviRiaActivity
import com.renbevia.hcl.commissioning.room.list.RoomListFragment
import com.renbevia.hcl.commissioning.scanner.QRScannerActivity
import com.renbevia.hcl.commissioning.scanner.QRScannerUseCase
import cyviria.CyviRiaActions
import cyviria.CyviRiaDialog
import ui.weekday.WeekdayFragment

/**
 * Shared callback implementation: [kind] selects the body that runs and [target] is the object it acts on.
 */
class CallbackDispatcher(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
) : BLEErrorCallback, ResultCallback<Any?, Any?>, SynchronizationGuard.CriticalSection<Any?>, BottomNavigationView.OnNavigationItemSelectedListener,
    SuccessContinuation<ConfigContainer, ConfigFetchHandler.FetchResponse>, InputConnectionCompat.OnCommitContentListener, CancellationSignal.OnCancelListener,
    Continuation<Any?, Any?>, Transformer<Any?, Any>, PopupMenu.OnMenuItemClickListener {

    /**
     * Kind 24 - the sensor picker row's popup (target SensorPickerRow): the chosen entry becomes the
     * row's value.
     */
    override fun onMenuItemClick(item: MenuItem): Boolean {
        (target as SensorRow.SensorPickerRow).selectedValue.set(item.title?.toString())
        return true
    }

    /**
     * Hands content committed by an input method to the target view: the content info becomes a
     * ContentInfoCompat payload, and the result is true only when the view consumes all of it.
     */
    override fun onCommitContent(contentInfo: InputContentInfoCompat, flags: Int, opts: Bundle?): Boolean {
        val sdkInt = Build.VERSION.SDK_INT
        var extras = opts
        // On API 25 and above, when the lowest bit of flags is set, permission is requested before
        // anything else; if that request throws, false is returned and the view receives nothing.
        if (sdkInt >= 25 && (flags and 1) != 0) {
            try {
                contentInfo.requestPermission()
            } catch (e: Exception) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e)
                return false
            }
            // The unwrapped platform object goes into a copy of opts, or a fresh Bundle when opts
            // is null, so the caller's bundle is not modified.
            val parcelable = contentInfo.unwrap() as Parcelable
            extras = if (opts == null) Bundle() else Bundle(opts)
            extras.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", parcelable)
        }
        val info = contentInfo
        // The clip holds the content's description and a single item carrying its content URI.
        val clip = ClipData(info.description, ClipData.Item(info.contentUri))
        // The builder picks the platform implementation on API 31 and above; either way the
        // payload holds the same clip and the same source value, 2 (input method).
        val builder = ContentInfoCompat.Builder(clip, 2)
        builder.setLinkUri(info.linkUri)
        // extras is opts itself unless the permission branch above replaced it with the copy
        // carrying the unwrapped info.
        builder.setExtras(extras)
        val payload = builder.build()
        // performReceiveContent returns the part of the payload the view did not consume, so null
        // means everything was taken and true is returned.
        return ViewCompat.performReceiveContent(target as View, payload) == null
    }

    /**
     * Any value that is not a SessionEvent throws ClassCastException. The encoded event is logged at debug
     * level and returned as UTF-8 bytes.
     */
    override fun apply(value: Any?): Any {
        val event = value as SessionEvent
        val encoded = SessionEvents.SESSION_EVENT_ENCODER.encode(event)
        Log.d("EventGDTLogger", "Session Event: $encoded")
        return encoded.toByteArray(Charsets.UTF_8)
    }

    /**
     * Kinds 22 and 25 always return false; every other kind returns true, whatever item was
     * chosen. These are the bottom navigations' item listeners.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        when (kind) {
            9 -> {
                val activity = target as LuminaireDetailsActivity
                // Only two item ids act in this branch; any other item is ignored and the method
                // still returns true.
                if (item.itemId == 2131296378) {
                    val presenter = activity.presenter
                    if (presenter != null) {
                        val view = presenter.view
                        // Nothing starts while the view's confirmExit() returns true.
                        if (!view.confirmExit()) {
                            val manager = LuminaireDetailsPresenter.getCommunicationManager()
                            if (manager != null) {
                                // The test needs the shared control unit, the BLE device and a
                                // non-empty zigbeeId on the node; if any is missing, the toast
                                // below is shown instead. A null communication manager skips both
                                // the test and the toast.
                                if (CommissioningController.controlUnit != null && CommissioningController.bleDevice != null) {
                                    val node = presenter.node
                                    if (node != null) {
                                        val zigbeeId = node.zigbeeId
                                        if (zigbeeId != null && zigbeeId.isNotEmpty()) {
                                            // The loader is shown before startNodeTest is called,
                                            // and the result goes to LuminaireNodeInfoCallback of
                                            // kind 1 holding the presenter.
                                            view.showLoader(LoaderType.TEST)
                                            val hostActivity = view.activity
                                            manager.startNodeTest(hostActivity, node.zigbeeId, LuminaireNodeInfoCallback(presenter, 1))
                                            return true
                                        }
                                    }
                                }
                                view.showToast(CollectionUtils.getString(2131951860))
                            }
                        }
                    }
                } else if (item.itemId == 2131296336 && !activity.confirmExit()) {
                    // The second item opens a confirmation dialog whose action is
                    // LuminaireActionRunnable of kind 2; confirmExit() returning true suppresses
                    // the dialog.
                    DialogHelper.createDialog(activity, 2132017154, 2131951670, 2131951669, 2131951666,
                        LuminaireActionRunnable(activity, 2), 2131951655, null, null)
                }
                return true
            }
            18 -> {
                val activity = target as ImportBackupActivity
                val itemId = item.itemId
                // Item 2131296323 opens the room list with false, and item 2131296344 saves the
                // imported unit first and then opens the room list with true; other items do
                // nothing.
                if (itemId != 2131296323) {
                    if (itemId == 2131296344) {
                        val presenter = activity.presenter
                        if (presenter != null) {
                            val view = presenter.view8
                            val controlUnit = presenter.controlUnit
                            if (controlUnit != null) {
                                try {
                                    // openRoomList is reached only when saveControlUnit did not
                                    // throw, so a failed save keeps the user on this screen.
                                    StorageService.getInstance(view.activity).saveControlUnit(controlUnit)
                                    NavigationHelper.openRoomList(view.activity, true)
                                } catch (e10: StorageServiceException) {
                                    Logger.write(Logger.LogType.ERROR, "Failed to save control unit.")
                                    val message = e10.message
                                    // The error text includes the exception message when there is
                                    // one; otherwise a fixed string resource is shown.
                                    view.showError(
                                        if (message != null) CollectionUtils.getFormattedString(2131951843, message)
                                        else CollectionUtils.getString(2131951842)
                                    )
                                }
                            } else {
                                // A missing control unit is only logged; the screen stays as it
                                // is.
                                Logger.log(Logger.LogType.ERROR, "Control unit is not available at import.")
                            }
                        }
                    }
                } else {
                    val presenter = activity.presenter
                    if (presenter != null) {
                        NavigationHelper.openRoomList(presenter.view8.activity, false)
                    }
                }
                return true
            }
            20 -> {
                val fragment = target as ControlUnitDetailsFragment
                val itemId = item.itemId
                // Item 2131296347 opens the log screen and item 2131296356 navigates to the more
                // menu; other items are ignored.
                if (itemId != 2131296347) {
                    if (itemId == 2131296356) {
                        val controlUnit = fragment.controlUnit
                        if (controlUnit != null) {
                            val args = ControlUnitMoreMenuArgs(controlUnit)
                            // The presenter's onLeave() runs before navigate. Without a control
                            // unit nothing navigates and only an error is logged.
                            fragment.controlUnitDetailsPresenter.onLeave()
                            NavHostFragment.findNavController(fragment).navigate(args)
                        } else {
                            Logger.log(Logger.LogType.ERROR, "Can not navigate to more screen without control unit")
                        }
                    }
                } else {
                    val presenter = fragment.controlUnitDetailsPresenter
                    val view = presenter.view
                    // Nothing opens while the view is loading, when it has no activity, or when
                    // there is no shared control unit.
                    if (!view.isLoading()) {
                        val activity = view.getActivity()
                        if (activity != null) {
                            val controlUnit = CommissioningController.controlUnit
                            if (controlUnit != null) {
                                presenter.onLeave()
                                val intent = Intent(activity, LogActivity::class.java)
                                // The control unit is passed to LogActivity as JSON under the
                                // extra key controlUnit, and the presenter's onLeave() has already
                                // run by this point.
                                intent.putExtra("controlUnit", JsonUtils.getInstance().toJson(controlUnit))
                                activity.startActivity(intent)
                                // The two animation resources replace the default transition for
                                // this activity start.
                                activity.overridePendingTransition(2130772021, 2130772016)
                            }
                        }
                    }
                }
                return true
            }
            22 -> {
                val fragment = target as OffModeRotaryFragment
                // Only this item acts; whatever happens inside, this branch returns false below.
                if (item.itemId == 2131296373) {
                    val presenter = fragment.presenter
                    val callback = OffModeRotaryCallback(fragment, 0)
                    // The presenter's lock is held across the check and the send, so two threads
                    // synchronizing on the presenter cannot both pass the updating check; the flag
                    // is set before sendRequest.
                    synchronized(presenter) {
                        Logger.log(Logger.LogType.DEBUG,
                            "New off mode value will be set. Off mode available:" + presenter.rotaryOffMode)
                        if (RotaryOffModePresenter.isRotaryOffModeSupported()) {
                            val controlUnit = CommissioningController.controlUnit
                            // When no control unit is known, or it already has the chosen value,
                            // nothing is sent and the callback gets true at once.
                            if (controlUnit == null || controlUnit.rotaryOffMode == presenter.rotaryOffMode) {
                                callback.invoke(true)
                            } else {
                                val activity = presenter.view.getActivity()
                                if (activity != null) {
                                    val manager = CommissioningController.communicationManager
                                    // With no manager, or with updating already true, the tap does
                                    // nothing and no loader is shown.
                                    if (manager != null && !presenter.updating) {
                                        presenter.updating = true
                                        presenter.view.showLoader(LoaderType.CHANGE_SETTINGS_ON_CU)
                                        // Worked example: rotaryOffMode true gives 1 here, so the
                                        // argument sent below is "0"; rotaryOffMode false sends
                                        // "1".
                                        val offModeValue = if (presenter.rotaryOffMode) 1 else 0
                                        val resultCallback = MultiCallback(presenter, 15, callback)
                                        // The device expects the inverted flag.
                                        val argument = (offModeValue xor 1).toString()
                                        val name = CommandName.SET_ROTARY_OFF_MODE
                                        val arguments = listOf(argument)
                                        // The reply passes through BIOLUXResponseHandler of kind 6
                                        // to MultiCallback of kind 15, which holds the presenter
                                        // and the off-mode callback.
                                        manager.sendRequest(activity, CommandMessage(name, arguments),
                                            BIOLUXResponseHandler(manager, resultCallback, 6))
                                    }
                                }
                            }
                        }
                    }
                }
                return false
            }
            25 -> {
                val fragment = target as SensorConfigurationFragment
                // Only this item writes the configuration; the loader appears only when the sensor
                // has a zigbeeId and the shared control unit and BLE device both exist.
                if (item.itemId == 2131296373) {
                    val presenter = fragment.presenter
                    if (presenter != null) {
                        val callbackHandler = CallbackHandler(6, fragment)
                        Logger.log(Logger.LogType.DEBUG, "Update sensor's state to " + presenter.configuration)
                        val view = presenter.view
                        val context = view.getFragment().context
                        if (context != null) {
                            if (CommissioningController.communicationManager != null) {
                                val zigbeeId = presenter.sensor.zigbeeId
                                if (zigbeeId != null && zigbeeId.isNotEmpty()) {
                                    // If either shared object is null, the method returns false at
                                    // once, with neither a loader nor an error shown.
                                    val controlUnit = CommissioningController.controlUnit ?: return false
                                    val bleDevice = CommissioningController.bleDevice ?: return false
                                    val type = LoaderType.UPDATE_SENSOR_SETTINGS
                                    (view as SensorConfigurationFragment).showLoader(type)
                                    val communicator = presenter.communicator
                                    if (communicator != null) {
                                        val configuration = presenter.configuration
                                        // SaveConfigurationCallback receives the presenter, the
                                        // context, control unit and device, and a lambda that
                                        // forwards its result to the CallbackHandler of kind 6 on
                                        // the fragment.
                                        val saveCallback = SaveConfigurationCallback(presenter, { callbackHandler(it) }, context, controlUnit, bleDevice)
                                        // The write's result reaches the fragment only through
                                        // saveCallback; this method returns false right after
                                        // starting it.
                                        communicator.writeSensorConfiguration(context, controlUnit, bleDevice, presenter.sensor, configuration, saveCallback)
                                    }
                                    return false
                                }
                            }
                            (view as SensorConfigurationFragment).showError(2131951917)
                        }
                    }
                }
                return false
            }
            26 -> {
                val fragment = target as TimetableImportFragment
                val itemId = item.itemId
                // This uses the same pair of item ids as the backup import: the first finishes the
                // hosting activity (nothing happens if there is none), and the second saves the
                // timetable.
                if (itemId != 2131296323) {
                    if (itemId == 2131296344) {
                        val viewModel = fragment.viewModel
                        if (viewModel != null) {
                            val callback = BleActionDispatcher(2, fragment)
                            val timetable = viewModel.timetable.value
                            // A missing timetable reports false with no message, and a name
                            // already taken reports false with a message resource. Otherwise the
                            // repository's save result reaches the same callback through
                            // ImportResultCallback of kind 0.
                            if (timetable == null) {
                                callback.invoke(false, null)
                            } else {
                                val name = timetable.name
                                val repository = viewModel.repository
                                if (!repository.isNameAvailable(name)) {
                                    callback.invoke(false, 2131951924)
                                } else {
                                    repository.save(timetable, ImportResultCallback(callback, 0))
                                }
                            }
                        }
                    }
                } else {
                    fragment.activity?.finish()
                }
                return true
            }
            27 -> {
                val fragment = target as TimetableDetailFragment
                when (item.itemId) {
                    // Each of the four ids opens a different sheet or shares the timetable; any
                    // other id does nothing and true is still returned.
                    2131296313 -> {
                        val viewModel = fragment.viewModel
                        val entrySettings = viewModel?.entrySettings
                        // expertMode falls back to false when the view model, its data or its
                        // value is null; entrySettings may be passed as null.
                        val expertMode = viewModel?.timetableData?.value?.expertMode ?: false
                        TimetableEntryFragment(
                            settings = entrySettings,
                            expertMode = expertMode,
                            onSave = BleActionDispatcher(3, fragment) as (List<*>, Boolean) -> Any,
                        ).show(fragment.childFragmentManager, "dialog_create_entry")
                    }
                    2131296337 -> {
                        // This sheet opens with no preselected day, and its action runs
                        // LuminaireDeferredAction of kind 3 for the fragment.
                        WeekdayFragment(null, { LuminaireDeferredAction(3, fragment)() }).show(fragment.childFragmentManager, "dialog_delete_all")
                    }
                    2131296338 -> {
                        fragment.viewModel?.let {
                            // Without a view model or a selected day no sheet opens; otherwise
                            // RoomTimetableAction of kind 2 gets that day.
                            it.selectedDay?.let { selectedDay ->
                                WeekdayFragment(selectedDay, RoomTimetableAction(fragment, 2, selectedDay))
                                    .show(fragment.childFragmentManager, "dialog_delete_day")
                            }
                        }
                    }
                    2131296341 -> {
                        val activity = fragment.activity
                        if (activity != null) {
                            val viewModel = fragment.viewModel
                            if (viewModel != null) {
                                val timetable = viewModel.timetableData.value
                                if (timetable != null) {
                                    // The backup file is written before sharing. A failed share
                                    // shows an error dialog and skips the analytics event.
                                    val uri = viewModel.backupRepository.backupTimetable(timetable)
                                    if (FileUtils.shareTimetable(activity, timetable, uri)) {
                                        AnalyticsService.getInstance(activity).logTimetableShared(timetable)
                                    } else {
                                        DialogHelper.showErrorMessageWithAction(activity, 2131951923, null)
                                    }
                                }
                            }
                        }
                    }
                    else -> {}
                }
                return true
            }
            28 -> {
                val fragment = target as TimetableListFragment
                // Only this item acts: the database is asked to save null, and its result goes to
                // TimetableListCallback of kind 1.
                if (item.itemId == 2131296312) {
                    val viewModel = fragment.viewModel
                    if (viewModel != null) {
                        val callback = TimetableListCallback(fragment, 1)
                        viewModel.database.save(null, callback)
                    }
                }
                return true
            }
            1 -> {
                // The location picker confirms the point tapped on the map.
                val activity = target as LocationSelectorActivity
                if (item.itemId == R.id.navigation_confirm) {
                    // The activity finishes with whatever location the presenter currently holds
                    // as selected.
                    activity.finishWithLocation(activity.presenter.selectedLocation)
                }
                return true
            }
            4, 5 -> {
                // The replace flow, from its screen (4) or its information sheet (5): each item
                // runs its step of the flow.
                val activity = (if (kind == 4) target else (target as CyviRiaDialog).requireActivity()) as CyviRiaActivity
                val actions: CyviRiaActions = activity.presenter
                // Unknown ids are ignored; both kinds return true.
                when (item.itemId) {
                    R.id.replace_start_scan -> actions.startOldCuScan()
                    R.id.replace_reset_old -> actions.resetOldCu()
                    R.id.replace_check_old_reset -> actions.checkOldCuReset()
                    R.id.replace_manual_reset -> actions.onManualReset()
                    R.id.replace_scan_new_qr -> actions.scanNewQrCode()
                    R.id.replace_reset_new -> actions.resetNewCu()
                    R.id.replace_check_new_reset -> actions.checkNewCuReset()
                    R.id.replace_commission -> actions.commission()
                    R.id.replace_cancel -> actions.cancelScan()
                }
                return true
            }
            8 -> {
                val fragment = target as RoomListFragment
                // Without an activity the click is consumed and nothing happens.
                val activity = fragment.activity ?: return true
                when (item.itemId) {
                    R.id.room_list_add -> {
                        // A new room starts with the control unit's QR code. Without the camera
                        // permission it is asked for first; the fragment opens the scanner once it
                        // is granted.
                        if (CameraPermissions.hasCameraPermission(activity)) {
                            NavigationHelper.openQrScanner(activity, QRScannerUseCase.CREATE_NEW_ROOM, 0)
                        } else {
                            fragment.requestPermissions(CameraPermissions.permissions, CameraPermissions.requestCode)
                        }
                    }
                    // The more item navigates along the nav graph action whatever the camera
                    // permission state.
                    R.id.room_list_more -> NavHostFragment.findNavController(fragment).navigate(R.id.action_roomListFragment_to_roomListMoreMenu)
                }
                return true
            }
            11 -> {
                val activity = target as QRScannerActivity
                when (item.itemId) {
                    // Done with the room or its nodes: the scanned devices are handed on.
                    R.id.menu_room_done, R.id.menu_nodes -> activity.scanPresenter.finishScanning()
                    // Skipping the search closes the scanner without a result.
                    R.id.menu_skip -> activity.finish()
                }
                return true
            }
            15 -> {
                // The weekday sheet: the left item cancels, the other confirms before closing.
                val fragment = target as WeekdayFragment
                // Any id other than action_left confirms the weekday first, and dismiss() runs for
                // every item.
                if (item.itemId != R.id.action_left) {
                    fragment.onWeekdaySelected()
                }
                fragment.dismiss()
                return true
            }
            16 -> {
                // The timetable sheet in details mode: the left item goes back to the list, the
                // other picks the shown timetable and closes the sheet.
                val fragment = target as TimetableFragment
                val selected = fragment.viewModel?.selectedTimetable
                if (item.itemId == R.id.action_left) {
                    // postValue clears the selection and may be called from any thread. The other
                    // item acts only when a timetable is selected, and only then dismisses the
                    // sheet.
                    selected?.postValue(null)
                } else {
                    selected?.value?.let {
                        fragment.onTimetableClick(it)
                        fragment.dismiss()
                    }
                }
                return true
            }
            else -> {
                // Every kind not matched above is treated as the log screen's binding.
                val binding = target as LogActivityBinding
                // Only this item exports: the logs the presenter holds are written together with
                // the control unit and then shared.
                if (item.itemId == 2131296342) {
                    val presenter = binding.mLogEntry
                    if (presenter != null) {
                        val view = presenter.logView
                        val controlUnit = CommissioningController.controlUnit
                        if (controlUnit != null) {
                            try {
                                val uri = StorageService.getInstance(view.getActivity()).exportControlUnit(controlUnit, presenter.logs)
                                val activity = view as LogActivity
                                // The analytics event is logged only when the share call returns
                                // true. A StorageServiceException from the export shows an error
                                // dialog instead.
                                if (FileUtils.shareControlUnitLog(activity, controlUnit, uri!!)) {
                                    val service = AnalyticsService.getInstance(view as LogActivity)
                                    val bundle = Bundle()
                                    // The bundle carries the control unit's Bluetooth MAC under
                                    // the key control_unit.
                                    AnalyticsService.putControlUnitInfo(bundle, controlUnit)
                                    service.logEvent(AnalyticsService.Event.EXPORT_LOGS, bundle)
                                }
                            } catch (e9: StorageServiceException) {
                                Logger.write(Logger.LogType.ERROR, "Failed to store log file.")
                                DialogHelper.showErrorMessageWithAction(view.getActivity(), 2131951653, null)
                            }
                        } else {
                            Logger.log(Logger.LogType.ERROR, "Can not export logs, because control unit is null")
                        }
                    }
                }
                return true
            }
        }
    }

    /**
     * Reports whether a BLE write succeeded; a null error means success.
     */
    override fun onError(error: BLEError?) {
        when (kind) {
            // Kind 0 calls fail with a null first argument and SENDING_ERROR before logging. The
            // log line is written at ERROR level for both outcomes.
            0 -> {
                val manager = target as CommunicationManager
                val success = error == null
                if (!success) {
                    manager.fail(null, CommunicationProtocolError.SENDING_ERROR)
                }
                Logger.print(Logger.LogType.ERROR, "send data: " + (if (success) "success" else "failed"))
            }
            else -> {
                // Any other kind logs first. On failure it passes a failed Result2 with
                // KEY_EXCHANGE_FAILED to the key exchange's callback; on success no callback is
                // called.
                val keyExchange = target as BleKeyExchange
                val success = error == null
                Logger.print(Logger.LogType.ERROR, "send data: " + (if (success) "success" else "failed"))
                if (!success) {
                    keyExchange.callback.onResult(
                        Result2(false, BIOLUXCommunicationError(BIOLUXCommunicationError.ErrorCode.KEY_EXCHANGE_FAILED))
                    )
                }
            }
        }
    }

    /**
     * Runs inside the DataTransport synchronization guard. Kind 3 returns the loaded client
     * metrics, kind 4 returns the event store's cleanUp result, and kind 5 resets the metrics and
     * returns null.
     */
    override fun execute(): Any? {
        when (kind) {
            3 -> return (target as ClientHealthMetricsStore).loadClientMetrics()
            4 -> return (target as EventStore).cleanUp()
            5 -> {
                (target as ClientHealthMetricsStore).resetClientMetrics()
                return null
            }
            else -> {
                // The target is WorkInitializer's own critical section (its store and scheduler
                // are private to the library): it schedules every active context with attempt 1.
                (target as SynchronizationGuard.CriticalSection<*>).execute()
                return null
            }
        }
    }

    override fun onCancel() {
        // The target is the fragment operation's own cancel listener (the operation is internal
        // to androidx.fragment): it cancels the operation.
        (target as CancellationSignal.OnCancelListener).onCancel()
    }

    /**
     * Handles a command result; each kind casts target to the object waiting for that reply.
     */
    override fun onResult(response: Result2<*, *>) {
        when (kind) {
            0 -> {
                // The control unit's log list (CommandResultHandler kind 8, target LogPresenter): the
                // entries go to the log screen on the UI thread; a failure ends the request with its error.
                val presenter = target as com.renbevia.hcl.commissioning.log.LogPresenter
                val activity = presenter.logView.getActivity()
                // The in-flight flag is cleared before either outcome is handled, so a new request
                // can start even if the UI update below fails.
                presenter.isRequestInFlight = false
                if (response.isSuccess()) {
                    @Suppress("UNCHECKED_CAST") val entries = response.result as List<models.NodeItem>
                    // The presenter keeps the entries listed: the export writes them to the file.
                    presenter.logs.apply { clear(); addAll(entries) }
                    val loader = com.renbevia.hcl.commissioning.log.LogListLoader(presenter.logView::showLogs, entries)
                    activity.runOnUiThread(app.dispatch.DispatchRunnable(25, loader))
                } else {
                    activity.runOnUiThread { presenter.logView.onError() }
                }
            }
            1 -> {
                val success = response.isSuccess()
                val listener = target as FirmwareUploader.UploadListener
                if (success) {
                    // On success the result must be a FirmwareVersionResponse; its three versions are
                    // copied into a CUFirmwareVersion.
                    val version = response.result as BinaryTransferSession.FirmwareVersionResponse
                    listener.onVersionRead(CUFirmwareVersion(version.applicationVersion, version.bleStackVersion, version.zigbeeVersion))
                } else {
                    listener.onError()
                }
            }
            8 -> {
                // The branch depends only on the error. A null error calls onSkip even when
                // isSuccess is false, and a non-null error is logged before onError receives a
                // fixed CommissioningException.
                Logger.print(Logger.LogType.INFO, "Set day of week result success: " + response.isSuccess())
                val callback = target as SensorController.Callback
                val error = response.error
                if (error != null) {
                    Logger.print(Logger.LogType.ERROR, "Set day of week result reason: $error")
                    callback.onError(CommissioningException("Failed to set day of week.", null))
                } else {
                    callback.onSkip()
                }
            }
            19 -> {
                val manager = target as BIOLUXCommunicationManager
                // processing is cleared first, and then every queued request is flushed whether
                // the time reply succeeded or failed.
                manager.processing = false
                val error = response.error
                if (error != null) {
                    Logger.log(Logger.LogType.ERROR, "Set time failed: $error")
                } else {
                    Logger.log(Logger.LogType.INFO, "Set time ok")
                }
                val requestQueue = manager.requestQueue
                val iterator = requestQueue.iterator()
                // Each request reads secureSession afresh. With a session the request is sent with
                // its own callback; without one its callback gets a Result2 with
                // NO_SECURE_CONNECTION. For example, three queued requests and no session give
                // three failure results.
                while (iterator.hasNext()) {
                    val request = iterator.next()
                    val payload = request.payload
                    val protocolManager = manager.secureSession
                    val callback = request.callback
                    if (protocolManager != null) {
                        protocolManager.sendCommand(payload, callback)
                        continue
                    }
                    callback.onResult(Result2(null, CommunicationProtocolError.NO_SECURE_CONNECTION))
                }
                // Clearing after the loop leaves the queue empty whether each entry was sent or
                // failed.
                requestQueue.clear()
            }
            21 -> {
                val presenter = target as ControlUnitDetailsPresenter
                // loaded is reset before parsing, and the UI callback below runs for success and
                // failure alike.
                presenter.loaded = false
                val controlUnit = CommissioningController.controlUnit
                val bleAppVersion = controlUnit?.firmwareVersion?.bleAppVersion
                if (response.isSuccess()) {
                    val message = response.result as CommandMessage?
                    val arguments = message?.arguments
                    // The time zone comes from the seventh argument, read only when at least eight
                    // arguments came back. For example, eight arguments parse arguments[6] with
                    // the unit's BLE app version, while seven give null. A failed reply leaves
                    // timeZone unchanged.
                    presenter.timeZone = if (arguments != null && arguments.size >= 8)
                        TimeZoneUtils.parseTimeZone(bleAppVersion, arguments[6]) else null
                }
                runOnUiThreadSafe(presenter.view.getFragment(), ControlUnitDetailsCallback(presenter, 1))
            }
            else -> {
                // Every kind not matched above handles the rotary off-mode read.
                val presenter = target as RotaryOffModePresenter
                val success = response.isSuccess()
                val view = presenter.view
                val value = response.result
                // A successful reply with a non-null result is cast to Boolean, stored, and
                // applied through setRotaryOffMode. Otherwise a message is shown and the stored
                // value is kept.
                if (success && value != null) {
                    val offMode = value as Boolean
                    presenter.rotaryOffMode = offMode
                    presenter.setRotaryOffMode(offMode)
                } else {
                    view.showMessage(CollectionUtils.getString(2131951864))
                }
                // CallbackHandler of kind 5 is handed to runOnUiThreadSafe with the fragment in
                // both cases.
                runOnUiThreadSafe(view.getFragment(), CallbackHandler(5, presenter))
            }
        }
    }

    /**
     * Kind 15 continues the Crashlytics send task and returns whether the report was enqueued.
     */
    override fun then(task: Task<Any?>): Any? {
        when (kind) {
            15 -> {
                val success: Boolean
                if (task.isSuccessful) {
                    val report = task.result as CrashlyticsReportWithSessionId
                    val logger = com.google.firebase.crashlytics.internal.Logger.getLogger()
                    logger.d("Crashlytics report successfully enqueued to DataTransport: " + report.sessionId)
                    val file = report.reportFile
                    // The report file is deleted only after a successful enqueue. A failed delete
                    // is logged as a warning and still counts as success.
                    if (file.delete()) {
                        logger.d("Deleted report file: " + file.path)
                    } else {
                        logger.w("Crashlytics could not delete report file: " + file.path, null)
                    }
                    success = true
                } else {
                    Log.w("FirebaseCrashlytics", "Crashlytics report could not be enqueued to DataTransport", task.exception)
                    success = false
                }
                return success
            }
            else -> {
                (target as CountDownLatch).countDown()
                return null
            }
        }
    }

    override fun then(fetchedConfig: ConfigContainer?): Task<ConfigFetchHandler.FetchResponse> {
        // The fetched config is ignored: the returned task is already complete and holds the
        // target response.
        return Tasks.forResult(target as ConfigFetchHandler.FetchResponse)
    }
}

/** The control unit an analytics event is about, as the log export reports it. */
private fun AnalyticsService.Companion.putControlUnitInfo(bundle: Bundle, controlUnit: com.renbevia.hcl.commissioning.data.models.ControlUnit) =
    bundle.putString("control_unit", controlUnit.bluetoothMac)
