/*
 * Shows the details of one luminaire node and acts as the view for LuminaireDetailsPresenter.
 * onCreate inflates the bound layout and wires the toolbar, list and bottom navigation, and only
 * then creates the presenter, whose constructor already calls back into this view. The presenter
 * then drives the screen through the view methods: the list rows, the editable flag, one countdown
 * dialog, one loader dialog and the enabled state of the menu icons. The result goes back to the
 * caller as a JSON node extra.
 */
package com.renbevia.hcl.commissioning.details.luminaire

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.CallbackDispatcher
import app.commissioning.testing.LuminaireActionRunnable
import app.commissioning.testing.LuminaireDeferredAction
import app.commissioning.testing.LuminaireDialogClickListener
import app.commissioning.testing.LuminaireItemDecoration
import app.common.NavigationHelper
import app.databinding.NodeDetailsBinding2 as NodeDetailsBinding
import app.ui.base.BaseActivity
import app.ui.base.CommissioningController
import app.ui.CodecUtils
import app.ui.DialogHelper
import app.ui.JsonUtils
import app.ui2.setMenuIconEnabled
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.renbevia.hcl.commissioning.R
import com.renbevia.hcl.commissioning.data.models.ControlUnit
import com.renbevia.hcl.commissioning.data.models.ControlUnitStatus
import com.renbevia.hcl.commissioning.data.models.Node
import com.renbevia.hcl.commissioning.details.luminaire.LuminaireDetailsPresenter.LuminaireDetailsView
import com.renbevia.hcl.commissioning.loader.LoaderType
import com.renbevia.hcl.commissioning.logger.Logger
import com.renbevia.hcl.commissioning.manager.NodeDetailsMode
import loader.LoaderDialogFragment
import java.util.Locale
import java.util.concurrent.TimeUnit

class LuminaireDetailsActivity : BaseActivity(), LuminaireDetailsView {
    var presenter: LuminaireDetailsPresenter? = null
    var binding: NodeDetailsBinding? = null

    var recyclerView: RecyclerView? = null
    var bottomNavigation: BottomNavigationView? = null

    var progressDialog: AlertDialog? = null

    var loaderFragment: LoaderDialogFragment? = null

    override val activity: Activity get() {
        return this
    }

    // lifecycle methods
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The content view must be set before the findViewById calls below. The presenter is
        // created last because its constructor calls showContent or showConnectionError, and these
        // need the binding and a running activity.
        setupBinding()
        setupToolbar()
        setupRecyclerView()
        setupBottomNavigation()

        initializePresenter()
    }

    // Setup methods
    private fun setupBinding() {
        // A missing extra, or one that is not a NodeDetailsMode, falls back to EDITABLE.
        // initializePresenter repeats the same lookup, so the two must stay in step.
        val mode = intent.extras?.getSerializable("nodeDetailsMode") as? NodeDetailsMode
            ?: NodeDetailsMode.EDITABLE

        binding = DataBindingUtil.setContentView<NodeDetailsBinding>(this, R.layout.activity_luminaire_details).apply {
            setMode(mode)
            c()
        }
    }

    private fun setupToolbar() {
        findViewById<Toolbar>(R.id.toolbar)
            .apply {
                setLogo(R.drawable.header)
                // An empty title leaves only the logo visible, and making this the support action
                // bar lets onCreateOptionsMenu place its menu here.
                title = ""
                setSupportActionBar(this)
            }
    }

    private fun setupRecyclerView() {
        // If the list view is absent, recyclerView stays null and showDetails shows nothing.
        // showDetails casts the adapter back to LuminaireDetailsAdapter, so a different adapter
        // type would make it drop every list.
        recyclerView = findViewById<RecyclerView>(R.id.node_list)
            ?.apply {
                addItemDecoration(LuminaireItemDecoration(this@LuminaireDetailsActivity))
                adapter = LuminaireDetailsAdapter(
                    LuminaireDeferredAction(0, this@LuminaireDetailsActivity)
                )
            }
    }

    private fun setupBottomNavigation() {
        bottomNavigation = findViewById<BottomNavigationView>(R.id.navigation)
            ?.apply { setOnNavigationItemSelectedListener(CallbackDispatcher(9, this@LuminaireDetailsActivity)) }
    }


    private fun initializePresenter() {
        val extras: Bundle? = intent.extras
        val controlUnit: ControlUnit? = CodecUtils.getJsonExtra(extras, "controlUnit", ControlUnit::class.java)
        val node: Node? = CodecUtils.getJsonExtra(extras, "node", Node::class.java)

        // The sequence number is copied only when the key exists, since getInt would otherwise
        // yield 0.
        if (node != null && extras != null && extras.containsKey("sequenceNumber")) {
            node.setSequenceNumber(extras.getInt("sequenceNumber"))
        }

        val mode = intent.extras?.getSerializable("nodeDetailsMode") as? NodeDetailsMode
            ?: NodeDetailsMode.EDITABLE

        // Scanning starts as soon as the screen is created. finish() stops it. A unit already
        // connected is reported at once, so the field must be set first.
        presenter = LuminaireDetailsPresenter(this, controlUnit, node, mode)
        presenter?.startScan(null)
    }


    // callback methods

    // callback for LuminaireDetailsPresenter

    override fun showDetails(items: ArrayList<LuminaireListItem>?) {
        binding?.let {

            // Editing is switched off before the null check, so a failed load still leaves the
            // screen not editable.
            it.setEditable(false)
            it.c()

            if (items == null) {
                Logger.log(
                    Logger.LogType.ERROR,
                    "Failed to get luminaire information. There is nothing to show."
                )
                return
            }

            val adapter = (recyclerView?.adapter as? LuminaireDetailsAdapter)
            adapter?.submitList(items)
        }
    }

    override fun showContent() {
        binding?.setEditable(true)
        binding?.c()
    }

    override fun showConnectionError() {
        DialogHelper.showErrorMessageWithAction(
            this,
            R.string.network_scanner_error_scan,
            LuminaireActionRunnable(this, 1)
        )
    }

    override fun showToast(message: String?) {
        DialogHelper.showMessageDialog(this, message, null)
    }

    override fun showCountdown(finishAt: Long) {
        // Only one countdown dialog exists at a time, and further calls are ignored until
        // dismissCountdown clears the field.
        if (progressDialog != null) return

        // For finishAt 90000 the title gets 90 seconds and the message shows 01:30. The dialog
        // cannot be cancelled, so it closes only through its button or dismissCountdown.
        progressDialog = AlertDialog.Builder(this, R.style.AppTheme_AlertDialog)
            .setTitle(
                getString(
                    R.string.luminaire_confirmation_countdown_text,
                    TimeUnit.MILLISECONDS.toSeconds(finishAt)
                )
            )
            .setMessage(formatTime(finishAt))
            .setCancelable(false)
            .setNegativeButton(
                R.string.luminaire_confirmation_cancel_button,
                LuminaireDialogClickListener(0, this)
            )
            .create()
            .apply {
                show()
                DialogHelper.enlargeMessageText(this)
            }
    }

    fun formatTime(finishAt: Long): String {
        // Splits the time into whole minutes and leftover seconds, truncating: 90000 gives 1 and
        // 30 (01:30), and 89999 gives 1 and 29. The HTML string resource must take this text as
        // its one format argument.
        val minutes = TimeUnit.MILLISECONDS.toMinutes(finishAt)
        val seconds = TimeUnit.MILLISECONDS.toSeconds(finishAt - TimeUnit.MINUTES.toMillis(minutes))

        val timeString = String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds)

        return String.format(
            Locale.getDefault(),
            getString(R.string.luminaire_confirmation_countdown_text_html),
            timeString
        )
    }

    override fun updateCountdown(finishAt: Long) {
        // Does nothing once the dialog has been dismissed, so late ticks change nothing.
        progressDialog?.let {
            val formattedTime = formatTime(finishAt)
            it.setMessage(formattedTime)
        }
    }

    override fun dismissCountdown() {
        progressDialog?.dismiss()
        // Clearing the field lets the next showCountdown build a new dialog.
        progressDialog = null
    }


    override fun showLoader(loaderType: LoaderType?) {
        // Any earlier loader is dismissed first, so only one is shown and tracked.
        loaderFragment?.dismiss()
        loaderFragment = LoaderDialogFragment().apply { this.loaderType = loaderType }
            .also { it.show(supportFragmentManager, "loader") }
    }

    override fun hideLoader() {
        loaderFragment?.dismiss()
        loaderFragment = null
    }

    override fun returnNode(node: Node?) {
        // The node is sent as Gson JSON under the "node" key, and a null node becomes the text
        // null. finish() then also stops the scan.
        setResult(Activity.RESULT_OK, Intent().run {
            putExtra("node", JsonUtils.getGson().toJson(node))
        })
        finish()
    }

    // Shows an error and returns true unless the reachable control unit is commissioned
    override fun confirmExit(): Boolean {
        // Uses the same condition as updateMenu, so exit is allowed exactly when the map and
        // groups icons are enabled. Before the presenter exists, the error is always shown.
        if (presenter != null && CommissioningController.isDeviceReachable() &&
            CommissioningController.controlUnit?.status == ControlUnitStatus.COMMISSIONED
        ) {
            return false
        }
        DialogHelper.showErrorMessageWithAction(this, R.string.control_unit_not_commissioned_error, null)
        return true
    }

    override fun updateMenu() {
        bottomNavigation?.run {
            val commissioned: Boolean =
                presenter != null && CommissioningController.isDeviceReachable() && CommissioningController.controlUnit?.status == ControlUnitStatus.COMMISSIONED

            // Items missing from the menu are skipped by the safe call.
            menu.findItem(R.id.map)?.setMenuIconEnabled(this@LuminaireDetailsActivity, commissioned,
                R.drawable.status_graph_geofences, true)
            menu.findItem(R.id.groups)?.setMenuIconEnabled(this@LuminaireDetailsActivity, commissioned,
                R.drawable.details_graph_geofences, true)
        }
    }

    override fun onResume2() {
        runOnUiThread(LuminaireActionRunnable(this, 0))
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.node_details, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Returns true even when presenter is null, so the item is consumed without opening
            // anything.
            R.id.menu -> presenter?.view?.activity
                ?.let { NavigationHelper.openMenu(it) }

            else -> return super.onOptionsItemSelected(item)
        }

        return true
    }

    override fun finish() {
        // The scan is stopped after super.finish(), and the transition is overridden last so it
        // applies to this closing activity.
        super.finish()
        presenter?.stopScan()

        overridePendingTransition(R.anim.fade_in, R.anim.slide_right)
    }
}
