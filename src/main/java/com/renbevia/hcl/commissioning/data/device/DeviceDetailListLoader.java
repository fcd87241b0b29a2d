package com.renbevia.hcl.commissioning.data.device;

import com.renbevia.hcl.commissioning.data.models.DeviceDetail;

import java.util.ArrayList;

import loader.AsyncListLoader;

class DeviceDetailListLoader
        extends AsyncListLoader<ArrayList<DeviceDetail>> {
    /**
     * Adds nothing; all behavior is inherited from AsyncListLoader.
     */
    public DeviceDetailListLoader() {}
}
