/*
 * Hosts the demo screen and implements DemoView for a DemoPresenter built from the control unit
 * passed as a JSON extra. User actions go to the presenter as demo-state commands: the start item,
 * back and show-menu. Stop requests finish their navigation only in the success callback. The
 * presenter's demoRunning flag drives DemoActionHandler, and the menu state is recomputed after
 * each demo or link change.
 */
package com.renbevia.hcl.commissioning.demo

import android.animation.ObjectAnimator
import android.app.Activity
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.distinctUntilChanged
import app.ui.base.BaseActivity
import app.ui.base.CommissioningController
import com.renbevia.hcl.commissioning.R
import com.renbevia.hcl.commissioning.data.models.ControlUnit
import com.renbevia.hcl.commissioning.loader.LoaderType
import app.databinding.MainActivityBindingBase
import loader.LoaderDialogFragment
import app.common.NavigationHelper
import app.ui2.setMenuIconEnabled
import app.ui.CodecUtils
import app.ui.DialogHelper

class DemoActivity : BaseActivity(), DemoPresenter.DemoView {

    var binding: MainActivityBindingBase? = null
    var presenter: DemoPresenter? = null
    private var loaderDialog: LoaderDialogFragment? = null
    /**
     * DemoActionHandler sets this and stopAnimation clears it. A non-null value means the
     * search-button animation is active.
     */
    var animator: ObjectAnimator? = null
    override val activity: Activity
        get() = this

    fun stopAnimation() {
        // end() fires DemoAnimatorListener.onAnimationEnd, which hides the search button and fades
        // the menu button back in.
        animator?.end()
        animator?.cancel()
        animator = null
    }

    override fun showLoader(loaderType: LoaderType) {
        // Any earlier loader is dismissed, so at most one is shown.
        loaderDialog?.dismiss()
        loaderDialog = LoaderDialogFragment().apply {
            this.loaderType = loaderType
            show(supportFragmentManager, "loader")
        }
    }

    override fun dismissLoader() {
        loaderDialog?.dismiss()
        loaderDialog = null
    }

    override fun showMessage(messageRes: Int) {
        // The dialog's action retries by starting a new scan.
        DialogHelper.showErrorMessageWithAction(this, messageRes) { presenter?.startScan(null) }
    }

    override fun updateMenuState() {
        binding?.bottomNavigation?.let { bottomNavigation ->
            for (position in 0 until bottomNavigation.menu.size()) {
                val item = bottomNavigation.menu.getItem(position)
                // An item is enabled only when there is a presenter, no demo is running and the
                // device is reachable. With no presenter, run yields null, which is not true, so
                // every item is disabled.
                val enabled = presenter?.run { !isDemoRunning } == true &&
                    CommissioningController.isDeviceReachable()
                item.isEnabled = enabled
                item.setMenuIconEnabled(bottomNavigation.context, enabled, R.drawable.ic_scan, false)
            }
        }
    }

    override fun onBackPressed() {
        if (presenter != null && CommissioningController.isDeviceReachable() &&
            true == presenter?.isDemoRunning
        ) {
            // While a demo runs, the stop command is sent first, and handleBackPressed leaves the
            // screen only if that command succeeds. On failure, the stop-failed message shows and
            // the screen stays.
            presenter?.updateDemoState(false, ::handleBackPressed)
        } else {
            super.onBackPressed()
        }
    }

    private fun handleBackPressed(success: Boolean) {
        stopAnimation()
        super.onBackPressed()
    }

    private fun handleOpenMenu(success: Boolean) {
        stopAnimation()
        NavigationHelper.openMenu(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding: MainActivityBindingBase = DataBindingUtil.setContentView(this, R.layout.activity_demo)
        binding.toolbar.apply {
            title = ""
            setLogo(R.drawable.ic_productcatalog_logo)
        }
        setSupportActionBar(binding.toolbar)
        binding.backButton.setOnClickListener(BackClickListener(this))

        binding.bottomNavigation.apply {
            itemIconTintList = null
            setOnNavigationItemSelectedListener(DemoMenuCallback(this@DemoActivity))
        }

        this.binding = binding
        val controlUnit = CodecUtils.getJsonExtra(intent.extras, "controlUnit", ControlUnit::class.java)
        // Without a control unit the screen closes at once. The presenter stays null, so the block
        // below is skipped and updateMenuState disables every item.
        if (controlUnit == null) {
            onBackPressed()
        } else {
            this.presenter = DemoPresenter(this, controlUnit)
        }
        this.presenter?.run {
            // distinctUntilChanged drops repeated values such as a second false. The initial false
            // is delivered on observe and runs the handler's stop branch with no animator, so no
            // dialog appears.
            demoRunning.distinctUntilChanged().observe(this@DemoActivity, Observer(DemoActionHandler(this@DemoActivity)))
            startScan(null)
        }
        updateMenuState()
    }

    override fun onResume2() {
        // runOnUiThread keeps ActivityTask's view updates on the main thread.
        runOnUiThread(ActivityTask(this))
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.main, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_item_show_menu -> {
                if (presenter?.isDemoRunning == true) {
                    // As with back, the menu opens only after the stop command succeeds.
                    presenter?.updateDemoState(false, ::handleOpenMenu)
                } else {
                    NavigationHelper.openMenu(this)
                }
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
}
