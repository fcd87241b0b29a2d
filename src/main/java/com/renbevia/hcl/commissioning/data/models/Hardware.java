package com.renbevia.hcl.commissioning.data.models;

import com.renbevia.hcl.commissioning.utils.AppConstants;

import java.io.Serializable;

/**
 * Hardware Object to store details like model, revision, date, etc.
 */
public class Hardware implements Serializable {

    private static final long serialVersionUID = -3815062645420821881L;
    // Model id
    private HexInt model;

    // Hardware revision
    private int revision;

    // Production year
    private int year;

    // Production week
    private int week;

    // Manufacturer id
    private HexInt manufacturer;

    // Optional device details
    private DeviceDetail deviceDetails;

    public Hardware() {
    }

    /**
     * Instantiates a new hardware.
     *
     * @param model        the model id
     * @param revision     the hardware revision
     * @param year         the year
     * @param week         the week
     * @param manufacturer the manufacturer id
     */
    public Hardware(HexInt model, int revision, int year, int week, HexInt manufacturer) {
        this.model = model;
        this.revision = revision;
        this.year = year;
        this.week = week;
        this.manufacturer = manufacturer;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof Hardware && model.equals(((Hardware) obj).getModel())
                && revision == ((Hardware) obj).getRevision() &&
                year == ((Hardware) obj).getYear() && week == ((Hardware) obj).getWeek() &&
                manufacturer.equals(((Hardware) obj).getManufacturer());
    }

    /**
     * Gets deviceDetail
     *
     * @return value of deviceDetail
     */
    public DeviceDetail getDeviceDetails() {
        return deviceDetails;
    }

    /**
     * Gets manufacturer
     *
     * @return value of manufacturer
     */
    public HexInt getManufacturer() {
        return manufacturer;
    }

    /**
     * Gets model
     *
     * @return value of model
     */
    public HexInt getModel() {
        return model;
    }

    /**
     * Gets revision
     *
     * @return value of revision
     */
    public int getRevision() {
        return revision;
    }

    /**
     * Gets week
     *
     * @return value of week
     */
    public int getWeek() {
        return week;
    }

    /**
     * Gets year
     *
     * @return value of year
     */
    public int getYear() {
        return year;
    }

    @Override
    public int hashCode() {
        int result = 17;
        result = 31 * result + model.getIntValue();
        result = 31 * result + revision;
        result = 31 * result + year;
        result = 31 * result + week;
        result = 31 * result + manufacturer.getIntValue();
        return result;
    }

    /**
     * Checks the device type of the details first, then their control unit flag,
     * otherwise the manufacturer and model id.
     *
     * @return id a control unit
     */
    public boolean isCU() {
        if (this.deviceDetails != null) {
            if (this.deviceDetails.getDeviceType() != null) {
                return this.deviceDetails.getDeviceType().isControlUnit();
            } else if (this.deviceDetails.isCu() != null) {
                return this.deviceDetails.isCu();
            }
        }
        return Manufacturer.fromId(getManufacturer().getIntValue()) == Manufacturer.RENBEVIA
                && getModel().equals(AppConstants.UncommissionedStatus.UNCOMMISSIONED_ID);
    }

    /**
     * Checks the device type of the details.
     *
     * @return id a sensor
     */
    public boolean isSensor() {
        return this.deviceDetails != null && this.deviceDetails.getDeviceType() != null
                && this.deviceDetails.getDeviceType().isSensor();
    }

    /**
     * Sets deviceDetail
     *
     * @param deviceDetails new value of deviceDetails
     */
    public void setDeviceDetails(DeviceDetail deviceDetails) {
        this.deviceDetails = deviceDetails;
    }

    /**
     * Sets manufacturer
     *
     * @param manufacturer new value of manufacturer
     */
    public void setManufacturer(HexInt manufacturer) {
        this.manufacturer = manufacturer;
    }

    /**
     * Sets model
     *
     * @param model new value of model
     */
    public void setModel(HexInt model) {
        this.model = model;
    }

    /**
     * Sets revision
     *
     * @param revision new value of revision
     */
    public void setRevision(int revision) {
        this.revision = revision;
    }

    /**
     * Sets week
     *
     * @param week new value of week
     */
    public void setWeek(int week) {
        this.week = week;
    }

    /**
     * Sets year
     *
     * @param year new value of year
     */
    public void setYear(int year) {
        this.year = year;
    }
}
