/*
 * Sensor attribute names, each with a string resource id title and an icon string. DIMENSION and
 * SENSOR_DIMENSION share R.string.mechanical_dims and differ only in icon, so they cannot be told
 * apart by title, and only DIMENSION has a non-empty icon.
 */
package com.renbevia.hcl.commissioning.data.uimodels

import com.renbevia.hcl.commissioning.R

enum class SensorUIAttributeName(val title: Int, val icon: String) {
    MANUFACTURER(R.string.manufacturer,          ""),
    MODEL(R.string.model,                        ""),
    GTIN(R.string.gtin_12_digits_with_capital,    ""),
    NAME(R.string.name,                          ""),
    DESCRIPTION(R.string.description,             ""),
    DIMENSION(R.string.mechanical_dims,           "diameter"),
    SENSOR_DIMENSION(R.string.mechanical_dims,     ""),
    MAC(R.string.mac_address,                      ""),
    IP_RATING(R.string.environmental_category,     ""),
    MOUNTING_METHOD(R.string.mounting_method,       ""),
    SUPPLY_VOLTAGE(R.string.rated_supply_voltage_range, ""),
    SENSOR_TYPE(R.string.sensor_type,              ""),
    FIRMWARE(R.string.firmware_version,            "");
}
