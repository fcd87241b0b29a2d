/*
 * Hosts the sensor details screens. It inflates a layout with a toolbar and makes that toolbar the
 * action bar, showing only a logo. It then hands the launching intent's extras to a navigation
 * graph, so the graph's start destination receives them as arguments. The options menu handles one
 * item, which opens the shared app menu; any other item goes to the base class.
 */
package com.renbevia.hcl.commissioning.sensor

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.databinding.DataBindingUtil
import androidx.navigation.fragment.NavHostFragment
import app.ui.base.RecreatingBaseActivity
import com.renbevia.hcl.commissioning.R
import app.common.NavigationHelper
import app.databinding.ToolbarBindingAlt

class SensorDetailsActivity : RecreatingBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val binding = DataBindingUtil.setContentView<ToolbarBindingAlt>(this, R.layout.activity_sensor_details)
        val toolbar = binding.toolbar
        // Cleared so the logo alone identifies the screen.
        toolbar.title = ""
        toolbar.setLogo(R.drawable.small_retailfit_logo)
        setSupportActionBar(binding.toolbar)

        // The cast throws if the layout's container fragment is not a NavHostFragment.
        val hostFragment = supportFragmentManager.findFragmentById(R.id.container) as NavHostFragment
        val navController = hostFragment.navController

        val navInflater = navController.navInflater
        val graph = navInflater.inflate(R.navigation.sensor_details_navigation)

        val extras = intent.extras
        // Passing the extras with the graph makes them the start destination's arguments; without
        // them a destination reading its arguments would find nothing.
        navController.setGraph(graph, extras)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.luminaire_details_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == R.id.ic_menu) {
            NavigationHelper.openMenu(this)
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }
}
