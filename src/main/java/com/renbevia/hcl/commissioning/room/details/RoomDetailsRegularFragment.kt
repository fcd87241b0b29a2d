/*
 * Runs a room-details screen. It parses the room passed in navigation arguments, builds a
 * RoomDetailsPresenter that holds the room and its logic, and renders the presenter's list items
 * through RoomDetailsRegularRoomAdapter. The presenter calls back into the fragment through the
 * IRoomDetailsView methods to show dialogs, loaders, firmware progress and countdowns, while
 * adapter rows report clicks and removability through RoomRowListener. Shared state is the single
 * alertDialog slot, loaderDialog and firmwareUpdateDialog, plus the CommissioningController
 * globals for the current control unit and BLE device. The occupied-state timer starts in onResume
 * and, with the scan started in onViewCreated, stops in onPause.
 */
package com.renbevia.hcl.commissioning.room.details

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.activity.OnBackPressedCallback
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.airbnb.lottie.LottieAnimationView
import com.google.gson.JsonSyntaxException
import com.renbevia.hcl.commissioning.R
import com.renbevia.hcl.commissioning.analytics.AnalyticsService
import com.renbevia.hcl.commissioning.communication.blemanager.BLEScanManager
import com.renbevia.hcl.commissioning.data.models.ControlUnit
import com.renbevia.hcl.commissioning.data.models.ControlUnitStatus
import com.renbevia.hcl.commissioning.data.models.Device
import com.renbevia.hcl.commissioning.data.models.Location
import com.renbevia.hcl.commissioning.data.models.Node
import com.renbevia.hcl.commissioning.data.models.Room
import com.renbevia.hcl.commissioning.loader.LoaderType
import com.renbevia.hcl.commissioning.logger.Logger
import com.renbevia.hcl.commissioning.manager.FontManager
import com.renbevia.hcl.commissioning.manager.NodeDetailsMode
import com.renbevia.hcl.commissioning.utils.FeatureSupportUtil
import com.renbevia.hcl.commissioning.utils.JsonException
import app.ui.base.CommissioningController
import app.common.CameraPermissions
import app.common.LocationPermissions
import app.common.NavigationHelper
import app.databinding.RoomDetailsBinding2
import app.ui2.getSavedStateLiveData
import app.ui2.postDelayedOnMain
import app.ui2.runOnUiThreadSafe
import app.ui2.setMenuIconEnabled
import app.ui2.setupInputFilters
import firmware.FirmwareUpdateDialog
import app.ui.DialogHelper
import app.ui.FileUtils
import app.ui.JsonUtils
import loader.LoaderDialogFragment
import ui.CustomTypefaceSpan
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

// Room details screen.
// Displays the room's control unit and nodes and allows renaming the room.
class RoomDetailsRegularFragment : Fragment(), RoomDetailsPresenter.IRoomDetailsView, RoomDetailsRegularRoomAdapter.RoomRowListener {

	/**
	 * Inflated once in onCreateView and kept when the view is recreated, so the same binding
	 * object serves every view instance of this fragment.
	 */
	lateinit var binding: RoomDetailsBinding2
	/**
	 * Created once in onViewCreated. Later view recreations reuse it, so the room state it holds
	 * outlives the view.
	 */
	lateinit var presenter: RoomDetailsPresenter

	/**
	 * Single slot for the most recent AlertDialog. Several methods dismiss the previous dialog
	 * before storing a new one, and hasBleDevice dismisses and clears it.
	 */
	var alertDialog: AlertDialog? = null
	/**
	 * Replaced by showLoader and cleared by hideProgress.
	 */
	private var loaderDialog: LoaderDialogFragment? = null
	/**
	 * Created lazily by showProgressCount or onRoomDeleted and cleared by setEditable, so at most
	 * one firmware dialog is tracked.
	 */
	private var firmwareUpdateDialog: FirmwareUpdateDialog? = null
	/**
	 * Built lazily by observeState and dropped in onDestroyView, so a new adapter is attached to
	 * each new RecyclerView.
	 */
	var roomAdapter: RoomDetailsRegularRoomAdapter? = null
	/**
	 * Mirrors the "restore" entry of the saved-state handle. onViewCreated falls back to it when
	 * the saved bundle has no "restore" key of its own.
	 */
	var restoreFlag: Boolean? = false

	private val navArgs: RoomDetailsRegularFragmentArgs by navArgs()

	/**
	 * Enabled from creation, so every back press goes to showContent. exitScreen disables it first
	 * so that its own onBackPressed call is not routed back here.
	 */
	private val onBackPressedCallback = object : OnBackPressedCallback(true) {

		override fun handleOnBackPressed() {
			showContent()
		}
	}

	override fun onPause() {
		super.onPause()
		// Pauses the timer, the scan and the keyboard while the screen is not visible. The timer
		// is restarted at the end of onResume.
		presenter.stopOccupiedStateTimer()
		presenter.stopScan()
		hideKeyboard()
	}

	override fun onResume() {
		super.onResume()
		// Rebuilds the list, then reapplies the edit mode. The edit mode is read from the current
		// enabled state of the name field, so an edit in progress survives a pause.
		observeState()

		setEdit(binding.roomName.isEnabled)
		updateMenuState()

		// Take the stored timetable for the current control unit
		val synced = presenter.onRoomDeleted().deviceIds.firstOrNull { it == CommissioningController.controlUnit }
		// Picks the first entry of presenter.onRoomDeleted().deviceIds that equals the global
		// control unit. When there is a match, its timetable is copied to both the global unit and
		// the presenter's room unit so they agree.
		if (synced != null) {
			CommissioningController.controlUnit?.timetable = synced.timetable
			presenter.room.controlUnit?.timetable = synced.timetable
		}

		// Take the stored nodes for the current control unit
		val nodeSynced = presenter.onRoomDeleted().deviceIds.firstOrNull { it == CommissioningController.controlUnit }
		// Nodes are copied only onto the global control unit. The presenter's room unit is left as
		// it is here.
		if (nodeSynced != null) {
			CommissioningController.controlUnit?.nodes = nodeSynced.nodes
		}

		refreshRoom()

		presenter.startOccupiedStateTimer()
	}

	override fun onSaveInstanceState(outState: Bundle) {
		super.onSaveInstanceState(outState)
		// Marks the state as restorable, so after recreation onViewCreated passes restore=true to
		// the presenter.
		outState.putBoolean("restore", true)
	}

	override fun getFragment(): Fragment = this

	override fun showLoading() {
		// setEdit(false) disables the name field and shows the bottom navigation and the more
		// button while loading.
		setEdit(false)
	}

	override fun hideLoading() {
		binding.details = presenter
		binding.executePendingBindings()
		showErrorMessage(R.string.error_message_status)
	}

	/**
	 * Asks for Bluetooth to be enabled, then switches the name field into edit mode.
	 */
	override fun showRefreshing() {
		BLEScanManager.requestBluetoothEnable()
		setEdit(true)
	}

	/**
	 * Also used as the delayed action in setEditable. It closes whatever dialog alertDialog holds
	 * at that moment.
	 */
	override fun hasBleDevice() {
		alertDialog?.dismiss()
		alertDialog = null
	}

	override fun refreshMenu() {
		// Both refresh methods go through runOnUiThreadSafe before touching views or the binding.
		runOnUiThreadSafe {
			updateMenuState()
		}
	}

	override fun refreshRoom() {
		runOnUiThreadSafe {
			binding.details = presenter
			binding.executePendingBindings()
		}
	}

	/**
	 * Returns true, after showing an error, only while the presenter is commissioning. It returns
	 * false when the fragment is detached.
	 */
	override fun isFragmentActive(): Boolean {
		val context = activity ?: return false
		if (presenter.isCommissioning) {
			DialogHelper.showErrorMessageWithAction(context, R.string.error_message_room_name_while_commissioning, null)
			return true
		}
		return false
	}

	/**
	 * Returns true, after showing an error, when the control unit is not both commissioned and
	 * connected. It returns false when detached.
	 */
	override fun isNodeListEmpty(): Boolean {
		val context = activity ?: return false
		if (!presenter.isCommissionedAndConnected()) {
			DialogHelper.showErrorMessageWithAction(context, R.string.error_message_control_unit_not_commissioned, null)
			return true
		}
		return false
	}

	/**
	 * Each removable row opens a confirmation. Every cancel path calls refreshItem(item, position)
	 * so the row is redrawn in its normal state. For a control unit, a possible factory reset
	 * offers a three-button dialog; otherwise an archived room asks to accept the ownership
	 * transfer; otherwise a plain delete dialog is shown.
	 */
	override fun onRowClicked(item: RoomDetailsListItem, position: Int) {
		val context = activity ?: return

		when (item) {
			is RoomDetailsListItem.HeaderItem -> {
				roomAdapter?.refreshItem(item, position)
			}
			is RoomDetailsListItem.ControlUnitItem -> {
				if (presenter.room.canApplyFactoryReset()) {
					DialogHelper.showThreeButtonDialog(context, presenter::factoryReset, presenter::deleteControlUnit) {
						roomAdapter?.refreshItem(item, position)
					}
				} else {
					if (presenter.room.isArchived) {
						DialogHelper.createDialog(context, R.style.ThemeDialog, R.string.dialog_title_ownership, R.string.dialog_control_unit_ownership_transferred, R.string.button_accept, presenter::deleteControlUnit, R.string.button_cancel, {
							roomAdapter?.refreshItem(item, position)
						}, null)
					} else {
						DialogHelper.showDeleteDeviceDialog(childFragmentManager, presenter::deleteControlUnit) {
							roomAdapter?.refreshItem(item, position)
						}
					}
				}
			}
			is RoomDetailsListItem.LuminaireItem -> {
				DialogHelper.showDeleteDeviceDialog(childFragmentManager, {
					presenter.removeNode(item.luminaire)
				}, {
					roomAdapter?.refreshItem(item, position)
				})
			}

			is RoomDetailsListItem.SensorItem -> {
				// The occupied-state timer is cancelled before the sensor delete dialog. Nothing
				// here restarts it; the next onResume does.
				presenter.occupiedStateTimer?.cancel()
				presenter.occupiedStateTimer = null

				DialogHelper.showDeleteDeviceDialog(childFragmentManager, {
					presenter.removeNode(item.sensor)
				}, {
					roomAdapter?.refreshItem(item, position)
				})
			}
		}
	}

	/**
	 * Control unit rows can always be removed and header rows never. Luminaire and sensor rows
	 * depend on their control unit's status.
	 */
	override fun isRowRemovable(item: RoomDetailsListItem): Boolean = when (item) {
        is RoomDetailsListItem.ControlUnitItem -> true
        is RoomDetailsListItem.HeaderItem -> false
        is RoomDetailsListItem.LuminaireItem -> isCommissioningCancellable(item.controlUnit)
        is RoomDetailsListItem.SensorItem -> isCommissioningCancellable(item.controlUnit)
    }

	override fun setCommissioningState(isCommissioning: Boolean) {
		val context = activity ?: return

		alertDialog?.dismiss()
		alertDialog = null

		alertDialog = DialogHelper.createDialog(context,
			R.style.ThemeDialog,
			R.string.dialog_title,
			if (isCommissioning) R.string.description_cancel_commissioning else R.string.description_cancel_commissioning_confirm,
			R.string.button_confirm, {
				presenter.cancel()
			},
			R.string.button_dismiss, {
				presenter.exit()
			},
			null)
	}

    /**
     * Maps a unit status to whether node removal is allowed. A COMMISSIONING unit qualifies only
     * if CANCEL_NODE_COMMISSIONING is supported for its hardware and BLE app version. A
     * COMMISSIONED unit qualifies only while CommissioningController holds a BLE device. A null
     * status gives false.
     */
    private fun isCommissioningCancellable(controlUnit: ControlUnit) = when (controlUnit.status) {
        null -> false
        ControlUnitStatus.UNCOMMISSIONED -> true
        ControlUnitStatus.COMMISSIONING -> FeatureSupportUtil.isFeatureSupported(
                FeatureSupportUtil.Feature.CANCEL_NODE_COMMISSIONING,
                controlUnit.hardware,
                controlUnit.firmwareVersion.bleAppVersion)
        ControlUnitStatus.COMMISSIONED -> CommissioningController.bleDevice != null
        ControlUnitStatus.UNDEFINED -> false
    }

	override fun showNodeError(savedNode: Node) {
		observeState()
	}

	override fun onBackupRequested() {
		val context = activity ?: return
		// The scan is stopped before navigating to the information screen.
		presenter.stopScan()
		NavigationHelper.openInformation(context)
	}

	override fun showPermissionError() {
		val context = activity ?: return
		// OK runs the location permission check again, and the later button exits through the
		// presenter.
		DialogHelper.createDialog(context,
			R.style.ThemeDialog,
			R.string.dialog_title_warning,
			R.string.description_permission_access_location,
			R.string.button_ok, {
				presenter.checkLocationPermission()
			},
			R.string.button_later, {
				presenter.exit()
			},
			null)
	}

	override fun showHintDialog() {
		val context = activity ?: return
		// Saving triggers presenter.showNodes. No second button text or callback is supplied.
		DialogHelper.createDialog(context,
			R.style.ThemeDialog,
			R.string.dialog_title_hint,
			R.string.dialog_message_hint,
			R.string.button_save, {
				presenter.showNodes()
			},
			0,
			null,
			null)
	}

	override fun offerFirmwareUpdate() {
		val context = activity ?: return
		// Both buttons are handled by RoomDetailsActionTask instances that differ only in their
		// integer argument. The dialog is stored in alertDialog.
		alertDialog = DialogHelper.createDialog(context, R.style.ThemeDialog, R.string.dialog_title_firmware_update, R.string.dialog_message_firmware_update,
			R.string.button_update, RoomDetailsActionTask(this, 8), R.string.button_later, RoomDetailsActionTask(this, 9), null)
	}

	override fun showLocation(location: Location) {
		val context = activity ?: return
		// A null or empty city falls back to location_unknown_city. The time shown is the current
		// device time as HH:mm, for example "09:05". Confirming keeps the location, and the other
		// action opens the location selector.
		DialogHelper.showConfirmDialog(context,
			if (!location.city.isNullOrEmpty()) location.city else getString(R.string.location_unknown_city),
			SimpleDateFormat("HH:mm", Locale.ROOT).format(Date()),
			{
				presenter.confirmLocation()
			},
			{
				presenter.openLocationSelector()
			})
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)

		// Cancelled or failed results are ignored for every request code.
		if (resultCode != Activity.RESULT_OK) {
			return
		}

		when (requestCode) {
			10, 11 -> {
				// When the result carries "macForNodeDetails", it only opens that node's details,
				// matched by exact MAC. An empty MAC or no match shows node-not-found. In both
				// cases it returns before the associate and delete steps.
				val macAddress = data?.extras?.takeIf { it.containsKey("macForNodeDetails") }?.getString("macForNodeDetails")
				if (macAddress != null) {
					val node = if (macAddress.isNotEmpty()) {
						presenter.room.controlUnit?.nodes?.all()?.firstOrNull { it.mac == macAddress }
					} else null
					if (node != null) {
						presenter.openDeviceDetails(node)
					} else showErrorMessage(R.string.error_message_node_not_found)
					return
				}
				// Otherwise the "room" and "node" extras, which may be null, go first to
				// associateNode and then to deleteNode.
				presenter.associateNode(data?.getStringExtra("room"))
				presenter.deleteNode(data?.getStringExtra("node"))
			}
			16 -> {
				val rawNode = data?.getStringExtra("node")
				// Returns silently when the room has no control unit. Otherwise it parses the
				// returned node JSON.
				val controlUnit = presenter.room.controlUnit ?: return
				val savedNode: Node? = JsonUtils.parseNode(rawNode)
				if (savedNode == null) {
					showErrorMessage(R.string.error_message_node_data)
				} else {
					val mac = savedNode.mac
					// MACs are compared ignoring case, so "AA:BB" matches "aa:bb". A known node
					// opens in editable details after the scan stops; an unknown node is offered
					// for saving through openNode.
					val existingNode = presenter.room.controlUnit?.let { unit ->
						unit.nodes.all().find { it.mac.equals(mac, ignoreCase = true) }
					}
					if (existingNode != null) {
						presenter.stopScan()
						NavigationHelper.openNodeDetails(this, controlUnit, existingNode, NodeDetailsMode.EDITABLE)
					} else {
						openNode(savedNode)
					}
				}
			}
			12 -> {
				val locationJson = data?.getStringExtra("location")
				if (locationJson == null) {
					showErrorMessage(R.string.error_message_data_processing)
					return
				}
				try {
					// The inner catch turns Gson syntax errors into JsonException. The outer catch
					// then logs and shows a single data-processing error for both kinds of
					// failure.
					val location = try {
						JsonUtils.getGson().fromJson(locationJson, Location::class.java)
					} catch (e: JsonSyntaxException) {
						throw JsonException("Failed to parse object from Json.", e)
					}
					presenter.updateLocation(location)
				} catch (e: JsonException) {
					Logger.log(Logger.LogType.ERROR, "Failed to get location info from data.")
					showErrorMessage(R.string.error_message_data_processing)
				}
			}
		}
	}

	override fun showProgress() {
		observeState()
	}

	override fun hideProgress() {
		// dismiss can throw IllegalStateException once the activity is gone. That case is only
		// logged.
		try {
			loaderDialog?.dismiss()
			loaderDialog = null
		} catch (e: IllegalStateException) {
			Logger.log(Logger.LogType.WARNING, "Trying to remove the dialog, but activity was already dismissed...")
		}
	}

	/**
	 * The dialog cannot be cancelled, so the user must pick one button. Rename sends the name
	 * field's current text to the presenter. Discard refetches the room data. Both rebind and
	 * leave edit mode.
	 */
	override fun showName(name: String) {
		val context = activity ?: return

		observeState()

		alertDialog?.dismiss()

		val builder = AlertDialog.Builder(context, R.style.ThemeDialog)
		builder.setTitle(R.string.dialog_title_rename)
		builder.setMessage(name)
		builder.setPositiveButton(R.string.button_rename) { _, _ ->
			presenter.rename(binding.roomName.text?.toString())
			binding.details = presenter
			setEdit(false)
		}
		builder.setNegativeButton(R.string.button_discard) { _, _ ->
			presenter.fetchRoomData()
			binding.details = presenter
			setEdit(false)
		}

		builder.setCancelable(false)

		val dialog = builder.create()
		// A BadTokenException from a window that no longer exists is swallowed. The dialog is
		// still stored in alertDialog.
		try {
			dialog.show()

			DialogHelper.enlargeMessageText(dialog)
		} catch (badTokenException: WindowManager.BadTokenException) {
		}
		alertDialog = dialog
	}

	override fun refreshList() {
		observeState()
		observeState()
		// After rebuilding the list, the more button's visibility is recomputed from the
		// commissioning state and the BLE device.
		updateAddNodeVisibility()
	}

	override fun showErrorMessage(@StringRes message: Int) {
		val context = activity ?: return
		DialogHelper.showErrorMessageWithAction(context, message, null)
	}

	override fun showEmptyState() {
		// Does nothing unless the layout manager and adapter exist and the control unit row is
		// currently laid out, because findViewByPosition returns null for off-screen rows.
		val layoutManager = binding.roomList.layoutManager ?: return

		val adapter = roomAdapter ?: return

		val controlUnitPositionOrNull = adapter.currentList.firstOrNull { roomEntry -> roomEntry is RoomDetailsListItem.ControlUnitItem }
				?.let { adapter.currentList.indexOf(it) }

		controlUnitPositionOrNull?.let {
			val layout = layoutManager.findViewByPosition(it)
			if (layout != null) {
				val animation = layout.findViewById<LottieAnimationView>(R.id.explosion_view)
				if (animation != null) {
					animation.visibility = View.VISIBLE
					animation.playAnimation()

					// Only after the explosion animation starts are the menu updated and a node
					// refresh posted 1000 ms later.
					updateMenuState()

					// Refresh the nodes after one second
					postDelayedOnMain(1000L) {
						presenter.showNodes()
					}
				}
			}
		}
	}


	override fun showDeleteDialog() {
		val context = activity ?: return

		// OK deletes the room. Cancel has no callback, so it only closes the dialog.
		DialogHelper.createDialog(
			context, R.style.ThemeDialog,
			R.string.dialog_title_warning,
			R.string.dialog_delete_room,
			R.string.button_ok,
			{
				presenter.deleteRoom()
			},
			R.string.button_cancel,
			null,
			null)
	}

	override fun showTitle(title: String) {
		val context = activity ?: return
		DialogHelper.showMessageDialog(context, title, null)
	}

	/**
	 * The dialog is created and shown under the "firmware-update" tag only once. Later calls just
	 * update it. For example, seconds=125 gives minutes 2 and secondsLeft 5, so the countdown
	 * reads "02:05". That substring is found in the message and set in bold.
	 */
	override fun showProgressCount(progress: Int, seconds: Long) {
		val context = activity ?: return

		if (firmwareUpdateDialog == null) {
			val dialog = FirmwareUpdateDialog()

			dialog.show(childFragmentManager, "firmware-update")

			firmwareUpdateDialog = dialog
		}

		firmwareUpdateDialog?.apply {
			this.progress = progress

			val minutes: Long = seconds / 60
			val secondsLeft: Long = seconds % 60
			val countdown = String.format(Locale.ROOT, "%02d:%02d", minutes, secondsLeft)
			val messageText = context.getString(R.string.firmware_update_dialog_message, countdown)
			val message = SpannableString(messageText).apply {
				val start = messageText.indexOf(countdown)
				// getContext() resolves to the dialog's context here
				setSpan(
					CustomTypefaceSpan(FontManager.getTypeface(getContext(),
						FontManager.FontTypes.BOLD)),
						start, start + countdown.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
			}

			this.message = message

			// Progress and message are set on the dialog and, when its binding exists, pushed into
			// the binding directly with executePendingBindings.
			progressBinding?.apply {
				this.progress = progress
				this.message = message
				executePendingBindings()
			}
		}
	}

	/**
	 * Any previous loader is dismissed first. If show throws because the activity's state is gone,
	 * the new dialog is still stored.
	 */
	override fun showLoader(loaderType: LoaderType) {
		loaderDialog?.dismiss()

		val dialog = LoaderDialogFragment()
		dialog.loaderType = loaderType

		try {
			dialog.show(childFragmentManager, "loader")
		} catch (e: IllegalStateException) {
			Logger.log(Logger.LogType.WARNING, "Tried to show loader, but activity already dismissed.")
		}

		loaderDialog = dialog
	}

	/**
	 * The title shows the whole duration in seconds, for example 90000 ms gives 90. The single
	 * button stops the cancellation and refreshes the commissioning status using the current
	 * global BLE device and the room's control unit.
	 */
	override fun showDuration(duration: Long) {
		val context = activity ?: return

		alertDialog?.dismiss()

		val message = formatCountdown(duration)

		val watcher: () -> Unit = {
			presenter.stopCancellation()
			presenter.updateCommissioningStatus(CommissioningController.bleDevice, presenter.room.controlUnit)
		}

		val builder = AlertDialog.Builder(context, R.style.ThemeDialog)
		builder.setTitle(context.getString(R.string.dialog_title_cancel_commissioning, TimeUnit.MILLISECONDS.toSeconds(duration)))
		builder.setMessage(message)
		builder.setPositiveButton(R.string.dialog_body_confirm_cancel) { _, _ -> watcher.invoke() }

		builder.setCancelable(false)

		alertDialog = DialogHelper.showDialog(builder)
	}

	/**
	 * Rewrites the message of whatever alertDialog holds, which is the showDuration dialog as long
	 * as no other dialog has replaced it.
	 */
	override fun updateTimestamp(duration: Long) {
		alertDialog?.setMessage(formatCountdown(duration))
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		// The binding is reused when the view is recreated from the back stack, so the name field
		// and bindings keep their state.
		if (!this::binding.isInitialized) {
			binding = RoomDetailsBinding2.inflate(inflater, container, false)
		}
		return binding.root
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		var room: Room? = null
		try {
			// If the room argument cannot be parsed, or parses to null, the screen is left
			// immediately.
			room = JsonUtils.parseRoom(navArgs.room)
		} catch (jsonException: JsonException) {
			Logger.logMessage(Logger.LogType.ERROR, "Can not parse json string to nullable Room")
		}


		if (room == null) {
			exitScreen()
			return
		}

		getSavedStateLiveData<Boolean>("restore")?.observe(viewLifecycleOwner) {
			restoreFlag = it
		}

		// The bundle's own "restore" key wins. Without it, restoreFlag from the saved-state handle
		// is used.
		val restore = if (savedInstanceState != null) {
			val hasStateFromActivity = savedInstanceState.containsKey("restore")
			if (hasStateFromActivity) {
				savedInstanceState.getBoolean("restore")
			} else restoreFlag
		} else restoreFlag


		// Marks this back-stack entry, so returning to this destination later reads restore=true.
		findNavController().currentBackStackEntry?.savedStateHandle?.set("restore", true)

		// Setup runs only on the first view creation, because presenter survives view recreation.
		if (!this::presenter.isInitialized) {
			// restore == true treats a null restoreFlag as false.
			presenter = RoomDetailsPresenter(room, restore == true, skipDownload = navArgs.dataAlreadyUpdated, view = this, context = view.context.applicationContext)

			// The callback is bound to this fragment's lifecycle, so it is removed when the
			// fragment is destroyed.
			activity?.onBackPressedDispatcher?.addCallback(this, onBackPressedCallback)

			binding.details = presenter
			binding.bottomNav.itemIconTintList = null
			// Refresh and delete are handled directly, and other items go to
			// RoomDetailsMenuListener. Returning false leaves the tapped item unselected.
			binding.bottomNav.setOnItemSelectedListener { menuItem ->
				when (menuItem.itemId) {
					R.id.menu_action_refresh -> presenter.showNodes()
					R.id.menu_action_delete -> presenter.showDeleteDialog()
					else -> RoomDetailsMenuListener(3, this).onNavigationItemSelected(menuItem)
				}
				false
			}

			binding.roomName.setupInputFilters {
				presenter.rename(it)
			}

			updateMenuState()

			binding.executePendingBindings()

			// Room data is initialised only when the presenter is not creating a room.
			if (!presenter.isCreating) {
				presenter.initData(false)
			}

			// The scan is started here, together with the presenter, and not in onResume.
			presenter.startScan(BleDeviceCallback(presenter, 1))
		}
	}

	override fun onDestroyView() {
		// Detaching the adapter and dropping roomAdapter makes observeState build a fresh adapter
		// for the next view.
		binding.roomList.adapter = null
		roomAdapter = null
		super.onDestroyView()
	}

	override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
		// Request code 2 is the location permission request
		when(requestCode) {
			2 -> {
				val context = context ?: return
				// With permission granted, the last known location goes to
				// presenter.updateLocation. Otherwise the permission error dialog is shown.
				if (LocationPermissions.hasLocationPermission(context)) {
					activity?.let { LocationPermissions.fetchLastLocation(it, presenter::updateLocation) }
				} else {
					showPermissionError()
				}
			}
			else -> CameraPermissions.onPermissionResult(requestCode, grantResults) {
				presenter.onPermissionGranted(requestCode)
			}
		}
	}

	/**
	 * Refresh is enabled only when commissioned and connected. Delete and the more button are
	 * disabled while commissioning.
	 */
	fun updateMenuState() {
		setMenuItemChecked(R.id.menu_action_refresh, R.drawable.icon_refresh, presenter.isCommissionedAndConnected())
		setMenuItemChecked(R.id.menu_action_delete, R.drawable.icon_delete, !presenter.isCommissioning)
		binding.moreButton.visibility = if (presenter.isCommissioning) View.INVISIBLE else View.VISIBLE
		binding.moreButton.isEnabled = !presenter.isCommissioning
	}

	fun updateAddNodeVisibility() {
		// Show FAB for commissioning
		binding.moreButton.visibility = if (!presenter.isCommissioning && CommissioningController.bleDevice != null) View.VISIBLE else View.INVISIBLE
	}

	/**
	 * Edit mode hides the more button and bottom navigation and forces the soft keyboard state.
	 * The keyboard is shown 100 ms later, by which time requestFocus below has already focused the
	 * field. The cursor is placed at the end of the text.
	 */
	private fun setEdit(show: Boolean) {
		val nameInput = binding.roomName
		nameInput.isEnabled = show

		binding.moreButton.visibility = if (show) View.INVISIBLE else View.VISIBLE
		binding.bottomNav.visibility = if (show) View.GONE else View.VISIBLE

		if (show) {
			activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
			nameInput.postDelayed({
				val inputManager = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
				inputManager?.showSoftInput(nameInput, InputMethodManager.SHOW_IMPLICIT)
			}, 100)
			nameInput.setSelection(nameInput.length())
			nameInput.requestFocus()
		} else {
			activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
			hideKeyboard()
			nameInput.clearFocus()
		}
	}

	fun exitScreen() {
		// Disabled first so onBackPressed is not intercepted again by showContent.
		onBackPressedCallback.isEnabled = false

		presenter.disconnectDevice()

		activity?.onBackPressed()
	}

	fun observeState() {
		runOnUiThreadSafe {
			// Creates and attaches the adapter only when none exists, then submits the presenter's
			// current items.
			val adapter = roomAdapter ?: RoomDetailsRegularRoomAdapter(this).also { created ->
				roomAdapter = created
				binding.roomList.adapter = created
			}
			adapter.submitList(presenter.getRoomItems())
		}
	}

	// Handles back navigation: shows the backup warning once for a commissioned control unit, otherwise leaves the screen.
	override fun showContent() {
		val context = activity ?: return
		// Only show the backup warning if the unit is commissioned
		val isCommissioned = presenter.room.controlUnit?.status == ControlUnitStatus.COMMISSIONED

		if (isCommissioned && !presenter.backupWarningAlreadyPresented) {
			// Show the backup warning only for the first time
			presenter.setBackupWarningAsPresented()

			val positiveButtonCallback: () -> Unit = {
				presenter.onBackupClicked()
			}

			val neutralButtonCallback: () -> Unit = {
				presenter.exit()
			}

			// Because the flag is set before the dialog appears, a later back press goes straight
			// to exitScreen. Backup calls onBackupClicked and skip exits through the presenter.
			DialogHelper.createDialog(context, R.style.ThemeDialog, R.string.backup_dialog_title, R.string.backup_dialog_body, R.string.button_backup, positiveButtonCallback, R.string.button_skip, neutralButtonCallback, null)
		} else {
			// No backup warning needed. Exit the screen.
			exitScreen()
		}
	}

	override fun openUri(uri: Uri) {
		val context = activity
		if (context == null) {
			Logger.log(Logger.LogType.ERROR, "Can not send email backup, because context is null")
			return
		}

		val room = presenter.room

		// The analytics event, carrying the control unit, is logged only when sharing the room log
		// succeeds. Otherwise an internal error is shown.
		if (FileUtils.shareRoomLog(context, room, uri)) {
			val analyticsService = AnalyticsService.getInstance(context)
			val bundle = Bundle()
			AnalyticsService.addControlUnit(bundle, room.controlUnit)
			analyticsService.logEvent(AnalyticsService.Event.EMAIL_CONTROL_UNIT_BACKUP, bundle)
		} else showErrorMessage(R.string.error_message_internal)
	}

	override fun onRoomDeleted() {
		// Shows the firmware dialog in indeterminate mode. The second apply also covers a dialog
		// that already existed before this call.
		if (firmwareUpdateDialog == null) {
			val dialog = FirmwareUpdateDialog()
			dialog.progressBinding?.apply {
				isIndeterminate = true
				executePendingBindings()
			}

			dialog.show(childFragmentManager, "firmware-update")

			firmwareUpdateDialog = dialog
		}

		firmwareUpdateDialog?.progressBinding?.apply {
			isIndeterminate = true
			executePendingBindings()
		}
	}

	/**
	 * Always closes the firmware dialog. When isUploading is true, it shows a non-cancelable
	 * dialog, stores it in alertDialog, and after AUTO_DISMISS_MILLIS (30 s) calls hasBleDevice,
	 * which dismisses whatever alertDialog holds then.
	 */
	override fun setEditable(isUploading: Boolean) {
		Logger.log(Logger.LogType.DEBUG, "Firmware upload finished.")
		firmwareUpdateDialog?.dismiss()
		firmwareUpdateDialog = null

		if (isUploading) {
			Logger.log(Logger.LogType.DEBUG, "User needs to remain on screen. Show dialog, which blocks interaction.")
			// Show dialog to make the user stay on this screen
			activity?.let { activityL ->
				val builder = AlertDialog.Builder(activityL, R.style.ThemeDialog)
				builder.setTitle(R.string.dialog_title)
				builder.setMessage(activityL.getText(R.string.dialog_message_dont_close))

				builder.setCancelable(false)

				val alertDialogL = builder.create()
				try {
					alertDialogL.show()
					DialogHelper.enlargeMessageText(alertDialogL)
				} catch (badTokenException: WindowManager.BadTokenException) {
					badTokenException.printStackTrace()
				}
				alertDialog = alertDialogL

				// Dismiss the blocking dialog once the timeout is reached
				postDelayedOnMain(AUTO_DISMISS_MILLIS) {
					hasBleDevice()
				}
			}
		}
	}

	private fun hideKeyboard() {
		// Uses the name field's window token to hide the keyboard.
		val inputManager = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
		inputManager?.hideSoftInputFromWindow(binding.roomName.windowToken, 0)
	}

	override fun onDeviceChanged(device: Device) {
		// Nothing to update on this screen
	}

	override fun onDeviceClicked(device: Device) {
		presenter.openDeviceDetails(device)
	}

	/**
	 * Formats the remaining time as two-digit fields with the default locale and inserts it into
	 * the dialog_body_cancel_commissioning template.
	 */
	private fun formatCountdown(duration: Long): String {
		val minutes = TimeUnit.MILLISECONDS.toMinutes(duration)
		val seconds = TimeUnit.MILLISECONDS.toSeconds(duration - TimeUnit.MINUTES.toSeconds(minutes))
		val remainingTime = String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds)
		return String.format(Locale.getDefault(), getString(R.string.dialog_body_cancel_commissioning), remainingTime)
	}

	private fun setMenuItemChecked(itemId: Int, iconId: Int, stateValue: Boolean) {
		// Check if the activity is attached
		val activity = activity ?: return

		// A menu item that is not found is skipped. The icon reflects the given enabled state.
		binding.bottomNav.menu.findItem(itemId)?.let { item -> item.setMenuIconEnabled(activity, stateValue, iconId, true) }
	}

	/**
	 * Save hands the node to openAssociateNode. Cancel only closes the non-cancelable dialog.
	 */
	override fun openNode(node: Node) {
		val context = activity ?: return

		val builder = AlertDialog.Builder(context, R.style.ThemeDialog)
		builder.setMessage(context.getText(R.string.description_save_node_confirm))

		builder.setCancelable(false)
		builder.setPositiveButton(R.string.button_save) { _, _ ->
			presenter.openAssociateNode(node)
		}
		builder.setNegativeButton(R.string.button_cancel) { _, _ -> }

		val dialog = builder.create()
		try {
			dialog.show()

			DialogHelper.enlargeMessageText(dialog)
		} catch (badTokenException: WindowManager.BadTokenException) {
		}
		alertDialog = dialog
	}

	companion object {

		// Auto dismiss in 30 seconds if nothing happens
		private val AUTO_DISMISS_MILLIS = TimeUnit.SECONDS.toMillis(30)

		// Read (and not used) by DismissDialogListener
		const val DEFAULT_FLAG = 0
	}
}
