/*
 * Hosts the room details screen for a room whose control unit is not yet identified. The room
 * arrives as JSON in the navigation arguments and is parsed in onAttach into a
 * RoomDetailsCreateRoomPresenter, which the binding, scan start and activity results then share.
 * QR scan results either start periodic polling for a commissioned unit or hand a room JSON to the
 * presenter. The presenter calls back through the View methods to show loaders and dialogs, move
 * on to the regular room details screen, or finish the activity.
 */
package com.renbevia.hcl.commissioning.room.details

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import app.ui.base.CommissioningController
import com.renbevia.hcl.commissioning.R
import com.renbevia.hcl.commissioning.data.models.Room
import com.renbevia.hcl.commissioning.demo.DemoPollingTask
import com.renbevia.hcl.commissioning.details.controlunit.ControlUnitCallbackDispatcher
import com.renbevia.hcl.commissioning.loader.LoaderType
import com.renbevia.hcl.commissioning.logger.Logger
import com.renbevia.hcl.commissioning.scanner.QRScannerUseCase
import com.renbevia.hcl.commissioning.utils.JsonException
import app.ui.DialogHelper
import app.ui.JsonUtils
import app.databinding.RoomHeaderBinding
import loader.LoaderDialogFragment
import androidx.navigation.fragment.findNavController
import app.common.NavigationHelper
import app.common.CameraPermissions
import java.util.Timer
import java.util.concurrent.TimeUnit

class RoomDetailsUnidentifiedFragment : Fragment(), RoomDetailsCreateRoomPresenter.View {

    /**
     * Holds the room JSON under the argument name room, read lazily on first access.
     */
    private val args: RoomDetailsUnidentifiedFragmentArgs by navArgs()

    internal lateinit var binding: RoomHeaderBinding

    internal lateinit var presenter: RoomDetailsCreateRoomPresenter

    /**
     * Non-null while a scanning dialog is considered shown; showPending and showCancelled keep
     * this in step.
     */
    internal var scanningDialog: RoomDetailsBottomSheetFragment? = null

    /**
     * At most one loader is tracked; showLoader dismisses the previous one before replacing it.
     */
    var loaderDialog: LoaderDialogFragment? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val room = try {
            JsonUtils.parseRoom(args.room)
        } catch (e: JsonException) {
            Logger.log(
                Logger.LogType.ERROR,
                "Can not parse json string to nullable Room"
            )
            null
        }
        // On a parse failure or a null room, the screen closes at once and the presenter is not
        // created.
        if (room == null) {
            close()
            return
        }
        // The application context is passed so that the presenter does not hold the attaching
        // activity's context.
        presenter = RoomDetailsCreateRoomPresenter(this, room, context.applicationContext)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = RoomHeaderBinding.inflate(
            inflater,
            container, false
        )
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.setHeader(presenter)
        // The same menu listener type serves both the bottom navigation here, built with this
        // fragment, and the scan start below, built with the presenter.
        binding.bottomNav.setOnNavigationItemSelectedListener(
            RoomDetailsMenuListener(
                4,
                this
            )
        )
        binding.executePendingBindings()
        // Scanning starts as soon as the view exists and is stopped again in onPause.
        presenter.startScan(
            RoomDetailsMenuListener(
                5,
                presenter
            )
        )
    }
    
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        CameraPermissions.onPermissionResult(
            requestCode,
            grantResults,
            ControlUnitCallbackDispatcher(requestCode, 2, this)
        )
    }
    
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed scans are ignored; only RESULT_OK results go on to the request code
        // checks.
        if (resultCode != Activity.RESULT_OK)
            return
        if (requestCode == QRScannerUseCase.UNIDENTIFIED_CONTROL_UNIT_COMMISSIONED.requestCode) {
            val controlUnitJson = data?.getStringExtra("controlUnit")
            val controlUnit = JsonUtils.parseControlUnit(controlUnitJson)
            CommissioningController.controlUnit = controlUnit
            // A control unit that fails to parse still sets the shared controlUnit to
            // null. Polling starts only for a parsed one.
            if (controlUnit != null) {
                presenter.view.showPending()
                // Any earlier polling timer is cancelled first, so only one timer polls at a time.
                presenter.scanTimer?.cancel()
                // The polling period is 10 seconds, which is 10000 ms.
                val period = TimeUnit.SECONDS.toMillis(10)

                val task = Timer("Control unit scan timer")
                val pollTask = DemoPollingTask(presenter, 1)
                // Runs the first poll at once (delay 0), then every 10000 ms, until the
                // presenter's scanTimer is cancelled.
                task.scheduleAtFixedRate(pollTask, 0, period)
                presenter.scanTimer = task
            }
        } else if (requestCode == QRScannerUseCase.UNIDENTIFIED_CONTROL_UNIT_NOT_COMMISSIONED.requestCode) {
            // Both the not-commissioned and the new-room results pass the room JSON, possibly
            // null, to the presenter for parsing.
            val roomJson = data?.getStringExtra("room")
            presenter.parseRoom(roomJson)
        } else if (requestCode == QRScannerUseCase.CREATE_NEW_ROOM.requestCode) {
            val roomJson = data?.getStringExtra("room")
            presenter.parseRoom(roomJson)
        }
    }

    /**
     * Chooses its path on the shared controlUnit: if a unit is set, it stops scanning and opens
     * the regular room screen with the room as JSON; otherwise it reconnects and finishes the host
     * activity.
     */
    override fun updateRoom(room: Room) {
        if (CommissioningController.controlUnit != null) {
            presenter.stopScanning()
            val json = JsonUtils.gson.toJson(room)
            val directions = RoomDetailsUnidentifiedFragmentDirections.actionRoomDetailsUnidentifiedToRegular(json)
            val navController = findNavController()
            val actionId = directions.actionId
            val arguments = directions.arguments
            // Look the action up on the current destination first, then on the graph
            val action = navController.currentDestination?.getAction(actionId)
                ?: navController.graph.getAction(actionId)
            if (action != null) {
                val currentDestination = navController.currentDestination
                // Navigates only if not already at the action's destination, so a repeated call
                // does not push the same screen twice.
                if (currentDestination == null || currentDestination.id != action.destinationId) {
                    navController.navigate(actionId, arguments, null, null)
                }
            }
        } else {
            presenter.connect()
            // The host activity is taken from the presenter's view, so finishing is skipped when
            // no activity is attached.
            val hostActivity = presenter.view.getActivity()
            if (hostActivity != null) {
                NavigationHelper.finishActivity(hostActivity, true)
            }
        }
    }

    override fun hideLoader() {
        try {
            loaderDialog?.dismiss()
            // Cleared only if dismiss did not throw; after a failure the old reference stays.
            loaderDialog = null
        } catch (e: IllegalStateException) {
            Logger.report(Logger.LogType.WARNING, "Trying to remove the dialog, but activity was already dismissed...")
        }
    }

    override fun showLoader(loaderType: LoaderType) {
        loaderDialog?.dismiss()
        val dialog = LoaderDialogFragment()
        dialog.loaderType = loaderType
        try {
            dialog.show(childFragmentManager, "loader")
        } catch (e: IllegalStateException) {
            Logger.report(Logger.LogType.WARNING, "Tried to show loader, but activity already dismissed.")
        }
        // Stored even when show failed, so the next showLoader or hideLoader still tries to
        // dismiss it.
        loaderDialog = dialog
    }

    override fun onPresenterClosed() {
    }

    override fun getFragment(): Fragment {
        return this
    }

    /**
     * Reconnects through the presenter before leaving; activity?.onBackPressed() does nothing when
     * the fragment is detached.
     */
    override fun close() {
        presenter.connect()
        activity?.onBackPressed()
    }

    override fun showMessage(message: String?) {
        context?.let { DialogHelper.showMessageDialog(it, message, null) }
    }

    override fun showErrorResource(resourceId: Int) {
        activity?.let {
            DialogHelper.showErrorMessageWithAction(
                it,
                R.string.error_commissioning,
                null
            )
        }
    }


    /**
     * Builds the argument bundle by hand under the key room and uses the same duplicate-navigation
     * guard as updateRoom.
     */
    override fun displayRoom(room: Room) {
        presenter.stopScanning()
        val json = JsonUtils.gson.toJson(room)
        val navController = findNavController()
        val args = Bundle()
        args.putString("room", json)
        val actionId = R.id.action_roomDetailsUnidentified_to_roomDetailsFragment
        // Look the action up on the current destination first, then on the graph
        val action = navController.currentDestination?.getAction(actionId)
            ?: navController.graph.getAction(actionId)
        if (action != null) {
            val currentDestination = navController.currentDestination
            if (currentDestination == null || currentDestination.id != action.destinationId) {
                navController.navigate(actionId, args, null, null)
            }
        }
    }

    override fun showPending() {
        // Only one scanning dialog is shown at a time; further calls return until showCancelled
        // clears the reference.
        if (scanningDialog != null) {
            return
        }
        val dialog = RoomDetailsBottomSheetFragment()
        dialog.pendingAction = RoomDetailsDeferredTask(
            6, this
        )
        try {
            dialog.show(childFragmentManager, "scanning-in-progress")
        } catch (e: IllegalStateException) {
            Logger.report(Logger.LogType.DEBUG, "Try to show scanning progress dialog, but activity already dismissed")
        }

        // Stored even if show threw, so later showPending calls still return early until
        // showCancelled runs.
        scanningDialog = dialog
    }


    override fun showCancelled() {
        try {
            scanningDialog?.dismiss()
        } catch (e: IllegalStateException) {
            Logger.report(Logger.LogType.WARNING, "Try to hide scanningInProgressScreen but fragment was detached")
        }
        // Cleared whether or not dismiss succeeded, which lets the next showPending create a new
        // dialog.
        scanningDialog = null
    }

   

    override fun onPause() {
        // Stops scanning before the fragment pauses, so scanning does not keep running while the
        // screen is in the background.
        presenter.stopScanning()
        super.onPause()
    }


    override fun onSaveInstanceState(outState: Bundle) {
        // Saves the presenter's current room, not the original argument, as JSON under the key
        // room.
        val json = JsonUtils.gson.toJson(presenter.room)
        outState.putString("room", json)
    }
}
