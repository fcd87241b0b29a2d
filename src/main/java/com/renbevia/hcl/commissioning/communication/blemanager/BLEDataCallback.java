/*
 * Receives notification bytes, split by main or OTA characteristic.
 */
package com.renbevia.hcl.commissioning.communication.blemanager;

public interface BLEDataCallback {
    public void onSimpleData(byte[] data);
    public void onOtaData(byte[] data);
}
