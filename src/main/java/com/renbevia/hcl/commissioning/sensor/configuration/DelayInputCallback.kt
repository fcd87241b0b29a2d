/*
 * Re-parses the bound delay text on every change and stores it, in seconds, as the auto-off delay
 * of a copied presenter configuration.
 */
package com.renbevia.hcl.commissioning.sensor.configuration

import androidx.databinding.Observable
import androidx.databinding.ObservableField

import com.renbevia.hcl.commissioning.logger.Logger

import java.util.concurrent.TimeUnit

class DelayInputCallback(
    val viewModel: SensorConfigurationPresenter,
    val delayInput: ObservableField<String?>
) : Observable.OnPropertyChangedCallback() {

    override fun onPropertyChanged(sender: Observable, propertyId: Int) {
        // The first space-separated token counts as minutes, so "5 min" becomes 300 seconds; null
        // or unparsable text falls back to 1 minute.
        val delayInMins = try {
            delayInput.get()?.split(" ")?.firstOrNull()?.toLong() ?: 1L
        } catch (e: NumberFormatException) {
            Logger.log(Logger.LogType.ERROR, "Failed to parse delay from ${delayInput.get()}")
            1L
        }
        val currentConfiguration = viewModel.configuration
        viewModel.configuration = currentConfiguration.copy(
            autoOffDelay = TimeUnit.MINUTES.toSeconds(delayInMins)
        )
    }


}
