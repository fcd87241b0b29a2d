/*
 * Four sensor kinds, each linked to a string resource id used as its title.
 */
package com.renbevia.hcl.commissioning.data.uimodels

import com.renbevia.hcl.commissioning.R

enum class SensorTypeInfo(val title: Int) {
    PIR(R.string.sensor_type_pir),
    PIR_DAYLIGHT(R.string.sensor_type_pir_daylight),
    DAYLIGHT(R.string.sensor_type_daylight),
    RADAR(R.string.sensor_type_radar);
}
