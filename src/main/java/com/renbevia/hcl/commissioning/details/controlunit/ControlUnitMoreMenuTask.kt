/*
 * Runnable that carries out one of two destructive control unit actions for the more menu, chosen
 * by index. Index 0 starts a factory reset: it shows the factory-reset loader and asks
 * SensorController to remove the device, and ControlUnitFactoryResetCallback finishes the flow
 * later. Any other index deletes the unit directly and then disconnects. Both do nothing without
 * an activity and take the control unit from CommissioningController, not from the fragment's
 * arguments.
 */
package com.renbevia.hcl.commissioning.details.controlunit

import app.ui.base.CommissioningController
import com.renbevia.hcl.commissioning.R
import com.renbevia.hcl.commissioning.data.commissioning.CommissioningException
import com.renbevia.hcl.commissioning.loader.LoaderType
import com.renbevia.hcl.commissioning.logger.Logger
import app.commissioning.SensorController

class ControlUnitMoreMenuTask(private val fragment: ControlUnitMoreMenuFragment, private val index: Int) : Runnable {

    override fun run() {
        when (index) {
            0 -> {
                val presenter = fragment.presenter
                val view = presenter.view
                view.getActivity()?.let { activity ->
                    val controlUnit = CommissioningController.controlUnit
                    if (controlUnit != null) {
                        val bleDevice = CommissioningController.bleDevice
                        if (bleDevice != null) {
                            // The loader is shown before removal starts, and the callback hides it
                            // on success.
                            view.showLoader(LoaderType.FACTORY_RESET)

                            SensorController
                                .getInstance(activity)
                                .removeDevice(
                                    activity,
                                    controlUnit,
                                    bleDevice,
                                    ControlUnitFactoryResetCallback(presenter, controlUnit)
                                )
                        } else {
                            Logger.log(Logger.LogType.ERROR, "Ble device is not available at factory reset!")
                        }
                    } else {
                        Logger.log(Logger.LogType.ERROR, "Control unit is not available at factory reset!")
                    }
                }
            }
            else -> {
                // This path shows no loader and logs nothing when the control unit is missing.
                val presenter = fragment.presenter
                val view = presenter.view
                view.getActivity()?.let { activity ->
                    CommissioningController.controlUnit?.let { controlUnit ->
                        try {
                            SensorController
                                .getInstance(activity)
                                .deleteUnit(controlUnit)

                            // Disconnect only runs if deleteUnit did not throw, so a failed delete
                            // keeps the connection and shows an error instead.
                            presenter.disconnectControlUnit()
                        } catch (e: CommissioningException) {
                            // Prefers the communication error's own message. When the exception
                            // carries no error or no message, it falls back to the generic
                            // send-failed string.
                            e.communicationError?.errorMessage?.let { message ->
                                view.showErrorMessage(message)
                            }
                                ?: view.showErrorResource(R.string.commissioning_send_failed)
                        }
                    }
                }
            }
        }
    }
}
