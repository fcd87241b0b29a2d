/*
 * Extends CommissioningController with the log screen's state: the view typed as LogView, a log
 * list, and the in-flight flag that LogActivity sets before sending LIST_LOGS and clears in
 * onError.
 */
package com.renbevia.hcl.commissioning.log

import android.app.Activity
import app.common.NavigationHelper
import app.ui.base.CommissioningController
import com.renbevia.hcl.commissioning.data.models.ControlUnit
import models.NodeItem

class LogPresenter(view: LogView, controlUnit: ControlUnit) : CommissioningController(view, controlUnit) {
    @JvmField val logView: LogView = view
    val logs = ArrayList<NodeItem>()
    var isRequestInFlight = false

    interface LogView : CommissioningController.CommissioningCallback {
        fun showLoader()

        fun showLogs(logs: List<NodeItem>)

        fun getActivity(): Activity

        fun onError()

        fun requestLogs()

        /** The screen's icon opens the app menu. */
        fun onIconClicked() = NavigationHelper.openMenu(getActivity())
    }
}
