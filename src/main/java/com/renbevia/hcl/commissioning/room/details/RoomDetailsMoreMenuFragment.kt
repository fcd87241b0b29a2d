/*
 * Drives the room details more menu: onAttach decodes the room from the navigation arguments and
 * builds a RoomDetailsPresenter, which the binding uses and which calls back through the
 * RoomDetailsView methods. The presenter and binding are shared state that later callbacks read,
 * so onAttach must have assigned the presenter before onCreateView runs. On resume, the current
 * control unit is merged into the room and a save step runs; on pause, scanning stops. Button
 * states come from demo mode and firmware feature support, and the timetable actions delegate to
 * the two function objects or to RoomTimetableActivity.
 */
package com.renbevia.hcl.commissioning.room.details

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import app.common.NavigationHelper
import app.ui.DialogHelper
import app.ui.FileUtils
import app.ui.JsonUtils
import app.ui.base.CommissioningController
import app.ui2.setDrawableAlpha
import com.renbevia.hcl.commissioning.R
import com.renbevia.hcl.commissioning.analytics.AnalyticsService
import com.renbevia.hcl.commissioning.data.models.ControlUnit
import com.renbevia.hcl.commissioning.loader.LoaderType
import com.renbevia.hcl.commissioning.logger.Logger
import com.renbevia.hcl.commissioning.room.timetable.RoomTimetableActivity
import com.renbevia.hcl.commissioning.utils.FeatureSupportUtil
import com.renbevia.hcl.commissioning.utils.JsonException
import app.databinding.RoomImagesBinding
import loader.LoaderDialogFragment

class RoomDetailsMoreMenuFragment : Fragment(), RoomDetailsPresenter.RoomDetailsView {
    private val navArgs: RoomDetailsMoreMenuFragmentArgs by navArgs()
    private var loaderDialog: LoaderDialogFragment? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // A JsonException is logged and treated as no room; a parsed room without a control unit
        // is also discarded by takeIf.
        val room = try {
            JsonUtils.parseRoom(navArgs.keyRoom)
        } catch (exception: JsonException) {
            Logger.logMessage(Logger.LogType.ERROR, "Can not parse json string to nullable Room")
            null
        }?.takeIf { it.controlUnit != null }

        // On this path, the method returns before presenter is assigned and the hosting activity
        // is finished.
        if (room == null) {
            Logger.log(Logger.LogType.ERROR, "Room and control unit can not be null")
            activity?.let {
                NavigationHelper.finishActivity(it, false)
            }
            return
        }

        presenter = RoomDetailsPresenter(this, room, context.applicationContext)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding must be assigned before updateButtonVisibility, because that method reads
        // binding and presenter.
        binding = RoomImagesBinding.inflate(inflater, container, false)
        binding.setRoomImagesState(presenter)
        binding.executePendingBindings()
        updateButtonVisibility()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.imageFour.setOnClickListener(TimetableButtonClickListener(this))
    }

    override val fragment: Fragment
        get() = this

    override fun goBack() {
        activity?.onBackPressed()
    }

    override fun showMessage(message: String?) {
        activity?.let {
            DialogHelper.showMessageDialog(it, message, null)
        }
    }

    override fun showMessageResId(stringId: Int) {
        activity?.let {
            DialogHelper.showErrorMessage(it, stringId)
        }
    }

    override fun showLoader(loaderType: LoaderType) {
        // Any earlier loader is dismissed first, so at most one dialog is referenced by
        // loaderDialog.
        hideLoader()
        val dialog = LoaderDialogFragment()
        dialog.loaderType = loaderType
        try {
            dialog.show(childFragmentManager, "Room detail more fragment loader")
        } catch (exception: IllegalStateException) {
            Logger.log(
                Logger.LogType.WARNING,
                "Tried to show a loader, but fragment was not yet attached."
            )
        }
        loaderDialog = dialog
    }

    /**
     * Reports whether a dialog reference is held, not whether it is actually visible.
     */
    override fun isLoaderShown() = loaderDialog != null

    override fun hideLoader() {
        loaderDialog?.dismiss()
        loaderDialog = null
    }

    // Nothing to update in the more menu
    override fun onRoomUpdated() {
    }

    override fun onResume() {
        super.onResume()
        val controlUnit = CommissioningController.controlUnit
        if (controlUnit != null) {
            // Take over a newer stored timetable of the same control unit
            val newTimetable =
                presenter.onRoomDeleted().getDeviceIds().find {
                    it.bluetoothMac == controlUnit.bluetoothMac
                            && it.lastModificationTime > controlUnit.lastModificationTime
                }
                    ?.timetable

            newTimetable?.run { controlUnit.timetable = this }
            // The control unit is written into the room before the save step below, so the save
            // sees the merged timetable.
            presenter.room.controlUnit = controlUnit
        }
        // The save step runs on every resume, even when no current control unit exists.
        presenter.execute(StepCallback(presenter, StepCallback.StepName.SAVE_ROOM))
    }

    override fun refreshViews() {
        updateButtonVisibility()
    }

    override fun onPause() {
        super.onPause()
        presenter.stopScan()
    }

    /**
     * Returns true when a blocking error dialog was shown and false when demo mode may proceed;
     * without an activity it returns false. If the control unit or its firmware version is null,
     * the second check compares null with false and fails, and the third one yields the
     * unsupported message.
     */
    override fun onDemoModeCheck() = activity?.let { host ->
        when {
            !presenter.isDemoMode() -> {
                DialogHelper.showErrorMessageWithAction(host, R.string.demo_not_authorized_key, null)
                true
            }
            presenter.room.controlUnit?.firmwareVersion?.bleAppVersion?.isValid() == false -> {
                DialogHelper.showErrorMessageWithAction(host, R.string.version_mismatch_message, null)
                true
            }
            presenter.room.controlUnit?.firmwareVersion?.bleAppVersion?.let {
                FeatureSupportUtil.isFeatureSupported(FeatureSupportUtil.Feature.DEMO_MODE, null, it)
            } != true -> {
                DialogHelper.showErrorMessageWithAction(host, R.string.demo_mode_unsupported_android, null)
                true
            }
            else -> false
        }
    } ?: false

    override fun sendBackupEmail(logUri: Uri?) {
        val host = activity ?: run {
            Logger.log(Logger.LogType.ERROR, "Can not send email backup, because context is null")
            return
        }
        // Analytics are logged only when sharing the log succeeds; otherwise an error message is
        // shown.
        if (FileUtils.shareRoomLog(host, presenter.room, logUri)) {
            val analyticsService = AnalyticsService.getInstance(host)
            val controlUnit: ControlUnit = presenter.room.controlUnit
            val bundle = Bundle()
            AnalyticsService.addControlUnit(bundle, controlUnit)
            analyticsService.logEvent(AnalyticsService.Event.EMAIL_CONTROL_UNIT_BACKUP, bundle)
        } else {
            showMessageResId(R.string.connection_logs_email_Subject_failed)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The room is stored as Gson JSON under the "room" key.
        outState.putString("room", JsonUtils.getGson().toJson(presenter.room))
    }

    /**
     * Updates the more buttons availability according to demo mode and the control unit firmware
     */
    private fun updateButtonVisibility() {
        // The flag for imageTwo is true only in demo mode with DEMO_MODE supported by the BLE app
        // version; a missing version yields false.
        binding.imageTwo.setDrawableAlpha(presenter.isDemoMode() &&
                presenter.room.controlUnit?.firmwareVersion?.bleAppVersion?.let {
                    FeatureSupportUtil.isFeatureSupported(FeatureSupportUtil.Feature.DEMO_MODE, null, it)
                } == true, R.drawable.ic_night_mode)
        // The flag for imageFour requires TIMETABLE support and either demo mode or an existing
        // timetable on the control unit.
        binding.imageFour.setDrawableAlpha(
                presenter.room.controlUnit?.firmwareVersion?.bleAppVersion
                        ?.let { FeatureSupportUtil.isFeatureSupported(FeatureSupportUtil.Feature.TIMETABLE, null, it) } == true &&
                        (presenter.isDemoMode() || presenter.room.controlUnit?.timetable != null),
                R.drawable.ic_timetable)
    }

    /** Lets the user pick one of the stored timetables for this control unit. */
    fun chooseExistingTimetable() {
        CreateTimetableChooser(this).invoke()
    }

    /** Gives the control unit a new timetable. */
    fun createTimetable() {
        CreateTimetablePresenterAction(this).invoke()
    }

    fun openTimetable(controlUnit: ControlUnit) {
        // The control unit travels to RoomTimetableActivity as Gson JSON in the "controlUnit"
        // extra.
        Intent(requireContext(), RoomTimetableActivity::class.java).apply {
            putExtra(
                    "controlUnit",
                    JsonUtils.getGson().toJson(controlUnit)
            )
        }.also { controlUnitIntent ->
            NavigationHelper.startFragmentActivityWithDefaults(
                    controlUnitIntent,
                    this,
                    R.anim.scale_x_reverse_fragment_close,
                    4
            )
        }
    }

    /**
     * Assigned in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: RoomImagesBinding
    /**
     * Assigned in onAttach only when a room with a control unit was decoded.
     */
    lateinit var presenter: RoomDetailsPresenter
}
