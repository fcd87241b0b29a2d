/*
 * Turns the sensor controller's ping result into a TimetableSaveCallback call. A skip is reported
 * as success with no error resource. An error clears the timetable that was set before the ping
 * and reports failure with the removal message.
 */
package com.renbevia.hcl.commissioning.room.details

import app.commissioning.SensorController
import com.renbevia.hcl.commissioning.R
import com.renbevia.hcl.commissioning.data.commissioning.CommissioningException
import com.renbevia.hcl.commissioning.data.models.ControlUnit

internal class TimetableCommissioningCallback(
    private val saveCallback: TimetableSaveCallback,
    private val controlUnit: ControlUnit
) : SensorController.DefaultCallback() {
    override fun onSkip() {
        saveCallback(true, 0)
    }

    override fun onError(e: CommissioningException) {
        super.onError(e)
        controlUnit.timetable = null
        saveCallback(false, R.string.on_timetable_error_remove)
    }
}
