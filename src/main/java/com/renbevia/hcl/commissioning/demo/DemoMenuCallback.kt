/*
 * Turns bottom-navigation taps into a demo start request and reports the result of a reconnect.
 * Each entry point casts owner to the type its role needs, so an owner of the wrong type throws a
 * ClassCastException.
 */
package com.renbevia.hcl.commissioning.demo

import android.view.MenuItem
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.renbevia.hcl.commissioning.R
import com.renbevia.hcl.commissioning.communication.communicationprotocol.communicationmanager.CommunicationProtocolError
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import app.result.Result2
import app.result.ResultCallback

// Serves as the bottom navigation listener (owner is the activity)
// and as the reconnect callback (owner is the presenter).
class DemoMenuCallback(
    private val owner: Any
) : ResultCallback<Boolean, CommunicationProtocolError>, BottomNavigationView.OnNavigationItemSelectedListener {

    override fun onNavigationItemSelected(menuItem: MenuItem): Boolean {
        val activity = owner as DemoActivity
        if (menuItem.itemId == R.id.menu_item_start_demo) {
            // Only the start-demo item sends a command. The empty callback means nothing extra
            // happens once the demo has started.
            activity.presenter?.updateDemoState(true) { }
        }
        // Returning true marks any tapped item as selected.
        return true
    }

    override fun onResult(result: Result2<*, *>) {
        val presenter = owner as DemoPresenter
        MainScope().launch {
            presenter.view.updateMenuState()
            // Anything other than a successful result holding exactly true counts as failure, for
            // example a success that holds false.
            if (!result.isSuccess || result.result != true) {
                presenter.view.showMessage(R.string.error_message_send_command_failed)
            }
        }
    }
}
