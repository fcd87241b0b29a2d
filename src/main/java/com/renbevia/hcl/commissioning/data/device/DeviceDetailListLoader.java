package com.renbevia.hcl.commissioning.data.device;

import com.renbevia.hcl.commissioning.data.models.DeviceDetail;

import java.util.ArrayList;

import com.google.gson.reflect.TypeToken;

class DeviceDetailListLoader
        extends TypeToken<ArrayList<DeviceDetail>> {
    /**
     * Adds nothing; the type comes from TypeToken.
     */
    public DeviceDetailListLoader() {}
}
