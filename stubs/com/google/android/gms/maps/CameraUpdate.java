// Stand-in for Google Maps (play-services-maps is not served): a plain map with only the members the
// app calls. It draws nothing; it keeps the camera target, the markers and the listeners in memory.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

/** A camera move: here only a new target. */
public final class CameraUpdate {
    final LatLng target;

    CameraUpdate(LatLng target) {
        this.target = target;
    }
}
