/*
 * Enumerates control-unit detail attributes, each pairing a string resource id used as its title
 * with an icon string. values() and ordinal follow the order written here, so reordering constants
 * changes any order derived from them.
 */
package com.renbevia.hcl.commissioning.data.uimodels

import com.renbevia.hcl.commissioning.R

enum class ControlUnitUIDetailsAttributeName(val title: Int, val icon: String) {
    MANUFACTURER(R.string.manufacturer,    ""),
    MODEL(R.string.model,                  ""),
    GTIN(R.string.gtin_12_digits_with_capital,"" ),
    NAME(R.string.name,                    ""),
    DESCRIPTION(R.string.description,      ""),
    /**
     * Only WATTS, LUMEN, KELVIN and DIMENSION carry a non-empty icon string: "wattage", "lumen",
     * "kelvin" and "diameter".
     */
    WATTS(R.string.rated_power,           "wattage"),
    LUMEN(R.string.rated_luminous_flux,   "lumen"),
    KELVIN(R.string.correlated_color_temperature, "kelvin"),
    CRI(R.string.color_rendering_index,     ""),
    DIMENSION(R.string.mechanical_dims,    "diameter"),
    ZIGBEE_MAC(R.string.zigbee_mac,         ""),
    BLUETOOTH_MAC(R.string.ble_mac,        ""),
    ZIGBEE_CHANNEL(R.string.zigbee_channel, ""),
    BLE_APP_VERSION(R.string.ble_app_version,""),
    BLE_STACK_VERSION(R.string.stack_version, ""),
    ZIGBEE_VERSION(R.string.zigbee_version,   ""),
    LOCATION(R.string.location,             ""),
    TIMEZONE(R.string.timezone,             "");
}
