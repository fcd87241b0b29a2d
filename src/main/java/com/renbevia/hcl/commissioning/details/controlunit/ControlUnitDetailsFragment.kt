/*
 * Shows one control unit's details as a list and sends the bottom navigation actions to a
 * presenter. onCreate reads the control unit (a JSON extra) and the display mode from the
 * arguments. It builds the presenter only when a unit is present and otherwise finishes the
 * hosting activity. onViewCreated wires the list, divider and navigation, then starts the
 * presenter. The presenter calls back through the view interface: showDetails fills the adapter,
 * hideLoading re-enables editing, showEmpty offers to close the screen and updateMenu sets the
 * commission icon state.
 */
package com.renbevia.hcl.commissioning.details.controlunit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.CallbackDispatcher
import app.ui.base.CallbackHandler
import app.ui.base.CommissioningController
import com.renbevia.hcl.commissioning.R
import com.renbevia.hcl.commissioning.communication.blemanager.BleActionDispatcher
import com.renbevia.hcl.commissioning.data.models.ControlUnit
import com.renbevia.hcl.commissioning.data.models.ControlUnitStatus
import com.renbevia.hcl.commissioning.logger.Logger
import app.databinding.ControlUnitDetailsBinding3 as ControlUnitDetailsBinding
import app.ui2.runOnUiThreadSafe
import app.ui2.setMenuIconEnabled
import app.ui.DialogHelper
import app.ui.CodecUtils
import app.uimodel.ControlUnitUIModel

/**
 * Control unit detail screen.
 */
class ControlUnitDetailsFragment : Fragment(),
    ControlUnitDetailsPresenter.ControlUnitDetailsView, ControlUnitDetailsAdapter.ControlUnitItem {
    /** Presenter displaying control unit details. */
    lateinit var controlUnitDetailsPresenter: ControlUnitDetailsPresenter

    /** Binding properties for this control unit details screen. */
    private lateinit var binding: ControlUnitDetailsBinding

    /** Control unit for which details are displayed. */
    var controlUnit: ControlUnit? = null

    /** List of different mode rows. */
    lateinit var rcDeviceDetails: RecyclerView

    /** [ControlUnitDetailsMode] used for display data. */
    private lateinit var detailsMode: ControlUnitDetailsMode

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        controlUnit = CodecUtils.getJsonExtra(arguments, "controlUnit", ControlUnit::class.java)

        // A missing mode argument, or one of another type, falls back to READ_ONLY through the
        // safe cast and the elvis operator.
        detailsMode = arguments?.getSerializable("controlUnitDetailMode") as? ControlUnitDetailsMode
            ?: ControlUnitDetailsMode.READ_ONLY

        if (controlUnit != null) {
            // The presenter exists only when a control unit came in; finishScreen checks
            // isInitialized for this reason.
            controlUnitDetailsPresenter = ControlUnitDetailsPresenter(this, controlUnit!!)
        } else {
            finishScreen()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ControlUnitDetailsBinding.inflate(inflater, container, false)

        // The mode is set on the binding before the root is returned, so the layout's
        // mode-dependent parts use it.
        binding.mode = detailsMode

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The adapter is read lazily by BleActionDispatcher kind 1, so rcDeviceDetails may be assigned after
        // this line and the adapter may be replaced later.
        val dividerItemDecoration = ControlUnitDividerDecoration(view.context, BleActionDispatcher(1, this))

        rcDeviceDetails = binding.recyclerView
        rcDeviceDetails.addItemDecoration(dividerItemDecoration)

        binding.bottomNav.run {
            itemIconTintList = null
            // Each selection returns true, so the tapped item is marked selected. Items other than
            // more_menu and commission go to CallbackDispatcher kind 20.
            setOnNavigationItemSelectedListener {
                when (it.itemId) {
                    R.id.more_menu -> controlUnitDetailsPresenter.openMoreMenu()
                    R.id.commission -> controlUnitDetailsPresenter.startCommissioning()
                    else -> CallbackDispatcher(20, this@ControlUnitDetailsFragment).onNavigationItemSelected(it)
                }
                true
            }
        }

        // The presenter is started last, after rcDeviceDetails and the bottom navigation exist,
        // because its callbacks such as showDetails and updateMenu use them.
        controlUnitDetailsPresenter.start(detailsMode)
    }

    override fun onResume2() {
        // Reachable: CallbackHandler kind 3 asks the unit for its network info, then updates the menu.
        runOnUiThreadSafe(CallbackHandler(3, this))
    }

    override fun onPause() {
        // The presenter's scan is stopped each time the fragment pauses.
        controlUnitDetailsPresenter.stopScan()

        super.onPause()
    }

    override fun showDetails(list: ControlUnitUIModel?) {
        // Editing stays disabled, and the change is applied at once rather than on the next frame.
        // hideLoading enables editing again.
        binding.setEditable(false)
        binding.executePendingBindings()

        // A null model only logs the error and leaves any earlier adapter in place.
        if (list == null) {
            Logger.log(Logger.LogType.ERROR, "Failed to get control unit information. There is nothing to show.")
            return
        }

        // Each call replaces the adapter with a new one built from this model.
        rcDeviceDetails.adapter = ControlUnitDetailsAdapter(list, this)
    }

    override fun goBack() {
        activity?.onBackPressed()
    }

    /**
     * Finishes this fragment screen.
     */
    private fun finishScreen() {
        activity?.let {
            // The presenter is not created when no control unit was passed.
            if (::controlUnitDetailsPresenter.isInitialized) {
                controlUnitDetailsPresenter.stopScan()
            }
            it.finish()
            // The slide animation is set right after finish, so the screen leaves to the right.
            it.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
        }
    }

    override fun showEmpty() {
        activity?.let {
            // The dialog's action finishes the screen, so an empty unit is not left on display.
            DialogHelper.showErrorMessageWithAction(it, R.string.control_unit_details_empty_error) {
                finishScreen()
            }
        }
    }

    override fun showTitle(title: Int) {
        activity?.let {
            DialogHelper.showErrorMessageWithAction(it, R.string.control_unit_details_error, null)
        }
    }

    override fun showLoading() {
    }

    override fun hideLoading() {
        binding.setEditable(true)
        binding.executePendingBindings()
    }

    // After the off mode was changed elsewhere (DispatchRunnable kind 19), the details are built again.
    fun setOverriddenOffMode() = controlUnitDetailsPresenter.buildDetails()

    override fun getFragment(): Fragment {
        return this
    }

    override fun updateMenu() {
        val controlUnitConnected = CommissioningController.isDeviceReachable()
        val controlUnitCommissioned = CommissioningController.controlUnit?.status == ControlUnitStatus.COMMISSIONED
        // Both conditions must hold. For example, a reachable but uncommissioned unit gives false,
        // and false is passed for the commission icon.
        val reorderVisible = controlUnitConnected && controlUnitCommissioned

        activity?.let {
            binding.bottomNav.menu.findItem(R.id.commission)?.setMenuIconEnabled(
                it, reorderVisible, R.drawable.ic_commission, true
            )
        }
    }

    override fun isLoading(): Boolean {
        // With no activity there is nowhere to show a dialog, so the method returns false without
        // checking.
        val activity = activity ?: return false

        // The method returns true after showing an error when the unit is unreachable or not
        // commissioned.
        if (!CommissioningController.isDeviceReachable() || !CommissioningController.isCommissioned()) {
            DialogHelper.showErrorMessageWithAction(activity, R.string.control_unit_details_incomplete_error_message, null)
            return true
        }

        return false
    }
}
