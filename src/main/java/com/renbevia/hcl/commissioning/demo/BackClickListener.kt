/*
 * Sends toolbar back-button taps through the activity's own back handling.
 */
package com.renbevia.hcl.commissioning.demo

import android.view.View

class BackClickListener(private val activity: DemoActivity) : View.OnClickListener {
    override fun onClick(view: View) = activity.onBackPressed()
}
