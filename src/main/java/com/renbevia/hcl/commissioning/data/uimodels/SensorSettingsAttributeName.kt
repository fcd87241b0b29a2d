/*
 * Sensor setting attributes, each titled by a string resource id. ENABLE_AUTOMATIC_OFF_DELAY and
 * AUTOMATIC_OFF_DELAY are separate constants, so an exhaustive when over this enum needs a branch
 * for each of the six.
 */
package com.renbevia.hcl.commissioning.data.uimodels

import com.renbevia.hcl.commissioning.R

enum class SensorSettingsAttributeName(val title: Int) {
    ENABLE(R.string.sensor_settings_enable),
    LOW_SENSITIVITY(R.string.sensor_settings_low_sensitivity_mode),
    ROOM_OCCUPANCY(R.string.sensor_settings_room_occupancy_detection),
    ENABLE_AUTOMATIC(R.string.sensor_settings_enable_automatic),
    ENABLE_AUTOMATIC_OFF_DELAY(R.string.sensor_settings_enable_automatic_off_delay),
    AUTOMATIC_OFF_DELAY(R.string.sensor_settings_automatic_off_delay);
}
