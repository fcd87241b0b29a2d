/*
 * Runs the screen for replacing a control unit. It reads the old unit from the launch intent,
 * wraps it in a CyviRiaPresenter bound to the layout, and then draws whatever state the presenter
 * pushes through showState. START, SCAN_NEW_CONTROL_UNIT_QR_CODE and COMMISSION are handled in
 * place, and every other state goes to one reused information dialog. The QR scanner's answer
 * comes back through onActivityResult, which stores the new unit on the presenter and starts a
 * repeating scan task. The loader and the information dialog are kept in fields so that showing
 * the loader removes the dialog and showing any state removes the loader.
 */
package com.renbevia.hcl.commissioning.replace

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.BaseActivity
import app.ui.base.CommissioningController
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.renbevia.hcl.commissioning.R
import com.renbevia.hcl.commissioning.data.models.ControlUnit
import com.renbevia.hcl.commissioning.details.controlunit.ControlUnitCallbackDispatcher
import com.renbevia.hcl.commissioning.loader.LoaderType
import com.renbevia.hcl.commissioning.logger.Logger
import app.common.CameraPermissions
import app.common.NavigationHelper
import app.databinding.ReplaceBinding
import loader.LoaderDialogFragment
import app.callbacks.CallbackDispatcher as NavigationListener
import java.util.Timer
import java.util.concurrent.TimeUnit
import cyviria.ControlUnitScanTask
import cyviria.CyviRiaDialog
import cyviria.ReplaceInformationAdapter
import app.ui.ClickAction
import app.ui.CodecUtils
import app.ui.DialogHelper
import app.ui.JsonUtils

class CyviRiaActivity : BaseActivity(), CyviRiaPresenter.CyviRiaView {
    override val activity: Activity
        get() = this

    /**
     * Assigned in onCreate, so any callback that reads it before onCreate would fail with an
     * uninitialized lateinit error.
     */
    lateinit var presenter: CyviRiaPresenter
    /**
     * The loader on screen, or null; showLoader replaces it and dismissLoader clears it.
     */
    var loadingDialog: LoaderDialogFragment? = null
    /**
     * The single dialog used for every state not handled in place; later states update it instead
     * of stacking new dialogs.
     */
    var informationDialog: CyviRiaDialog? = null
    var stepsAdapter: ReplaceInformationAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding: ReplaceBinding = DataBindingUtil.setContentView(this, R.layout.activity_replace_control_unit)
        // The old unit travels as JSON under the "controlUnit" extra and may come out null; the
        // presenter's methods that need it check for null and then return or log.
        val controlUnit = CodecUtils.getJsonExtra(intent.extras, "controlUnit", ControlUnit::class.java)
        presenter = CyviRiaPresenter(this, controlUnit)
        binding.replaceItem = presenter
        // Applies the binding now rather than on the next frame, so the views reflect the
        // presenter before the rest of setup.
        binding.executePendingBindings()


        val toolbar: Toolbar = findViewById(R.id.toolbar)
        toolbar.setLogo(R.mipmap.ic_notification)
        // The title is blanked so that only the logo shows in the toolbar.
        toolbar.title = ""
        setSupportActionBar(toolbar)

        val adapter = ReplaceInformationAdapter()
        // The step list starts with the START items, which matches the presenter's initial state.
        adapter.setInformationList(CyviRiaState.START.informationItems())
        stepsAdapter = adapter

        val infoListView: RecyclerView = findViewById(R.id.list_info)
        infoListView.setAdapter(adapter)

        if (informationDialog == null) {
            // After the activity is recreated, the fragment manager restores the dialog under its
            // tag, so it is picked up again here instead of a second one being shown.
            informationDialog = supportFragmentManager.findFragmentByTag("information-dialog") as CyviRiaDialog?
        }

        findViewById<BottomNavigationView>(R.id.bottom_navigation)
            .setOnNavigationItemSelectedListener(NavigationListener(4, this))
    }

    /**
     * Maps presenter data to a state. A new unit without a new device gives
     * SEARCHING_FOR_NEW_CONTROL_UNIT. A new unit with a new device gives
     * FACTORY_RESET_NEW_CU_SCAN_TIMEOUT. No new unit but an old BLE device gives
     * FACTORY_RESET_OLD_CU_SCAN_TIMEOUT. Neither gives OLD_CU_NOT_AVAILABLE. setState ignores a
     * repeat of the current state.
     */
    override fun onResume2() {
        Logger.log(Logger.LogType.INFO, "ReplaceCu: Control Unit scan finished.")
        if (presenter.newControlUnit != null) {
            if (presenter.newDevice == null) {
                presenter.setState(CyviRiaState.SEARCHING_FOR_NEW_CONTROL_UNIT)
            } else {
                presenter.setState(CyviRiaState.FACTORY_RESET_NEW_CU_SCAN_TIMEOUT)
            }
        } else {
            if (CommissioningController.bleDevice != null) {
                presenter.setState(CyviRiaState.FACTORY_RESET_OLD_CU_SCAN_TIMEOUT)
            } else {
                presenter.setState(CyviRiaState.OLD_CU_NOT_AVAILABLE)
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_notification, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == R.id.action_navigation) {
            // The presenter's view is this activity, so the menu opens over this screen.
            NavigationHelper.openMenu(presenter.replaceView.activity)
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards the result to CameraPermissions; scanQrCode stores request code 1 before
        // asking, so the result can be matched to that request.
        CameraPermissions.onPermissionResult(requestCode, grantResults, ControlUnitCallbackDispatcher(requestCode, 3, this))
    }

    override fun finish() {
        super.finish()
        // The exit animation must follow super.finish() to replace the default transition.
        overridePendingTransition(R.anim.fade_out, R.anim.left_to_right)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result other than RESULT_OK, including a cancelled scanner, moves the flow to
        // MANUAL_RESET.
        if (resultCode != Activity.RESULT_OK) {
            presenter.onManualReset()
            return
        }
        when (requestCode) {
            // Only request code 17 is handled; other codes with RESULT_OK do nothing here.
            17 -> {
                val extras = data?.extras
                // Missing extras or a missing key give null, which makes parseControlUnit's result
                // decide, and a null unit leads to manual reset.
                val controlUnit = if (extras != null && extras.containsKey("controlUnit")) {
                        extras.getString("controlUnit")
                    }
                    else {
                        null
                    }
                presenter.newControlUnit = JsonUtils.parseControlUnit(controlUnit)
                if (presenter.newControlUnit == null) {
                    presenter.onManualReset()
                } else {
                    presenter.setState(CyviRiaState.SEARCHING_FOR_NEW_CONTROL_UNIT)
                    // Read into a local so that the non-null check holds for the value handed to
                    // the scan task.
                    val newControlUnit = presenter.newControlUnit
                    if (newControlUnit == null) {
                        Logger.log(
                            Logger.LogType.ERROR,
                            "Can not start control unit scan because new control unit not found"
                        )
                    } else {
                        val timer = Timer()
                        // Runs ControlUnitScanTask at once and then every 10,000 ms on the Timer's
                        // own background thread until the timer is cancelled.
                        timer.scheduleAtFixedRate(
                            ControlUnitScanTask(presenter, newControlUnit),
                            0L,
                            TimeUnit.SECONDS.toMillis(10L)
                        )
                        // Stored so that cancelScan can stop the repeating scan.
                        presenter.scanTimer2 = timer
                    }
                }
            }
        }
    }

    override fun showState(state: CyviRiaState) {
        // Every state first removes the loader, so a loader never stays over a newly shown state.
        dismissLoader()
        when (state) {
            CyviRiaState.START -> {
                dismissInformationDialog()
                stepsAdapter?.setInformationList(state.informationItems())
            }
            CyviRiaState.SCAN_NEW_CONTROL_UNIT_QR_CODE -> {
                dismissInformationDialog()
                presenter.scanQrCode()
            }
            CyviRiaState.COMMISSION -> {
                dismissInformationDialog()
                presenter.commission()
            }
            else -> {
                if (informationDialog != null) {
                    // An open dialog is reused: only its state is swapped and its UI redrawn.
                    informationDialog?.state = state
                    informationDialog?.updateUi()
                } else {
                    val dialog = CyviRiaDialog()
                    dialog.presenter = presenter
                    // Presenter and state are set before show, so the dialog has them when it is
                    // first drawn.
                    dialog.state = state
                    dialog.updateUi()
                    try {
                        dialog.show(supportFragmentManager, "information-dialog")
                    } catch (e: IllegalStateException) {
                        // the instance state may already be saved; the dialog is then not shown,
                        // and not kept, so the next state shows a new one
                        return
                    }
                    // Kept only after show succeeded.
                    informationDialog = dialog
                }
            }
        }
    }

    override fun showToast(messageRes: Int) {
        // Shows an error dialog with the fixed "something went wrong" title and no action.
        DialogHelper.showErrorMessageWithAction(
            this, R.string.error_something_went_wrong_title, null
        )
    }

    override fun showLoader(loaderType: LoaderType) {
        if (loadingDialog != null) {
            // dismissAllowingStateLoss also works after the instance state has been saved, which
            // matters when this runs from background callbacks.
            loadingDialog?.dismissAllowingStateLoss()
        }
        if (informationDialog != null) {
            informationDialog?.dismissAllowingStateLoss()
        }
        // The information dialog is dropped so that the next non-local state builds a new one
        // after the loader.
        informationDialog = null

        val fragment = LoaderDialogFragment()
        fragment.loaderType = loaderType
        // Shown under the "loader" tag; the field keeps the instance for dismissLoader.
        fragment.show(supportFragmentManager, "loader")
        loadingDialog = fragment
    }

    override fun dismissLoader() {
        // Exceptions from dismiss are swallowed; if dismiss throws, the null assignment after it
        // is skipped and the field keeps the old loader.
        runCatching {
            if (loadingDialog != null) {
                loadingDialog?.dismiss()
            }
            loadingDialog = null
        }
    }

    /**
     * Used for the three states handled in place, so that their action is not hidden behind a
     * stale dialog.
     */
    fun dismissInformationDialog() {
        runCatching {
            if (informationDialog != null) {
                informationDialog?.dismissAllowingStateLoss()
            }
            informationDialog = null
        }
    }

    override fun showResetDialog() {
        dismissLoader()
        // The dialog cannot be cancelled, so it only closes through its positive button, which
        // finishes this activity.
        val builder = AlertDialog
            .Builder(this, R.style.AppCompatAlertDialogStyle)
            .setTitle(R.string.dialog_confirm_title)
            .setMessage(R.string.dialog_reset_on_config_cancel_message)
            .setPositiveButton(R.string.dialog_confirm_yes, ClickAction({ finish() }, 3))
            .setCancelable(false)
        DialogHelper.showDialog(builder)
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
