/*
 * Builds the rows of the sensor configuration list from a mutable copy of the sensor's
 * configuration and pushes them to the fragment. Each rebuild creates fresh observable fields,
 * each with its own listener. A listener writes a changed copy into configuration and calls
 * refreshItems again, so the list always mirrors configuration. The delay picker row is added only
 * while the off delay is enabled.
 */
package com.renbevia.hcl.commissioning.sensor.configuration

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.fragment.app.Fragment
import app.ui.base.CommissioningController
import com.renbevia.hcl.commissioning.R
import com.renbevia.hcl.commissioning.data.models.ControlUnit
import com.renbevia.hcl.commissioning.data.models.Sensor
import com.renbevia.hcl.commissioning.data.uimodels.HeaderAttributeName
import com.renbevia.hcl.commissioning.data.uimodels.SensorSettingsAttributeName
import app.commissioning.SensorController
import app.uimodel.SensorRow
import java.util.concurrent.TimeUnit

class SensorConfigurationPresenter(
    val view: SensorConfigurationView, controlUnit: ControlUnit,
    val sensor: Sensor,
) : CommissioningController(view, controlUnit) {

    /**
     * Null when the fragment has no context at construction; saveConfigurationResult dereferences
     * it with !!.
     */
    val communicator = view.getFragment().context?.let { SensorController.getInstance(it) }
    var configuration = sensor.configuration

    fun refreshItems() {
        val items = ArrayList<SensorRow>()
        val titleText = view.getFragment().getString(R.string.sensor_configuration)
        items.add(SensorRow.SensorTitleRow(titleText ?: "Sensor configuration"))

        items.add(SensorRow.SensorHeaderRow(HeaderAttributeName.SETTINGS))

        val automaticCT = ObservableBoolean(configuration.automatic)
        automaticCT.addOnPropertyChangedCallback(AutomaticToggleListener(this, automaticCT))
        items.add(SensorRow.SensorOnOffRow(SensorSettingsAttributeName.ENABLE_AUTOMATIC, automaticCT, true))

        val turnOnDelayField = ObservableBoolean(configuration.autoOffDelayEnabled)
        turnOnDelayField.addOnPropertyChangedCallback(AutoOffDelayToggleListener(this, turnOnDelayField))

        // The third argument is the negation of automatic, while the automatic row always passes
        // true.
        items.add(SensorRow.SensorOnOffRow(SensorSettingsAttributeName.ENABLE_AUTOMATIC_OFF_DELAY, turnOnDelayField, !configuration.automatic))

        if (configuration.autoOffDelayEnabled){
                val timesList = ArrayList<String>()
                (view as SensorConfigurationFragment).apply {
                    val minuteSingularText = getString(R.string.minute_text_singular)
                    val minuteText = getString(R.string.minute_text)
                    // Entries run from "1 minute" to "120 minutes", singular only for the first.
                    repeat(120) {
                        val suffix = if (it + 1 == 1) minuteSingularText else minuteText
                        timesList.add("${it + 1} $suffix")
                    }
                }

                // autoOffDelay is read as seconds. 300 gives 5 and selects "5 minutes", the first
                // entry containing that number. Below 60 seconds the result is 0 and the first
                // entry is used. Above 120 minutes no entry matches, so the field holds null.
                val timeOnWithUnits = if (TimeUnit.SECONDS.toMinutes(configuration.autoOffDelay) != 0L) {
                    ObservableField(timesList.firstOrNull { it.contains("${TimeUnit.SECONDS.toMinutes(configuration.autoOffDelay)}") })
                } else {
                    ObservableField(timesList.first())
                }

                timeOnWithUnits.addOnPropertyChangedCallback(DelayInputCallback(this, timeOnWithUnits))
                items.add(SensorRow.SensorPickerRow(SensorSettingsAttributeName.AUTOMATIC_OFF_DELAY, timeOnWithUnits, timesList))

        }

        (view as SensorConfigurationFragment).apply {
            showItems(items)
            updateMenu()
        }
    }


    interface SensorConfigurationView : CommissioningController.CommissioningCallback {
        fun getFragment(): Fragment

        fun showError(resId: Int)

        fun hideLoader()

    }

}
