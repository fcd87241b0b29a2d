/*
 * Hosts the room timetable screen. onCreate sets the toolbar layout as the action bar, with a logo
 * and an empty title. It then loads the timetable navigation graph into the container's nav host
 * and passes the launching intent's extras as the start arguments. The options menu sends its main
 * item to NavigationHelper.openMenu, and finish plays a slide transition.
 */
package com.renbevia.hcl.commissioning.room.timetable

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.databinding.DataBindingUtil
import androidx.navigation.fragment.NavHostFragment
import app.ui.base.RecreatingBaseActivity
import com.renbevia.hcl.commissioning.R
import app.common.NavigationHelper
import app.databinding.ToolbarBinding

class RoomTimetableActivity : RecreatingBaseActivity() {
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = DataBindingUtil.setContentView<ToolbarBinding>(this, R.layout.activity_room_timetable)
        binding.toolbar.title = ""
        binding.toolbar.setLogo(R.drawable.logo)
        setSupportActionBar(binding.toolbar)
        // The safe cast means that if the container holds no NavHostFragment, no graph is set and
        // the screen stays empty.
        val navHost = supportFragmentManager.findFragmentById(R.id.container) as? NavHostFragment
        if (navHost != null) {
            val controller = navHost.navController
            val navInflater = controller.navInflater
            val graph = navInflater.inflate(R.navigation.timetable)
            controller.setGraph(graph, intent.extras)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == R.id.menu_main) {
            NavigationHelper.openMenu(this)
            true
        } else super.onOptionsItemSelected(item)
    }
}
