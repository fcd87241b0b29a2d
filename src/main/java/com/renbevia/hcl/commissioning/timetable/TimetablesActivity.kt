package com.renbevia.hcl.commissioning.timetable

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.databinding.DataBindingUtil
import app.ui.base.RecreatingBaseActivity
import com.renbevia.hcl.commissioning.R
import app.common.NavigationHelper
import app.databinding.ToolbarBindingBase

// Activity for the timetable screens.

/**
 * Activity that hosts the timetable screens below its toolbar.
 */
class TimetablesActivity : RecreatingBaseActivity() {

    /**
     * The transition is set right after finish(), so every close that goes through finish() uses
     * the scale animation instead of the default one.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.scale_up, R.anim.scale_down)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = DataBindingUtil.setContentView<ToolbarBindingBase>(this, R.layout.activity_timetables)
        val toolbar = binding.toolbar
        toolbar.title = ""
        toolbar.setLogo(R.drawable.logo_toolbar)
        setSupportActionBar(binding.toolbar)
    }

    /**
     * The given menu is inflated with the create timetable toolbar menu.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.create_timetable_toolbar_menu, menu)
        return true
    }

    /**
     * Opens the app menu when the menu entry is selected.
     *
     * @param item is the selected [MenuItem].
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Items not handled here go to the superclass; returning true marks the menu entry as
        // consumed.
        return when (item.itemId) {
            R.id.menu_entry -> {
                NavigationHelper.openMenu(this)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
}
