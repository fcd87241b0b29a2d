package com.renbevia.hcl.commissioning.data.models;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * Device model.
 */
public abstract class Device implements Serializable {
    private static final long serialVersionUID = 5711756057438694725L;
    private String mac;
    private String installCode;
    private Hardware hardware;

    public Device(String mac, String installCode, Hardware hardware) {
        this.mac = mac;
        this.installCode = installCode;
        this.hardware = hardware;
    }

    /**
     * Whether the mac addresses the same.
     *
     * @return same mac address
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Device) {
            return !TextUtils.isEmpty(mac) ?
                    mac.equalsIgnoreCase(((Device) obj).getMac()) :
                    TextUtils.equals(mac, ((Device) obj).getMac());
        }
        return false;
    }

    /**
     * Gets hardware
     *
     * @return value of hardware
     */
    public Hardware getHardware() {
        return hardware;
    }

    /**
     * Gets installCode
     *
     * @return value of installCode
     */
    public String getInstallCode() {
        return installCode;
    }

    /**
     * Gets mac
     *
     * @return value of mac
     */
    public String getMac() {
        return mac;
    }

    @Override
    public int hashCode() {
        int result = 17;
        if (!TextUtils.isEmpty(mac)) {
            for (int i = 0; i < mac.length(); i++) {
                result = 31 * result + Character.toLowerCase(Character.toUpperCase(mac.charAt(i)));
            }
        }
        return result;
    }

    /**
     * Sets hardware
     *
     * @param hardware new value of hardware
     */
    public void setHardware(Hardware hardware) {
        this.hardware = hardware;
    }

    /**
     * Sets installCode
     *
     * @param installCode new value of installCode
     */
    public void setInstallCode(String installCode) {
        this.installCode = installCode;
    }

    /**
     * Sets mac
     *
     * @param mac new value of mac
     */
    public void setMac(String mac) {
        this.mac = mac;
    }
}
