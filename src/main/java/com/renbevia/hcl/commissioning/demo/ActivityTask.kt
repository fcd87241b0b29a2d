/*
 * Runs on the UI thread when the demo screen resumes: it refreshes the menu items and, if the
 * device is unreachable, either reconnects or reports that no device is connected.
 */
package com.renbevia.hcl.commissioning.demo

import app.ui.base.CommissioningController
import com.renbevia.hcl.commissioning.R

class ActivityTask(private val activity: DemoActivity) : Runnable {
    override fun run() {
        activity.updateMenuState()
        if (activity.presenter == null || !CommissioningController.isDeviceReachable()) {
            if (activity.presenter == null || !CommissioningController.hasBleDevice()) {
                activity.showMessage(R.string.error_message_device_not_connected)
            } else {
                activity.presenter?.apply {
                    // The presenter owns this callback, not the activity, so
                    // DemoMenuCallback.onResult reports the reconnect outcome through the
                    // presenter's view.
                    CommissioningController.communicationManager?.reconnect(view.activity, DemoMenuCallback(this))
                }
            }
        }
    }
}
