// Stand-in for the Google Play services host behind the fused location provider (the real client
// binds to the Play services app, which this machine lacks): only the member the app calls. The
// client gives the last position Android's LocationManager knows (under Robolectric, the one a run
// sets on its LocationManager shadow); its other calls are unsupported.
package com.google.android.gms.location;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.tasks.Tasks;

import java.lang.reflect.Proxy;

public class LocationServices {
    private LocationServices() {
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Activity activity) {
        return getFusedLocationProviderClient((Context) activity);
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        LocationManager manager = context.getSystemService(LocationManager.class);
        return (FusedLocationProviderClient) Proxy.newProxyInstance(FusedLocationProviderClient.class.getClassLoader(),
                new Class<?>[] {FusedLocationProviderClient.class}, (proxy, method, args) -> {
                    if (!method.getName().equals("getLastLocation") || method.getParameterCount() != 0) {
                        throw new UnsupportedOperationException(method.getName());
                    }
                    return Tasks.forResult(lastKnown(manager));
                });
    }

    /** The newest position any provider knows, or null. */
    @SuppressWarnings("MissingPermission")
    private static Location lastKnown(LocationManager manager) {
        Location newest = null;
        for (String provider : manager.getAllProviders()) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                newest = location;
            }
        }
        return newest;
    }
}
