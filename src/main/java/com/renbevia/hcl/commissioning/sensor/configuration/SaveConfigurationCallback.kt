/*
 * Turns the save-result callback into a function object. Each result starts a coroutine in a new
 * MainScope, which runs on the main dispatcher, and passes the result to saveConfigurationResult
 * together with the stored presenter, context, control unit and device. The coroutine is needed
 * because that function suspends, waiting before it reports an error.
 */
package com.renbevia.hcl.commissioning.sensor.configuration

import android.content.Context
import com.renbevia.hcl.commissioning.communication.bioluxcommunication.BIOLUXCommunicationError
import com.renbevia.hcl.commissioning.communication.blemanager.BLEDevice
import com.renbevia.hcl.commissioning.data.models.ControlUnit
import com.renbevia.hcl.commissioning.data.models.SensorConfiguration
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import app.result.Result2

class SaveConfigurationCallback(
    private val presenter: SensorConfigurationPresenter,
    private val onSaveFinished: (SensorConfiguration?) -> Unit,
    private val context: Context,
    private val controlUnit: ControlUnit,
    private val bleDevice: BLEDevice
) : (Result2<Boolean, BIOLUXCommunicationError>) -> Unit {

    override fun invoke(result: Result2<Boolean, BIOLUXCommunicationError>) {
        MainScope().launch {
            saveConfigurationResult(result, presenter, onSaveFinished, context, controlUnit, bleDevice)
        }
    }
}
