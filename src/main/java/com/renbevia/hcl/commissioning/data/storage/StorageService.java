/*
 * Sets out the persistence operations for control units, device details, timetables, stored
 * firmwares and preferences. getInstance lazily creates a single LocalDataStorage, and every later
 * caller shares that object.
 */
package com.renbevia.hcl.commissioning.data.storage;

import android.content.Context;
import android.net.Uri;

import com.renbevia.hcl.commissioning.data.models.ControlUnit;
import com.renbevia.hcl.commissioning.data.models.DeviceDetail;
import com.renbevia.hcl.commissioning.data.models.Timetable;
import com.renbevia.hcl.commissioning.data.models.firmware.LocallyStoredFirmwares;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

public abstract class StorageService {

    public static LocalDataStorage instance = null;

    /**
     * The method is synchronized, so two threads making the first call concurrently cannot create
     * two instances. Only the first call's Context is used; Contexts passed to later calls are
     * ignored.
     */
    public static synchronized StorageService getInstance(Context context) {
        if (instance == null) {
            instance = new LocalDataStorage(context);
        }

        return instance;
    }

    public abstract boolean hasData();

    /**
     * Returns a LinkedHashSet, so duplicate control units are removed and their order is kept.
     */
    public abstract LinkedHashSet<ControlUnit> getDeviceIds() throws StorageServiceException;

    public abstract List<DeviceDetail> getDeviceDetails();

    public abstract List<Timetable> getTimetables();

    public abstract void saveDeviceDetails(List<DeviceDetail> deviceDetails) throws IOException;

    public abstract void saveTimetables(List<Timetable> timetables) throws IOException;

    public abstract void saveControlUnit(ControlUnit controlUnit) throws StorageServiceException;

    public abstract Uri exportControlUnit(ControlUnit controlUnit, List<models.NodeItem> nodeItems) throws StorageServiceException;

    /**
     * The boolean reports whether a deletion took place; a storage failure is raised as
     * StorageServiceException instead.
     */
    public abstract boolean deleteControlUnit(String mac) throws StorageServiceException;

    public abstract LocallyStoredFirmwares getLocallyStoredFirmwares();

    /**
     * The whole LocallyStoredFirmwares object is saved at once, so the list and the update time
     * are written together.
     */
    public abstract void saveLocallyStoredFirmwares(LocallyStoredFirmwares firmwares) throws IOException;

    public abstract String getPreference(String key);

}
