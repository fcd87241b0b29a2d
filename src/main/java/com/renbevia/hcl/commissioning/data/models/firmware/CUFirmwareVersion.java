/*
 * Groups three firmware versions reported for a control unit: BLE application, BLE stack and
 * Zigbee. Because the class is Serializable, writing an instance with Java serialization also
 * needs each non-null FirmwareVersion to be serializable. The constructor stores its arguments as
 * given, nulls included.
 */
package com.renbevia.hcl.commissioning.data.models.firmware;

import java.io.Serializable;

public class CUFirmwareVersion implements Serializable
{
    /**
     * With a fixed value, a change to the class does not by itself make already serialized
     * instances unreadable.
     */
    private static final long serialVersionUID = 1755523668904022203L;
    
    private FirmwareVersion bleAppVersion;
    private FirmwareVersion bleStackVersion;
    private FirmwareVersion zigbeeVersion;
    
    public CUFirmwareVersion(FirmwareVersion bleAppVersion, FirmwareVersion bleStackVersion, FirmwareVersion zigbeeVersion)
    {
        this.bleAppVersion = bleAppVersion;
        this.bleStackVersion = bleStackVersion;
        this.zigbeeVersion = zigbeeVersion;
    }
    
    public FirmwareVersion getBleAppVersion()
    {
        return bleAppVersion;
    }
    
    public FirmwareVersion getBleStackVersion()
    {
        return bleStackVersion;
    }
    
    public FirmwareVersion getZigbeeVersion()
    {
        return zigbeeVersion;
    }
    
    public void setBleAppVersion(FirmwareVersion bleAppVersion)
    {
        this.bleAppVersion = bleAppVersion;
    }
    
    public void setBleStackVersion(FirmwareVersion bleStackVersion)
    {
        this.bleStackVersion = bleStackVersion;
    }
    
    public void setZigbeeVersion(FirmwareVersion zigbeeVersion)
    {
        this.zigbeeVersion = zigbeeVersion;
    }
}
