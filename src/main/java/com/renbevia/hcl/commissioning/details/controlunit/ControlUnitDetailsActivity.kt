/*
 * Hosts the control unit details navigation flow under a toolbar that shows the app logo. onCreate
 * inflates the control unit details nav graph and gives it the intent extras as start arguments,
 * so the first destination receives what the launching screen put in the intent. onBackPressed
 * uses the stored controller to pop fragments before the activity itself closes. The options menu
 * has one item, and it opens the shared app menu.
 */
package com.renbevia.hcl.commissioning.details.controlunit

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import androidx.databinding.DataBindingUtil
import androidx.navigation.NavController
import androidx.navigation.NavHostController
import androidx.navigation.fragment.NavHostFragment
import app.ui.base.RecreatingBaseActivity
import com.renbevia.hcl.commissioning.R
import app.common.NavigationHelper
import app.databinding.ToolbarBinding2

/**
 * Control unit details screen.
 */
class ControlUnitDetailsActivity : RecreatingBaseActivity() {

    /** Nav controller [NavController] for this Control unit details screen. */
    private var navController: NavController? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = DataBindingUtil.setContentView<ToolbarBinding2>(this, R.layout.activity_control_unit_details)
        binding.toolbar.title = ""
        binding.toolbar.setLogo(R.drawable.small_logo)
        setSupportActionBar(binding.toolbar)

        val host: NavHostFragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        val controller: NavController = host.navController

        val navGraph = controller.navInflater.inflate(R.navigation.control_unit_details_nav_graph)

        // Passing intent.extras here lets the start destination read its arguments, such as the
        // control unit, from the launching intent.
        controller.setGraph(navGraph, intent.extras)
        navController = host.navController
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater: MenuInflater = menuInflater
        inflater.inflate(R.menu.main_menu, menu)
        return true
    }

    override fun onBackPressed() {
        // The nav back stack is popped first. The default handling runs and finishes the activity
        // only when nothing was popped, either because the controller is null or because the start
        // destination is showing.
        if (navController?.popBackStack() != true)
            super.onBackPressed()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu -> {
                // The menu item is consumed here by returning true, so the base class never sees
                // it.
                NavigationHelper.openMenu(this);true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
}
