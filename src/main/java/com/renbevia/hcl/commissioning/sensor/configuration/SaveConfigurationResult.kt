/*
 * Finishes a sensor configuration save. On success it asks the presenter's communicator to read
 * the sensor state back, handing over a timetable retrieval callback built from the presenter and
 * onSaveFinished. On failure it hides the loader, passes null to onSaveFinished and shows an error
 * through the view.
 */
package com.renbevia.hcl.commissioning.sensor.configuration

import android.content.Context
import com.renbevia.hcl.commissioning.R
import com.renbevia.hcl.commissioning.communication.bioluxcommunication.BIOLUXCommunicationError
import com.renbevia.hcl.commissioning.communication.blemanager.BLEDevice
import com.renbevia.hcl.commissioning.data.models.ControlUnit
import com.renbevia.hcl.commissioning.data.models.SensorConfiguration
import com.renbevia.hcl.commissioning.room.timetable.SensorTimetablesRetrievalCallback
import kotlinx.coroutines.delay
import app.result.Result2

suspend fun saveConfigurationResult(
    result: Result2<Boolean, BIOLUXCommunicationError>,
    presenter: SensorConfigurationPresenter,
    onSaveFinished: (SensorConfiguration?) -> Unit,
    context: Context,
    controlUnit: ControlUnit,
    bleDevice: BLEDevice
) {
    if (result.error == null) {
        val callback: () -> Unit =
            SensorTimetablesRetrievalCallback(presenter, onSaveFinished)
        // The !! throws if communicator is null, which is the case when the fragment had no
        // context while the presenter was built.
        presenter.communicator!!.readSensorState(context, controlUnit, bleDevice, presenter.sensor, callback)
    } else {
        // The one-second wait keeps the loader visible at least that long after a failure, before
        // the error replaces it.
        delay(1000)
        presenter.view.hideLoader()
        onSaveFinished(null)
        presenter.view.showError(R.string.operation_failed_message)
    }
}
