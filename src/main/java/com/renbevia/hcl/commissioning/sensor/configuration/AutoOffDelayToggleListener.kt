/*
 * Reacts to the off-delay switch by copying its state into the presenter's configuration and
 * rebuilding the rows. Each toggle also resets the delay to 300 seconds, which the picker shows as
 * 5 minutes.
 */
package com.renbevia.hcl.commissioning.sensor.configuration

import androidx.databinding.Observable
import androidx.databinding.ObservableBoolean

class AutoOffDelayToggleListener(
        private val presenter: SensorConfigurationPresenter,
        private val delayEnabledField: ObservableBoolean
        ) : Observable.OnPropertyChangedCallback() {


    override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
        presenter.configuration = presenter.configuration.copy(autoOffDelayEnabled = delayEnabledField.get(), autoOffDelay = 300)
        presenter.refreshItems()
    }


}
