/*
 * Listener for a scan: receives the list of devices found, or the failure.
 */
package com.renbevia.hcl.commissioning.communication.blemanager;

import java.util.List;

public interface BLEScanCallback {
    public void onDevicesFound(List<BLEDevice> found);
    public void onError(Throwable error);
}
