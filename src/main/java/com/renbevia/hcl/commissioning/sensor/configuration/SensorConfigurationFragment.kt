/*
 * Shows a sensor's configuration as a list and forwards user actions to a
 * SensorConfigurationPresenter. onCreate decodes the control unit and sensor from the arguments
 * and builds the presenter; if either is missing it navigates up and leaves presenter null, so
 * later presenter calls do nothing. onViewCreated installs the adapter, the divider filter and the
 * bottom bar, then asks the presenter for rows, which come back through showItems and updateMenu.
 * The bottom bar is enabled only while the device is reachable and the control unit is
 * commissioned, and one loader dialog at a time is tracked.
 */
package com.renbevia.hcl.commissioning.sensor.configuration

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.CallbackDispatcher
import app.ui.base.CommissioningController
import com.renbevia.hcl.commissioning.R
import com.renbevia.hcl.commissioning.data.models.ControlUnit
import com.renbevia.hcl.commissioning.data.models.ControlUnitStatus
import com.renbevia.hcl.commissioning.data.models.Sensor
import com.renbevia.hcl.commissioning.loader.LoaderType
import com.renbevia.hcl.commissioning.sensor.configuration.SensorConfigurationPresenter.SensorConfigurationView
import app.databinding.BaseNodeListBinding
import loader.LoaderDialogFragment
import app.uimodel.SensorRow
import app.ui.DividerItemDecoration
import app.ui.CodecUtils.getJsonExtra
import app.ui.DialogHelper.showErrorMessageWithAction

class SensorConfigurationFragment : Fragment(), SensorConfigurationView {

    var presenter: SensorConfigurationPresenter? = null

    private var binding: BaseNodeListBinding? = null

    private var loaderDialog: LoaderDialogFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val controlUnit = arguments?.let { getJsonExtra(it, "controlUnit", ControlUnit::class.java) }
        val sensor = arguments?.let { args ->
            getJsonExtra(args, "node", Sensor::class.java)?.also {
                // A sequenceNumber argument overrides the value decoded from the sensor JSON.
                if (args.containsKey("sequenceNumber")) {
                    it.sequenceNumber = args.getInt("sequenceNumber")
                }
            }
        }
        if (controlUnit != null && sensor != null) {
            presenter = SensorConfigurationPresenter(this, controlUnit, sensor)
        } else {
            findNavController().navigateUp()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = BaseNodeListBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding?.apply {
            // Any change reported by a row rebuilds the whole list from the presenter's
            // configuration.
            val adapter = SensorConfigurationAdapter { _, _ -> presenter?.refreshItems() }
            mNodeList.adapter = adapter

            val divider = ResourcesCompat.getDrawable(mNodeList.resources, R.drawable.divider_line, context?.theme)
            val leftMargin = mNodeList.resources.getDimension(R.dimen.node_config_line_margin).toInt()
            val rightMargin = mNodeList.resources.getDimension(R.dimen.node_config_line_margin).toInt()
            mNodeList.addItemDecoration(DividerItemDecoration(divider, leftMargin, rightMargin, DividerItemFilter(mNodeList)))

            mBottomNav.setOnItemSelectedListener { onMenuItemSelected(it) }
        }
        presenter?.apply {
            refreshItems()
            startScan(null)
        }
    }

    /**
     * Save runs CallbackDispatcher kind 25; every other branch returns true, so the bar treats those
     * items, unknown ones included, as selected.
     */
    private fun onMenuItemSelected(menuItem:MenuItem) = when(menuItem.itemId) {
        R.id.sensor_config_luminaire -> {
            findNavController().navigate(R.id.action_nodeConfigurationFragment_to_grouping, arguments )
            true
        }
        R.id.sensor_config_reset -> {
            findNavController().navigate(R.id.action_nodeConfigurationFragment_to_scanFragment, arguments )
            true
        }
        R.id.action_save -> CallbackDispatcher(25, this).onNavigationItemSelected(menuItem)
        else -> {
            true
        }
    }

    fun showItems(items: ArrayList<SensorRow>) {
        binding?.apply {
            isEmpty = false
            (mNodeList.adapter as? SensorConfigurationAdapter ?: return@apply).submitList(items)
        }
    }

    override fun onResume2() {
        // Keeps the bottom bar in step with the controller's current reachability and status
        // whenever this callback fires.
        updateMenu()
    }

    override fun getFragment(): Fragment {
        return this
    }

    override fun showError(resId: Int) {
        // Offers a retry that opens the scan screen with this fragment's arguments.
        context?.let { showErrorMessageWithAction(it, R.string.operation_failed_message, ::onTryAgainClicked) }
    }

    private fun onTryAgainClicked() {
        findNavController().navigate(R.id.scanFragment, arguments)
    }


    fun showLoader(loaderType: LoaderType) {
        // Dismissing any earlier dialog first keeps at most one loader from this fragment on
        // screen, so hideLoader can close it through this single field.
        loaderDialog?.dismiss()
        loaderDialog = LoaderDialogFragment()
        loaderDialog?.loaderType = loaderType
        loaderDialog?.show(childFragmentManager, "loader")
    }

    override fun hideLoader() {
        loaderDialog?.dismiss()
        loaderDialog = null
    }

    fun updateMenu() {
        // Both flags are false while presenter is null, so a screen that navigated up keeps every
        // item disabled; otherwise all items share one state.
        val isDeviceReachable = presenter != null && CommissioningController.isDeviceReachable()
        val isDeviceOnline = presenter != null && CommissioningController.controlUnit?.status == ControlUnitStatus.COMMISSIONED
        binding?.apply {
            mBottomNav?.apply {
                val max = menu.size()
                for (i in 0 until max) {
                    menu.getItem(i).isEnabled = isDeviceReachable && isDeviceOnline
                }
            }
        }
    }

    /**
     * Divider filter for the list. It returns false for title and header rows, for the last row,
     * and for any row directly followed by a header. It returns true for other rows, or when the
     * adapter is not a SensorConfigurationAdapter. For rows TITLE, HEADER, switch, switch, picker
     * (size 5), only positions 2 and 3 give true.
     */
    private class DividerItemFilter(
            private val recyclerView: RecyclerView
            ) : ((RecyclerView, View) -> Boolean) {

        override fun invoke(parent: RecyclerView, child: View): Boolean {
            val childPosition = recyclerView.getChildAdapterPosition(child)
            // Children being removed or not yet bound have no adapter position.
            if (childPosition == RecyclerView.NO_POSITION) {
                return false
            }
            val adapterPosition = recyclerView.adapter as? SensorConfigurationAdapter
            // View types are mapped back to enum values by ordinal, so getItemViewType must return
            // ViewType ordinals; any other value throws here.
            val viewType = adapterPosition?.getItemViewType(childPosition)?.let {SensorConfigurationAdapter.ViewType.values()[it] } ?: return true
            return when(viewType) {
                SensorConfigurationAdapter.ViewType.TITLE, SensorConfigurationAdapter.ViewType.HEADER-> false
                else -> {
                    val adapterSize = parent.adapter?.itemCount ?: 0
                    // The next row's type is compared by ordinal for the same reason, so the row
                    // that ends one section returns false before the next header.
                    val isAfterEntry = childPosition + 1 < adapterSize && (recyclerView.adapter as? SensorConfigurationAdapter)?.getItemViewType(childPosition + 1) == SensorConfigurationAdapter.ViewType.HEADER.ordinal
                    if (isAfterEntry || childPosition == adapterSize - 1) {
                        false
                    } else {
                        true
                    }
                }
            }
        }
    }
}
