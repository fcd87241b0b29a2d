// Stand-in for Google Maps (play-services-maps is not served): a plain map with only the members the
// app calls. It draws nothing; it keeps the camera target, the markers and the listeners in memory.
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {
    private MapsInitializer() {
    }

    /** Nothing to load for the stand-in; returns 0 (success) as the real one does. */
    public static synchronized int initialize(Context context) {
        return 0;
    }
}
