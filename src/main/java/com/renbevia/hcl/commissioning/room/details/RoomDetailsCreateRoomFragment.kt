/*
 * Lets the user name and set up a new Room: onAttach parses the room from the navigation arguments
 * and builds the presenter, the layout binds to that presenter, and the presenter calls back
 * through the view methods here to show loaders, dialogs and navigation. The presenter is
 * lateinit, so every later lifecycle step depends on onAttach having assigned it. A location can
 * arrive three ways: an activity result with request code 12, a permission result with request
 * code 2, or confirming showLocation. All three end in presenter.saveLocation. setInputEnabled
 * switches the name field and soft keyboard, and most dialog buttons call it again. The completion
 * callbacks open the room list.
 */
package com.renbevia.hcl.commissioning.room.details

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.RecyclerView
import app.common.LocationPermissions
import app.common.NavigationHelper
import app.databinding.RoomEditBinding
import loader.LoaderDialogFragment
import app.ui.DialogHelper
import app.ui.base.CommissioningController
import app.ui.JsonUtils
import app.ui2.runOnUiThreadSafe
import app.ui2.setupInputFilters
import com.google.gson.JsonSyntaxException
import com.renbevia.hcl.commissioning.data.models.Location
import com.renbevia.hcl.commissioning.data.models.Room
import com.renbevia.hcl.commissioning.loader.LoaderType
import com.renbevia.hcl.commissioning.logger.Logger
import com.renbevia.hcl.commissioning.utils.AppConstants
import com.renbevia.hcl.commissioning.utils.JsonException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Fragment screen.
 * Edit room properties for a new Room.
 */

class RoomDetailsCreateRoomFragment :
    Fragment(),
    RoomDetailsCreateRoomPresenter2.RoomDetailsCreateRoomView {

    /**
     * Assigned only at the end of onAttach, after the room parses. onViewCreated, onPause,
     * onSaveInstanceState and the dialog actions all read it.
     */
    lateinit var presenter: RoomDetailsCreateRoomPresenter2
    lateinit var binding: RoomEditBinding
    /**
     * Holds the current loader so stopLoading can dismiss it and showLoader can replace it.
     */
    private var loaderDialog: LoaderDialogFragment? = null
    /**
     * Kept so the next showMessage dismisses the previous message dialog before building a new
     * one.
     */
    var alertDialog: AlertDialog? = null
    /**
     * Supplies the room as a JSON string, which onAttach parses.
     */
    private val navArgs by navArgs<RoomDetailsCreateRoomFragmentArgs>()

    /**
     * Creation completion takes the same route as upload completion, opening the room list.
     */
    override fun onCreationFinished() {
        onUploadFinished()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result other than OK, such as a cancel, only re-enables the name field, whatever the
        // request code.
        if (resultCode != Activity.RESULT_OK) {
            setInputEnabled(true)
            return
        }
        // Only request code 12 is read for a location. Other OK results do nothing.
        if (requestCode == 12) {
            val locationJson: String? = data?.getStringExtra("location")
            if (locationJson == null) {
                showError(2131951879)
            } else {
                try {
                    // The inner try turns Gson's JsonSyntaxException into JsonException. The outer
                    // catch then logs it and shows the same error as a missing extra.
                    val location: Location = try {
                        JsonUtils.gson.fromJson(locationJson, Location::class.java)
                    } catch (exception: JsonSyntaxException) {
                        throw JsonException("Failed to parse object from Json.", exception)
                    }
                    presenter.saveLocation(location)
                } catch (exception: JsonException) {
                    Logger.writeLog(Logger.LogType.ERROR, "Failed to get location info from data.")
                    showError(2131951879)
                }
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A JsonException from parsing becomes a null room, which takes the early return below.
        val room: Room? = try {
            JsonUtils.parseRoom(navArgs.room)
        } catch (exception: JsonException) {
            Logger.log(Logger.LogType.ERROR, "Can not parse json string to nullable Room")
            null
        }

        // With no room, the screen is left through a back press and presenter is not assigned.
        if (room == null) {
            presenter.connectDevice()
            activity?.onBackPressed()
            return
        }

        // The presenter receives this view, the parsed room and the application context.
        presenter = RoomDetailsCreateRoomPresenter2(this, room, context.applicationContext)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment framework adds the returned root to the
        // container itself.
        binding = RoomEditBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // executePendingBindings applies the presenter-bound values at once, so the code below
        // sees and overwrites current view state.
        binding.roomDetails = presenter
        binding.executePendingBindings()
        // When the input filter's callback fires, the keyboard is hidden before the value is
        // passed to RoomDetailsCreateRoomCallback.
        binding.roomName.setupInputFilters { hideKeyboard(); RoomDetailsCreateRoomCallback(0, this).invoke(it) }

        var newLocationName: String? = null
        // A saved name is used only when the key exists, and it is removed from the bundle once
        // read. A name equal to the default room name, ignoring case, counts as no name, so the
        // bound value stays.
        if (savedInstanceState != null && savedInstanceState.containsKey("createRoomEditTextName")) {
            newLocationName = savedInstanceState.getString("createRoomEditTextName")
            savedInstanceState.remove("createRoomEditTextName")
            if (newLocationName.equals(
                    AppConstants.RoomNames.DEFAULT_NAME,
                    ignoreCase = true
                )
            ) {
                newLocationName = null
            }
        }
        // Only a restored, non-default name is written into the field here. In every case onResume
        // enables input.
        if (newLocationName != null) {
            binding.roomName.setText(newLocationName)
            setInputEnabled(true)
        }

        // The adapter gets a list built once per view creation. Later presenter changes do not
        // rebuild it.
        val items: List<RoomDetailsItem> = presenter.buildAdapterItems()
        val adapter = RoomDetailsCreateRoomAdapter(items)
        binding.roomList.adapter = adapter

        // The decoration receives two dimension sizes and a predicate. The predicate is true only
        // for positions whose presenter-detected type is TYPE_INFO_BUTTON.
        binding.roomList.addItemDecoration(
            SpacingItemDecoration(
                view.context,
                resources.getDimensionPixelSize(2131100454),
                resources.getDimensionPixelSize(2131100453)
            ) { parent: RecyclerView, itemView: View, position: Int ->
                presenter.onDetectViewType(parent, itemView, position) ==
                    RoomDetailsCreateRoomAdapter.TYPE_INFO_BUTTON
            }
        )
    }

    override fun onResume() {
        super.onResume()
        // Each resume re-enables the field and requests the keyboard, even if a dialog disabled
        // input before the pause.
        setInputEnabled(true)
    }

    override fun onPause() {
        // The keyboard is hidden and the presenter's scan stopped before super.onPause.
        hideKeyboard()
        presenter.stopScan()
        super.onPause()
    }

    override fun getFragment(): Fragment {
        return this@RoomDetailsCreateRoomFragment
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The room is stored as JSON under the key "room".
        val room: Room = presenter.room
        val roomStr: String = JsonUtils.gson.toJson(room)
        outState.putString("room", roomStr)
    }

    override fun requestLocationPermission() {
        val activity = activity ?: return
        // The first button asks the presenter for location permissions, and the second only
        // re-enables input.
        DialogHelper.createDialog(
            activity,
            2132017154,
            2131952305,
            2131951883,
            2131952107,
            { presenter.requestLocationPermissions() },
            2131951657,
            { setInputEnabled(true) },
            null
        )
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Only request code 2 is handled. The permission is checked again on the activity rather
        // than read from grantResults. If granted, the last known location goes to
        // LocationResultCallback with the presenter; otherwise the presenter's view shows the
        // location-disabled dialog.
        if (requestCode == 2) {
            val activity = activity ?: return
            val locationPermission = LocationPermissions.hasLocationPermission(activity)
            val view = presenter.roomView
            if (locationPermission) {
                val hostActivity = view.getActivity()
                if (hostActivity != null) {
                    LocationPermissions.fetchLastLocation(hostActivity) { location ->
                        LocationResultCallback(presenter, 0).invoke(location)
                    }
                }
            } else {
                view.showLocationDisabled()
            }
        }
    }

    override fun stopLoading() {
        // dismiss can throw IllegalStateException once the activity is gone. The field is cleared
        // only when dismiss returns normally.
        try {
            loaderDialog?.dismiss()
            loaderDialog = null
        } catch (e: IllegalStateException) {
            Logger.writeLog(
                Logger.LogType.WARNING,
                "Trying to remove the dialog, but activity was already dismissed..."
            )
        }
    }

    override fun showLoader(loaderType: LoaderType) {
        // The field is set before show, so a loader whose show threw is still what stopLoading
        // later dismisses.
        loaderDialog?.dismiss()
        val dialog = LoaderDialogFragment().apply { this.loaderType = loaderType }
        loaderDialog = dialog
        try {
            dialog.show(childFragmentManager, "loader")
        } catch (e: IllegalStateException) {
            Logger.writeLog(Logger.LogType.WARNING, "Tried to show a loader, but fragment was not yet attached.")
        }
    }

    override fun showMessage(message: String?) {
        val context = context ?: return
        alertDialog?.dismiss()

        // The dialog is not cancelable, so one of the buttons must close it. Both re-enable input,
        // and the positive button first asks the presenter to commission the control unit.
        val dialog = AlertDialog.Builder(context, 2132017154)
            .setTitle(2131951659)
            .setMessage(message)
            .setPositiveButton(2131951660) { _, _ ->
                presenter.commissionControlUnit()
                setInputEnabled(true)
            }
            .setNegativeButton(2131951657) { _, _ -> setInputEnabled(true) }
            .setCancelable(false)
            .create()

        // A BadTokenException is swallowed, which skips the text enlargement, but the dialog is
        // still stored for the next dismissal.
        try {
            dialog.show()
            DialogHelper.enlargeMessageText(dialog)
        } catch (e: WindowManager.BadTokenException) {
        }
        alertDialog = dialog
    }

    override fun showError(messageId: Int) {
        val context = activity ?: return

        // No follow-up action is attached to the error dialog.
        DialogHelper.showErrorMessageWithAction(context, messageId, null)
    }

    override fun showLocation(location: Location) {
        val context = activity ?: return

        // The title is the city, or a string resource when the city is null or empty. The time
        // uses HH:mm with Locale.ROOT, so 9:05 in the morning shows as 09:05. Confirming saves the
        // location, and the other choice disables input.
        val cityName = location.city
        DialogHelper.showConfirmDialog(
            context,
            if (!cityName.isNullOrEmpty()) {
                cityName
            } else {
                getString(2131952128)
            },
            SimpleDateFormat("HH:mm", Locale.ROOT).format(Date()),
            { presenter.saveLocation(location) },
            { setInputEnabled(false) })
    }

    override fun showLocationError() {
        val context = activity ?: return
        // Only one button is wired, to refreshRoom. This call passes 0 and null where the other
        // dialogs pass a second label and action.
        DialogHelper.createDialog(
            context,
            2132017154,
            2131952115,
            2131952114,
            2131952015,
            { refreshRoom() },
            0,
            null,
            null
        )
    }

    override fun showBleUnavailable() {
        val context = activity ?: return
        // The first action disconnects the device, and the second retries through refreshRoom.
        DialogHelper.createDialog(
            context,
            2132017154,
            2131951731,
            2131951838,
            2131952127,
            ::disconnectDevice,
            2131951655,
            ::refreshRoom,
            null
        )
    }

    override fun showLocationDisabled() {
        val context = activity ?: return
        // The first button asks for permissions again, and the second re-enables input.
        DialogHelper.createDialog(
            context,
            2132017154,
            2131951731,
            2131951855,
            2131952127,
            { presenter.requestLocationPermissions() },
            2131952047,
            { setInputEnabled(true) },
            null
        )
    }

    /**
     * Does nothing once detached. Enabling sets the soft input to always visible, requests the
     * keyboard after 100 ms, and puts the cursor at the end before taking focus. Disabling
     * reverses each step.
     */
    fun setInputEnabled(isEnabled: Boolean) {
        val activity: Activity = activity ?: return
        val nameEditText = binding.roomName

        nameEditText.isEnabled = isEnabled
        if (isEnabled) {
            activity.window.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
            )
            // Show the keyboard once the field can take focus
            nameEditText.postDelayed({
                // The activity is read again inside the delayed block because the fragment may
                // detach during the 100 ms. Then the manager is null and nothing is shown.
                val inputMethodManager =
                    this.activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                inputMethodManager?.showSoftInput(nameEditText, 0)
            }, 100)
            // The cursor goes after the last character, so a 7-character name gets selection index
            // 7.
            nameEditText.setSelection(nameEditText.length())
            nameEditText.requestFocus()
        } else {
            activity.window.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
            )
            hideKeyboard()
            nameEditText.clearFocus()
        }
    }

    private fun hideKeyboard() {
        val inputMethodManager =
            activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        // Uses the name field's window token, so it hides the keyboard for that field's window.
        inputMethodManager?.hideSoftInputFromWindow(binding.roomName.windowToken, 0)
    }

    override fun refreshRoom() {
        // Input is disabled first. With a BLE device, location is requested and the room list
        // opens at once. Otherwise the presenter connects and the list opens with true, but only
        // while the host activity exists.
        setInputEnabled(false)
        val bleDevice = CommissioningController.bleDevice
        if (bleDevice != null) {
            presenter.requestLocation()
            onUploadFinished()
        } else {
            val hostActivity = presenter.roomView.getActivity()
            if (hostActivity != null) {
                presenter.connectDevice()
                NavigationHelper.openRoomList(hostActivity, true)
            }
        }
    }

    override fun disconnectDevice() {
        presenter.stopScan()
        // The scan is stopped, then the room is serialized and passed with false to the navigation
        // action.
        val roomJson: String = JsonUtils.gson.toJson(presenter.room)
        val directions = RoomDetailsToRegularAction(roomJson, false)
        findNavController().navigate(directions)
    }

    override fun onUploadFinished() {
        // The activity is read inside the block, so a fragment detached by then skips navigation.
        runOnUiThreadSafe {
            val activity: Activity = activity ?: return@runOnUiThreadSafe Unit
            NavigationHelper.openRoomList(activity, false)
        }
    }

}
