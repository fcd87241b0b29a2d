/*
 * Abstract device store for looking up details by vendor and model id and for saving control units
 * and nodes. It is reached through one lazily created DeviceDetailRepository, which must extend
 * this class.
 */
package com.renbevia.hcl.commissioning.data.device;

import android.content.Context;

import com.renbevia.hcl.commissioning.data.models.ControlUnit;
import com.renbevia.hcl.commissioning.data.models.DeviceDetail;
import com.renbevia.hcl.commissioning.data.models.HexInt;
import com.renbevia.hcl.commissioning.data.models.Node;

public abstract class DeviceService {
    public static DeviceDetailRepository instance;

    /**
     * Both locks are on DeviceService.class. Only the first call's context builds the repository;
     * later calls get that same instance.
     */
    public static synchronized DeviceService getInstance(Context context) {
        DeviceDetailRepository deviceDetailRepository;
        synchronized (DeviceService.class) {
            if (instance == null) {
                instance = new DeviceDetailRepository(context);
            }
            deviceDetailRepository = instance;
        }
        return deviceDetailRepository;
    }

    public abstract DeviceDetail getDeviceDetail(HexInt vendorId, HexInt modelId);

    public abstract void saveControlUnit(ControlUnit controlUnit);

    public abstract void saveNode(Node node);

    public abstract void clearAll(Context context);
}
