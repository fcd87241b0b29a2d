/*
 * Luminaire attribute names, each with a string resource id title and an icon string. The first
 * ten constants match ControlUnitUIDetailsAttributeName in name, title and icon, while MAC and
 * FIRMWARE take the place of its remaining entries.
 */
package com.renbevia.hcl.commissioning.data.uimodels

import com.renbevia.hcl.commissioning.R

enum class LuminaireUIAttributeName(val title: Int, val icon: String) {
    MANUFACTURER(R.string.manufacturer,          ""),
    MODEL(R.string.model,                        ""),
    GTIN(R.string.gtin_12_digits_with_capital,    ""),
    NAME(R.string.name,                          ""),
    DESCRIPTION(R.string.description,            ""),
    WATTS(R.string.rated_power,                 "wattage"),
    LUMEN(R.string.rated_luminous_flux,         "lumen"),
    KELVIN(R.string.correlated_color_temperature, "kelvin"),
    CRI(R.string.color_rendering_index,          ""),
    DIMENSION(R.string.mechanical_dims,          "diameter"),
    MAC(R.string.mac_address,                     ""),
    FIRMWARE(R.string.firmware_version,           "");
}
