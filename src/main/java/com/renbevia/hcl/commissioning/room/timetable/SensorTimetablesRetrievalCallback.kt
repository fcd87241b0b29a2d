package com.renbevia.hcl.commissioning.room.timetable

import com.renbevia.hcl.commissioning.data.models.SensorConfiguration
import com.renbevia.hcl.commissioning.sensor.configuration.SensorConfigurationPresenter
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * Runs once the sensor state has been read back after a save: the sensor takes the saved
 * configuration, the loader is hidden and onSaveFinished gets the configuration.
 */
class SensorTimetablesRetrievalCallback(
    private val presenter: SensorConfigurationPresenter,
    private val onSaveFinished: (SensorConfiguration?) -> Unit
) : () -> Unit {

    override fun invoke() {
        MainScope().launch {
            val configuration = presenter.configuration
            presenter.sensor.configuration = configuration
            presenter.view.hideLoader()
            onSaveFinished(configuration)
        }
    }
}
