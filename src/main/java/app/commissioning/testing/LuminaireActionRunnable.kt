/*
 * Dispatches on an integer action code to work with a luminaire details activity. Code 0 refreshes
 * the node's status, either by asking the communication manager for node information or by
 * scheduling a status check, and then updates the menu. Code 1 finishes the activity. Any other
 * code asks SensorController to update the control unit for the node and passes a
 * LuminaireCommissioningCallback for the result. State is shared through the presenter and through
 * CommissioningController's static control unit and BLE device.
 */
package app.commissioning.testing

import com.renbevia.hcl.commissioning.details.luminaire.LuminaireCommissioningCallback
import com.renbevia.hcl.commissioning.details.luminaire.LuminaireDetailsActivity
import com.renbevia.hcl.commissioning.details.luminaire.LuminaireDetailsPresenter
import com.renbevia.hcl.commissioning.loader.LoaderType
import com.renbevia.hcl.commissioning.logger.Logger
import com.renbevia.hcl.commissioning.manager.NodeDetailsMode

import app.commissioning.SensorController
import app.ui.base.CommissioningController

/**
 * Runs one of the luminaire details activity actions.
 *
 * @param activity Luminaire details activity
 * @param action Luminaire details activity action
 */
class LuminaireActionRunnable(
    val activity: LuminaireDetailsActivity,
    val action: Int
) : Runnable {

    override fun run() {
        when (action) {
            0 -> {
                val presenter = activity.presenter
                if (presenter != null) {
                    // A read-only presenter never queries the node; it only schedules the next
                    // status check.
                    if (presenter.mode == NodeDetailsMode.READ_ONLY) {
                        presenter.scheduleStatusCheck()
                    } else {
                        val manager = LuminaireDetailsPresenter.getCommunicationManager()
                        // The manager, the control unit and the BLE device must all be present; if
                        // any of them is null the request is skipped and a status check is
                        // scheduled instead.
                        if (manager != null && CommissioningController.controlUnit != null
                            && CommissioningController.bleDevice != null
                        ) {
                            val node = presenter.node
                            if (node != null) {
                                val zigbeeId = node.zigbeeId
                                if (zigbeeId != null && zigbeeId.length != 0) {
                                    // timerRunning stops a second request while one is pending;
                                    // LuminaireNodeInfoCallback with action 0 clears it when the
                                    // result arrives.
                                    if (presenter.timerRunning) {
                                        Logger.log(Logger.LogType.DEBUG, "Control Unit info call already requested.")
                                    } else {
                                        // The flag is set before the call, so a run that arrives
                                        // during the request only logs.
                                        presenter.timerRunning = true
                                        manager.getNode(
                                            presenter.view.activity,
                                            node.zigbeeId,
                                            LuminaireNodeInfoCallback(presenter, 0)
                                        )
                                    }
                                } else {
                                    presenter.scheduleStatusCheck()
                                }
                            } else {
                                presenter.scheduleStatusCheck()
                            }
                        } else {
                            presenter.scheduleStatusCheck()
                        }
                    }
                }
                // Runs on every action 0 pass, even when the presenter is null.
                activity.updateMenu()
            }
            1 -> activity.finish()
            else -> activity.run {
                // Inside activity.run, presenter refers to the activity's presenter, and return
                // leaves run() entirely; a missing presenter or control unit ends silently,
                // without the error log below.
                val presenter = presenter ?: return
                val controlUnit = CommissioningController.controlUnit ?: return
                val node = presenter.node
                val zigbeeId = node?.zigbeeId
                if (node == null || zigbeeId == null || zigbeeId.isEmpty()) {
                    Logger.log(Logger.LogType.ERROR, "Control unit or luminaire is not available at delete!")
                    return
                }

                val nodesCountBeforeRemove = controlUnit.nodes.all().size
                val view = presenter.view

                // Shows the remove-node loader before the asynchronous update starts; the
                // populator's default action hides it again.
                view.showLoader(LoaderType.REMOVE_NODE)
                // node.hardware?.isSensor passes null when the node has no hardware record.
                SensorController.getInstance(view.activity).updateUnit(
                    view.activity,
                    controlUnit,
                    node.zigbeeId,
                    node.hardware?.isSensor,
                    LuminaireCommissioningCallback(presenter)
                )
            }
        }
    }

}
