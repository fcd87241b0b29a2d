/*
 * Handles the off-mode rotary result in two steps. Index 0 takes a Boolean success flag and, when
 * it is true, posts a new instance with index 1 to the fragment's UI thread. Index 1 stops the
 * presenter's scan and goes back, but only while the fragment has an activity. A false flag leaves
 * the screen open.
 */
package com.renbevia.hcl.commissioning.details.controlunit

import app.ui2.runOnUiThreadSafe

class OffModeRotaryCallback(private val fragment: OffModeRotaryFragment, private val index: Int) : (Any?) -> Any {

    override fun invoke(arg: Any?): Any =
        when (index) {
            0 -> {
                val success = arg as Boolean
                if (success) {
                    runOnUiThreadSafe(fragment, OffModeRotaryCallback(fragment, 1))
                }
                Unit
            }
            else -> {
                val activity = fragment.activity
                if (activity != null) {
                    val presenter = fragment.presenter
                    presenter.stopScan()
                    activity.onBackPressed()
                }
                Unit
            }
        }
}
