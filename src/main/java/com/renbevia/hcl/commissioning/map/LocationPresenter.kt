/*
 * Holds the view it serves and the location currently picked on the map, which starts as null.
 */
package com.renbevia.hcl.commissioning.map

import android.app.Activity

import com.renbevia.hcl.commissioning.data.models.Location

class LocationPresenter(val view: LocationView) {

    interface LocationView {
        val activity: Activity
        fun moveCameraTo(location: Location?)
    }

    var selectedLocation: Location? = null
}
