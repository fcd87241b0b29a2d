package com.renbevia.hcl.commissioning.timetable

import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.navigation.fragment.NavHostFragment
import app.ui.base.BaseActivity
import com.renbevia.hcl.commissioning.R
import com.renbevia.hcl.commissioning.data.backup.BackupService
import com.renbevia.hcl.commissioning.data.backup.BackupServiceException
import com.renbevia.hcl.commissioning.data.models.Timetable
import app.databinding.ToolbarBindingBase
import app.ui.DialogHelper

// Activity that imports timetables based on a given Intent.

/**
 * Activity that reads a timetable from the data of its intent and opens the navigation graph with it.
 */
class TimetableImportActivity : BaseActivity() {

    /**
     * First, it creates and initializes (inflates) a binding variable.
     *
     * Secondly it initializes the toolbar and sets it as the ActionBar of the activity.
     * Next, it restores the timetable through the [BackupService] class.
     * If that fails, an error dialog is shown.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        //Creating and initializing (inflating) bindings
        val binding = DataBindingUtil.setContentView<ToolbarBindingBase>(
            this,
            R.layout.activity_timetables
        )
        //Setting the toolbar and setting the toolbar logo.
        binding.toolbar.title = ""
        binding.toolbar.setLogo(R.drawable.logo_toolbar)
        setSupportActionBar(binding.toolbar)

        // The data URI of the starting intent is the only source of the timetable; without it the
        // error dialog is shown.
        val data = intent.data
        val timetable: Timetable? = if (data != null) {//check if there is a timetable to access
            // A null result, or a file that can't be read, is handled like missing data and leads
            // to the error dialog.
            try {
                BackupService.getInstance(this).restoreTimetable(data)
            } catch (e: BackupServiceException) {
                null
            }
        } else {
            null
        }
        //Check if the timetable could be restored
        if (timetable != null) {
            val navHostFragment =
                supportFragmentManager.findFragmentById(R.id.fragment) as NavHostFragment
            val navController = navHostFragment.navController
            val bundle = Bundle()
            // The timetable is passed under the key "timetable", so Timetable must stay
            // Serializable.
            bundle.putSerializable("timetable", timetable)
            // The graph is set here so that its start destination receives the bundle as its
            // arguments.
            navController.setGraph(
                navController.navInflater.inflate(R.navigation.nav_graph_timetable_import),
                bundle
            )
        } else {
            DialogHelper.showMessageDialog(
                this,
                getString(R.string.general_error_reading_message),
                {
                    // The dialog's callback finishes the activity, since there is nothing to
                    // import.
                    finish()
                }
            )
        }
    }
}
