/*
 * Downloads and lists the log entries of the control unit passed as a JSON extra. onCreate parses
 * that unit, builds the LogPresenter, binds the layout and starts the presenter's scan. When the
 * unit is reachable, onResume2 calls requestLogs, which gets a BLE manager for the current device
 * and sends LIST_LOGS while a loader dialog shows. The result arrives in showLogs, which fills the
 * list and re-enables the bottom navigation, or in onError. The presenter's isRequestInFlight flag
 * keeps a second request from being sent while one is pending.
 */
package com.renbevia.hcl.commissioning.log

import android.app.Activity
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.databinding.DataBindingUtil
import app.ui.base.BaseActivity
import app.ui.base.CommissioningController
import app.commissioning.callbacks.CommandResultHandler
import com.renbevia.hcl.commissioning.R
import com.renbevia.hcl.commissioning.communication.communicationprotocol.messagestructure.CommandName
import com.renbevia.hcl.commissioning.data.models.ControlUnit
import com.renbevia.hcl.commissioning.loader.LoaderType
import com.renbevia.hcl.commissioning.logger.Logger
import commands.CommandMessage
import app.common.BleManagerCache
import app.common.NavigationHelper
import app.databinding.LogActivityBinding
import loader.LoaderDialogFragment
import app.callbacks.CallbackDispatcher as NavigationItemListener
import logs.LogAdapter
import app.callbacks.CallbackDispatcher as NavigationListener
import models.NodeItem
import app.ui.DialogHelper
import app.ui.JsonUtils

class LogActivity : BaseActivity(), LogPresenter.LogView {
    /**
     * Both stay null when onCreate stops early for a missing control unit, so every use goes
     * through a null check.
     */
    var presenter: LogPresenter? = null
    var binding: LogActivityBinding? = null

    private var loader: LoaderDialogFragment? = null

    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.hcl_fade_out, R.anim.hcl_custom_slide_out_down_fade)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val bundle = intent.extras
        var controlUnit: ControlUnit? = null
        if (bundle != null && bundle.containsKey("controlUnit")) {
            val controlUnitData =
                bundle.getString("controlUnit", "")
            if (controlUnitData.isNullOrEmpty()) {
                Logger.log(Logger.LogType.ERROR, "Control unit is not available in extras.")
            } else {
                controlUnit = JsonUtils.parseControlUnit(controlUnitData)
            }
        } else {
            Logger.log(Logger.LogType.ERROR, "Extras are not available or key is missing.")
        }
        // A missing key, an empty string or a null parse result all end here. The error dialog's
        // action closes the screen, and no layout is set.
        if (controlUnit == null) {
            DialogHelper.showErrorMessageWithAction(
                this,
                R.string.hcl_error_no_cu_selected
            ) { finish() }
            return
        }

        presenter = LogPresenter(this, controlUnit)

        val inflater = layoutInflater
        val binding = DataBindingUtil.inflate<LogActivityBinding>(inflater, R.layout.activity_log, null, false)
        binding.setEntry(presenter)

        val toolbar = binding.mToolbar
        toolbar.setLogo(R.drawable.hcl_menu_logo)
        toolbar.title = ""
        setSupportActionBar(toolbar)

        // NavigationItemListener and NavigationListener are both imports of CallbackDispatcher.
        val listener = NavigationItemListener(29, binding)

        binding.mNavigation.setOnNavigationItemSelectedListener(listener)

        // The field is set before updateMenuItems runs, since that method reads this.binding.
        this.binding = binding
        setContentView(binding.root)

        updateMenuItems()

        presenter?.startScan(null)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.hcl_menu_info, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == R.id.hcl_menu_info) {
            presenter?.run {
                NavigationHelper.openMenu(logView.getActivity())
            }
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun getActivity(): Activity {
        return this
    }

    /** Called when the control unit becomes reachable. */
    override fun onResume2() = runOnUiThread { requestLogs() }

    override fun onError() {
        // Clearing the flag lets the next requestLogs call send again.
        presenter?.isRequestInFlight = false
        loader?.dismiss()
        loader = null
        DialogHelper.showErrorMessageWithAction(this, R.string.error_message_send_command_failed, null)
    }

    override fun showLoader() {
        // Dismissing any earlier loader keeps at most one on screen.
        loader?.dismiss()
        loader = LoaderDialogFragment()
        loader!!.loaderType = LoaderType.DOWNLOAD_LOGS
        loader!!.show(supportFragmentManager, "loader")
    }


    override fun showLogs(logs: List<NodeItem>) {
        // Logs that arrive with no loader showing are dropped without touching the list.
        val loaderNotNull = loader ?: return
        loaderNotNull.dismiss()
        loader = null
        binding?.mList?.adapter = LogAdapter(logs)
        updateMenuItems()
    }

    fun updateMenuItems() {
        val bindingNotNull = binding
        bindingNotNull?.run {
            // Items are enabled only with a bound entry, a reachable device and at least one log
            // row, so an empty result keeps them all disabled.
            val isEnabled =
                mLogEntry != null && CommissioningController.isDeviceReachable() && mList.adapter != null && mList.adapter!!.itemCount > 0
            for (index in 0 until mNavigation.menu.size()) {
                mNavigation.menu.getItem(index).isEnabled = isEnabled
            }
        }

    }

    override fun requestLogs() {
        val presenterNotNull = presenter ?: return
        val controlUnit = CommissioningController.controlUnit
        val bleDevice = CommissioningController.bleDevice ?: return
        // Inside run, this is the control unit, so a null unit yields a null manager and the
        // request is skipped. A cached manager for the device is reused before a new one is made.
        var manager = controlUnit?.run {
            BleManagerCache.getManager(bleDevice)
                ?: BleManagerCache.getOrCreateManager(this, bleDevice)
        }

        if (manager == null) return

        // A pending request is not repeated. The flag is set before sending, so a second call that
        // arrives during the send is also refused.
        if (presenterNotNull.isRequestInFlight) {
            Logger.log(Logger.LogType.DEBUG, "Log call already requested.")
        } else {
            presenterNotNull.isRequestInFlight = true
            presenterNotNull.logView.showLoader()
            manager.sendRequest(
                presenterNotNull.logView.getActivity(),
                CommandMessage(CommandName.LIST_LOGS),
                CommandResultHandler(NavigationListener(0, presenterNotNull), 8)
            )
        }
    }
}
