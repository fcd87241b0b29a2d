/*
 * Single-method listener that GattConnection calls with connection and write outcomes.
 */
package com.renbevia.hcl.commissioning.communication.blemanager;

public interface BLEErrorCallback {
    public void onError(BLEError error);
}
