/*
 * Shows a control unit read from a backup file so it can be reviewed before import. onCreate sets
 * up the toolbar, list and bottom navigation, then creates the presenter, which reads the intent's
 * data and calls back showControlUnit or showError.
 */
package com.renbevia.hcl.commissioning.backup

import android.app.Activity
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import app.callbacks.CallbackDispatcher
import app.databinding.ControlUnitFragmentBinding
import app.dispatch.DispatchRunnable
import app.ui.DialogHelper
import app.ui.base.BaseActivity
import com.renbevia.hcl.commissioning.R
import com.renbevia.hcl.commissioning.data.models.ControlUnit
import com.renbevia.hcl.commissioning.data.models.Device
import com.renbevia.hcl.commissioning.logger.Logger

/**
 * Opens a control unit backup (the intent's data) and shows the control unit and its nodes. The
 * bottom navigation imports it or cancels; both go on to the room list.
 */
class ImportBackupActivity : BaseActivity(), ImportBackupPresenter.ImportBackupView {

    var presenter: ImportBackupPresenter? = null
    private lateinit var binding: ControlUnitFragmentBinding
    private val adapter = ImportBackupAdapter(object : ImportBackupAdapter.ItemCallback {
        override fun onItemClick(device: Device?) {
            // The rows are for reviewing the backup only.
            Logger.log(Logger.LogType.DEBUG, "Backup device selected: " + device?.mac)
        }
    })

    override val activity: Activity
        get() = this

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_import_backup)
        binding.toolbar.title = ""
        binding.toolbar.setLogo(R.drawable.toolbar_logo)
        setSupportActionBar(binding.toolbar)

        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter
        binding.bottomNav.setOnNavigationItemSelectedListener(CallbackDispatcher(18, this))

        // This must come last: restore calls showControlUnit right away, and that needs the
        // lateinit binding and the adapter in place.
        presenter = ImportBackupPresenter(this).also { it.restore(intent.data) }
    }

    override fun showControlUnit(controlUnit: ControlUnit) {
        binding.setControlUnit(controlUnit)
        // The control unit comes first, so the adapter gives it view type 0. Null nodes leave only
        // that row; three nodes give four rows.
        adapter.items = listOf<Device>(controlUnit) + (controlUnit.nodes?.all() ?: emptyList())
    }

    override fun showError(message: String) {
        DialogHelper.showMessageDialog(this, message, null)
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Back does not simply finish the screen; it runs the same step the presenter names for
        // leaving.
        DispatchRunnable(18, this).run()
    }
}
