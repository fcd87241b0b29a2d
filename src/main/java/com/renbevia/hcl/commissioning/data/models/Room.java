/*
 * Describes a room as an optional control-unit record paired with the address string of a BLE
 * device, and derives its state from both. The name, range and connection checks consult
 * BLEScanManager's scan results and the shared BleManagerCache.managers map. Their answers can
 * therefore change as scanning and connections change, not only when the fields are set. A room
 * with no control unit counts as undefined and takes its displayed name from the scanned device.
 */
package com.renbevia.hcl.commissioning.data.models;

import android.text.TextUtils;

import androidx.databinding.BaseObservable;

import com.renbevia.hcl.commissioning.communication.blemanager.BLEDevice;
import com.renbevia.hcl.commissioning.communication.blemanager.BLEScanManager;

import app.common.BleManagerCache;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Map;

import kotlin.text.StringsKt;

public class Room extends BaseObservable implements Serializable
{
    private static final long serialVersionUID = 2204776576827663951L;
    
    private ControlUnit controlUnit;
    private String bleDevice;
    
    /**
     * All three checks must hold, so an undefined room with no control unit can never be reset,
     * even when it is in range.
     */
    public boolean canApplyFactoryReset()
    {
        return isInRange() && isCommissioned() && !isArchived();
    }
    
    public String getBleDevice()
    {
        return bleDevice;
    }
    
    public ControlUnit getControlUnit()
    {
        return controlUnit;
    }
    
    public String getRoomName()
    {
        // Without a control unit the name falls back to the scanned device's name, or to an empty
        // string when the address is not among the scan results.
        if (controlUnit == null)
        {
            BLEDevice device = BLEScanManager.findDevice(bleDevice);
            if (device != null)
            {
                return device.name;
            }
            else
            {
                return "";
            }
        }
        return controlUnit.getName();
    }
    
    public boolean isArchived()
    {
        return controlUnit != null && controlUnit.isArchived();
    }
    
    public boolean isCommissioned()
    {
        return controlUnit != null && controlUnit.getStatus() == ControlUnitStatus.COMMISSIONED;
    }
    
    public boolean isInRange()
    {
        // A null or empty address returns false without querying the scan manager.
        if (!TextUtils.isEmpty(bleDevice))
        {
            return BLEScanManager.findDevice(bleDevice) != null;
        }
        return false;
    }
    
    public boolean isInRangeAndConnected()
    {
        if (!isInRange())
        {
            return false;
        }
        
        // The field is read once, so every comparison in the loop uses the same address even if
        // setBleDevice runs meanwhile.
        final String bleDeviceTmp = bleDevice;
        // Holding the map's monitor while iterating excludes any other code that synchronizes on
        // the same map until the scan ends.
        synchronized (BleManagerCache.managers)
        {
            Iterator<? extends Map.Entry<BLEDevice, ?>> iterator = BleManagerCache.managers.entrySet().iterator();
            while (iterator.hasNext())
            {
                // Addresses are compared ignoring case, so a stored lowercase address still
                // matches an uppercase key address.
                if (StringsKt.equals(iterator.next().getKey().address, bleDeviceTmp, true))
                {
                    return true;
                }
            }
        }
        return false;
    }
    
    public boolean isUndefined()
    {
        return controlUnit == null;
    }
    
    public void setBleDevice(String bleDevice)
    {
        this.bleDevice = bleDevice;
    }
    
    public void setControlUnit(ControlUnit controlUnit)
    {
        this.controlUnit = controlUnit;
    }
}
