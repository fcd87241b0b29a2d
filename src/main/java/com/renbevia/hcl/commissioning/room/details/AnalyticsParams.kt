package com.renbevia.hcl.commissioning.room.details

import android.os.Bundle
import com.renbevia.hcl.commissioning.analytics.AnalyticsService
import com.renbevia.hcl.commissioning.data.models.ControlUnit

/**
 * Puts the control unit an analytics event is about into its parameters.
 */
internal fun AnalyticsService.Companion.addControlUnit(bundle: Bundle, controlUnit: ControlUnit?) {
    bundle.putString("control_unit", controlUnit?.bluetoothMac)
}
