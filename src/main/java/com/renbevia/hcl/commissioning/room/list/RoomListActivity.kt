/*
 * Hosts the room list's navigation graph under a toolbar that shows a logo instead of a title,
 * with an app-bar menu whose more button opens the app menu through NavigationHelper.
 * onSaveInstanceState stores the current navigation destination's id under the key
 * "destinationId". onCreate reads that same key from the launching intent's extras and navigates
 * there when it is non-zero.
 */
package com.renbevia.hcl.commissioning.room.list

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.databinding.DataBindingUtil
import androidx.navigation.fragment.NavHostFragment
import app.ui.base.BaseActivity
import com.renbevia.hcl.commissioning.R
import app.common.NavigationHelper
import app.databinding.MaterialToolbarBinding

class RoomListActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = DataBindingUtil.setContentView<MaterialToolbarBinding>(this, R.layout.activity_room_list)

        binding.materialToolbar.apply {
            title = ""
            setLogo(R.drawable.appbar_logo_renbevia)
            setSupportActionBar(binding.materialToolbar)

        }


        // Restore the destination saved in onSaveInstanceState
        val bundle = intent.extras
        if (bundle != null) {
            // getInt yields 0 when the key is absent, so zero means no destination and the graph's
            // start destination stays shown.
            val value = bundle.getInt("destinationId")
            if (value == 0) {
                return
            }
            val host = supportFragmentManager.findFragmentById(R.id.navHostFragment)
            (host as? NavHostFragment)?.navController?.navigate(value, null, null, null)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_appbar, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.morebtn) {
            NavigationHelper.openMenu(this)
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        val host = supportFragmentManager.findFragmentById(R.id.navHostFragment)

        // Nothing is saved when the host fragment is missing or has no current destination, so the
        // key is left absent.
        val controller = (host as? NavHostFragment)?.navController ?: return

        val destination = controller.currentDestination ?: return
        val destId = destination.id
        outState.putInt("destinationId", destId)
    }
}
