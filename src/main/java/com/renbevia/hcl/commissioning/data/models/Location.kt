package com.renbevia.hcl.commissioning.data.models

import java.io.Serializable

/**
 * A place as coordinates in degrees. City and country come from reverse geocoding and stay null
 * when it finds nothing.
 */
class Location(var latitude: Double, var longitude: Double) : Serializable {
    var city: String? = null
    var country: String? = null

    override fun toString(): String = "Location($latitude, $longitude, $city, $country)"
}
