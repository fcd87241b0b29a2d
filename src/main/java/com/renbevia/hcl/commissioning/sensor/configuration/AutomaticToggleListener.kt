/*
 * Reacts to the automatic switch by copying its state into the presenter's configuration and
 * rebuilding the rows. Either direction also forces the off delay on, so the delay picker row
 * appears.
 */
package com.renbevia.hcl.commissioning.sensor.configuration

import androidx.databinding.Observable
import androidx.databinding.ObservableBoolean

class AutomaticToggleListener(
        private val presenter: SensorConfigurationPresenter,
        private val automaticField: ObservableBoolean
        ) : Observable.OnPropertyChangedCallback() {


    override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
        presenter.configuration = presenter.configuration.copy(automatic = automaticField.get(), autoOffDelayEnabled = true)
        presenter.refreshItems()
    }


}
