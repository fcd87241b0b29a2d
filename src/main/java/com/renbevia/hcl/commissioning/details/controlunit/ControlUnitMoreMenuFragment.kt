/*
 * Shows the "More" menu for a control unit and carries out its actions through a presenter, which
 * is built on attach from the navigation argument. The presenter scans only while the fragment is
 * resumed. The view methods it calls show at most one tracked loader dialog, error dialogs, a
 * confirmation before the factory reset and navigation to the off mode rotary screen. isAttached
 * and isBusy work as guards: each returns true after showing an error when an action should not go
 * on, and false when no activity is attached.
 */
package com.renbevia.hcl.commissioning.details.controlunit

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.ui.base.CommissioningController
import com.renbevia.hcl.commissioning.R
import com.renbevia.hcl.commissioning.data.models.ControlUnit
import com.renbevia.hcl.commissioning.loader.LoaderType
import com.renbevia.hcl.commissioning.logger.Logger
import app.databinding.ControlUnitSettingsBinding
import app.ui2.runOnUiThreadSafe
import loader.LoaderDialogFragment
import app.ui.DialogHelper

/**
 * A "More" menu for control unit details.
 */
class ControlUnitMoreMenuFragment :
    Fragment(),
    ControlUnitMoreMenuPresenter.ControlUnitMoreMenuView {
    /** Loader dialog fragment currently shown. */
    private var loaderDialog: LoaderDialogFragment? = null

    /**
     * Shows an error and returns true when the control unit is not reachable or not commissioned.
     */
    override fun isAttached(): Boolean {
        val activity = activity ?: return false

        if (!CommissioningController.isDeviceReachable() || !CommissioningController.isCommissioned()) {
            DialogHelper.showErrorMessageWithAction(activity, R.string.control_unit_details_incomplete_error_message, null)
            return true
        }

        return false
    }

    /**
     * Shows an error and returns true when the off mode rotary settings can not be opened.
     */
    override fun isBusy(): Boolean {
        val activity = activity ?: return false

        // The reachability and commissioning check runs first, so only the first failing condition
        // shows its dialog.
        if (isAttached()) {
            return true
        }

        // A missing unit, firmware version or BLE app version is treated like an invalid one,
        // because the safe-call chain yields null and null != true.
        if (CommissioningController.controlUnit?.firmwareVersion?.bleAppVersion?.isValid() != true) {
            DialogHelper.showErrorMessageWithAction(activity, R.string.control_unit_firmware_invalid_error, null)
            return true
        }

        if (!ControlUnitMoreMenuPresenter.isOffModeRotaryAvailable()) {
            DialogHelper.showErrorMessageWithAction(activity, R.string.off_mode_rotary_unavailable_error, null)
            return true
        }

        return false
    }

    /**Navigation arguments */
    private val args by navArgs<ControlUnitMoreMenuFragmentArgs>()

    /** Binding for this fragment. */
    lateinit var binding: ControlUnitSettingsBinding

    /** Presenter used to show menu list. */
    lateinit var presenter: ControlUnitMoreMenuPresenter

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The presenter is created in onAttach so it exists before onViewCreated binds it; the
        // navigation args are already set by then.
        presenter = ControlUnitMoreMenuPresenter(
            this, args.controlUnit
        )
    }

    override fun onResume() {
        super.onResume()

        // Scanning runs between onResume and onPause; showControlUnit and finishScreen also stop
        // it before leaving.
        presenter.startScan(null)
    }

    override fun onPause() {
        super.onPause()

        presenter.stopScan()
    }

    override fun showControlUnit(controlUnit: ControlUnit) {
        val action =
            ControlUnitMoreMenuFragmentDirections.actionControlUnitMoreMenuFragmentToOffModeRotaryFragment(controlUnit)

        // The scan is stopped before navigating, so it does not continue while the off mode rotary
        // screen is shown.
        presenter.stopScan()

        findNavController().navigate(action)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ControlUnitSettingsBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The presenter is itself the binding variable, so layout expressions read from it
        // directly.
        binding.controlUnitSettings = presenter
        binding.executePendingBindings()
        // Invalidating all bound values and then executing them are handed to runOnUiThreadSafe as
        // two separate steps, so the layout is rebuilt from the presenter's current state.
        runOnUiThreadSafe {
            binding.invalidateAll()
        }
        runOnUiThreadSafe {
            binding.executePendingBindings()
        }
    }

    override fun onResume2() {
        runOnUiThreadSafe {
            binding.invalidateAll()
        }
        runOnUiThreadSafe {
            binding.executePendingBindings()
        }
    }

    override fun showLoader(loaderType: LoaderType) {
        // Any earlier loader is dismissed first, so loaderDialog refers to at most one dialog.
        hideLoader()

        val newDialogFragment = LoaderDialogFragment().apply {
            this.loaderType = loaderType
        }

        // show throws IllegalStateException once the fragment state is saved. The exception is
        // logged, and the new dialog is still stored, so hideLoader will try to dismiss it later.
        try {
            childFragmentManager.let {
                newDialogFragment.show(it, "MoreMenuFragmentDialog")
            }
        } catch (e: IllegalStateException) {
            Logger.log(Logger.LogType.WARNING, "Should show loader dialog, but fragment already dismissed.")
        }
        loaderDialog = newDialogFragment
    }

    override fun hideLoader() {
        try {
            // loaderDialog is cleared only when dismiss succeeds; on IllegalStateException the old
            // reference stays.
            loaderDialog?.dismiss()
            loaderDialog = null
        } catch (e: IllegalStateException) {
            Logger.log(Logger.LogType.WARNING, "Should dismiss loader dialog, but fragment already dismissed.")
        }
    }

    override fun navigateBack() {
        activity?.let {
            // Two of the three callbacks hide the loader first: one then lets the presenter go
            // back, and the other finishes this screen. The third callback is null.
            DialogHelper.showThreeButtonDialog(it, {
                hideLoader()
                presenter.navigateBack()
            }, {
                hideLoader()
                finishScreen()
            }, null)
        }
    }

    /**
     * Finishes this fragment screen.
     */
    override fun finishScreen() {
        activity?.let {
            presenter.stopScan()
            // The screen is left through the activity's back handling rather than by finishing the
            // activity.
            it.onBackPressed()
        }
    }

    /**
     * Asks before the factory reset of the control unit; ControlUnitMoreMenuTask 0 then resets it.
     */
    override fun openEditor() {
        activity?.let {
            // Cancelling the dialog does nothing; only the confirm button runs
            // ControlUnitMoreMenuTask kind 0.
            DialogHelper.createDialog(it, R.style.AlertDialogTheme, R.string.dialog_confirm_title,
                R.string.control_unit_factory_reset_confirm_message, R.string.dialog_confirm_yes,
                ControlUnitMoreMenuTask(this, 0), R.string.button_cancel, null, null)
        }
    }

    override fun getFragment(): Fragment {
        return this
    }

    override fun showErrorResource(message: Int) {
        activity?.let {
            DialogHelper.showErrorMessageWithAction(it, message, null)
        }
    }

    override fun showErrorMessage(vararg messageParts: Any?) {
        activity?.let {
            // The message parts fill the string's format placeholders in order. For example, two
            // parts fill its first two placeholders.
            val message = it.getString(R.string.control_unit_discarding_in_sequence, *messageParts)

            DialogHelper.showMessageDialog(it, message, null)
        }
    }
}
