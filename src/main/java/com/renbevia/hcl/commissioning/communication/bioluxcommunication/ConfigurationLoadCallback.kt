/*
 * Loads a sensor's configuration through a chain of requests, where each reply is handled by a new
 * callback. A callback with any step other than 0 stores the occupied state and, if the
 * configuration is enabled, requests the occupied threshold with a step-0 callback. Step 0 then
 * requests the unoccupied delay when auto-off delay is enabled, handing the reply to
 * TaskResultHandler. Each branch that sends no further request passes the configuration from
 * updateSensorConfiguration to onSensorConfigurationAvailable, with 300 as the delay.
 */
package com.renbevia.hcl.commissioning.communication.bioluxcommunication

import android.content.Context
import app.result.Result2
import app.result.ResultCallback
import com.renbevia.hcl.commissioning.communication.communicationprotocol.messagestructure.CommandName
import com.renbevia.hcl.commissioning.data.models.Sensor
import com.renbevia.hcl.commissioning.data.models.SensorConfiguration
import commands.CommandRequest

class ConfigurationLoadCallback(val configuration: SensorConfiguration?, val manager: BIOLUXCommunicationManager, val context: Context, val sensor: Sensor, val onSensorConfigurationAvailable: (configuration: SensorConfiguration?) -> Unit, val step: Int) : ResultCallback<Any?, Any?> {
    override fun onResult(result: Result2<*, *>) {
        when (step) {
            // Response to the occupied threshold request
            0 -> {
                // A step-0 callback is only created by the other branch after
                // configuration?.enabled was true, so configuration is non-null here; a step-0
                // callback built with null throws.
                val configuration = configuration!!
                // A null result falls back to false, while a non-Boolean result throws
                // ClassCastException.
                val occupied = result.result as Boolean? ?: false
                // The else branch covers every value other than true, so a disabled auto-off delay
                // skips the delay request.
                when (configuration.autoOffDelayEnabled) {
                    true -> {
                        // The occupied value read above travels inside TaskResultHandler, which
                        // combines it with the fetched delay once the reply arrives.
                        manager.sendRequest(
                            context,
                            CommandRequest(
                                CommandName.GET_SENSOR_UNOCCUPIED_DELAY,
                                listOf(sensor.zigbeeId)
                            ),
                            callback = BIOLUXResponseHandler(
                                manager,
                                TaskResultHandler(
                                    onSensorConfigurationAvailable,
                                    manager,
                                    configuration,
                                    occupied
                                ),
                                19
                            )
                        )
                    }

                    else -> {
                        // Without auto-off delay nothing more is fetched and 300 is passed as the
                        // delay.
                        onSensorConfigurationAvailable(
                            BIOLUXCommunicationManager.updateSensorConfiguration(
                                configuration,
                                occupied,
                                300L
                            ).result
                        )
                    }
                }
            }

            // The result holds the occupied state
            else -> {
                // Only a Boolean true stores occupied; null, false or any other value stores
                // false, and a null configuration stores nothing.
                configuration?.isOccupied = result.result == true

                // A null configuration or enabled not being true takes the else branch.
                when (configuration?.enabled) {
                    true -> {
                        manager.sendRequest(
                            context,
                            CommandRequest(
                                CommandName.GET_SENSOR_OCCUPIED_THRESHOLD,
                                listOf(sensor.zigbeeId)
                            ),
                            callback = BIOLUXResponseHandler(
                                manager,
                                ConfigurationLoadCallback(
                                    configuration = configuration,
                                    manager = manager,
                                    context = context,
                                    sensor = sensor,
                                    onSensorConfigurationAvailable = onSensorConfigurationAvailable,
                                    step = 0
                                ),
                                12
                            )
                        )
                    }

                    else -> {
                        // This passes false as the occupied argument rather than the state just
                        // stored, with delay 300.
                        onSensorConfigurationAvailable(
                            BIOLUXCommunicationManager.updateSensorConfiguration(
                                configuration,
                                false,
                                300L
                            ).result
                        )
                    }
                }
            }
        }
    }
}
