/*
 * A ResultCallable with a list of DeviceDetail as its result type, holding a
 * DeviceDetailRepository and a Context, both fixed at construction.
 */
package com.renbevia.hcl.commissioning.data.device;

import android.content.Context;

import com.renbevia.hcl.commissioning.data.models.DeviceDetail;

import java.util.List;

import firmware.ResultCallable;

public final class DeviceListTask
        implements ResultCallable<List<DeviceDetail>> {
    public final Context context;
    public final DeviceDetailRepository deviceService;

    public DeviceListTask(DeviceDetailRepository deviceService, Context context) {
        this.deviceService = deviceService;
        this.context = context;
    }
}
