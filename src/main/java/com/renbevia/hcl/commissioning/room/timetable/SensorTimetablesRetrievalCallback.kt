package com.renbevia.hcl.commissioning.room.timetable

import app.result.Result2
import com.renbevia.hcl.commissioning.R
import com.renbevia.hcl.commissioning.communication.bioluxcommunication.BIOLUXCommunicationError
import com.renbevia.hcl.commissioning.data.models.SensorConfiguration
import com.renbevia.hcl.commissioning.sensor.configuration.SensorConfigurationPresenter
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * Receives the sensor configuration read back after a save: the loader is hidden, the sensor takes
 * the configuration and onSaveFinished gets it; on failure onSaveFinished gets null and an error
 * is shown.
 */
class SensorTimetablesRetrievalCallback(
    private val presenter: SensorConfigurationPresenter,
    private val onSaveFinished: (SensorConfiguration?) -> Unit
) : (Result2<SensorConfiguration?, BIOLUXCommunicationError>) -> Unit {

    override fun invoke(result: Result2<SensorConfiguration?, BIOLUXCommunicationError>) {
        MainScope().launch {
            presenter.view.hideLoader()
            val configuration = result.result
            if (result.isSuccess && configuration != null) {
                presenter.sensor.configuration = configuration
                onSaveFinished(configuration)
            } else {
                onSaveFinished(null)
                presenter.view.showError(R.string.operation_failed_message)
            }
        }
    }
}
