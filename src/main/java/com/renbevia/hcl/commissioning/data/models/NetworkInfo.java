package com.renbevia.hcl.commissioning.data.models;

/**
 * Describes the network information: status, channel, devices and PAN ids.
 */
public class NetworkInfo {
    private String status;
    private String channel;
    private String devices;
    private String panid16;
    private String panid64;

    /**
     * Gets channel.
     *
     * @return channel id of the network.
     */
    public String getChannel() {
        return channel;
    }


    /**
     * Gets devices.
     *
     * @return devices in the network.
     */
    public String getDevices() {
        return devices;
    }

    /**
     * Gets panid16.
     *
     * @return panid16 of the network.
     */
    public String getPanid16() {
        return panid16;
    }

    /**
     * Gets panid64.
     *
     * @return panid64 of the network.
     */
    public String getPanid64() {
        return panid64;
    }

    /**
     * Gets status.
     *
     * @return status of the network.
     */
    public String getStatus() {
        return status;
    }

    /**
     * Sets channel.
     *
     * @param channel new channel id
     */
    public void setChannel(String channel) {
        this.channel = channel;
    }

    /**
     * Sets devices.
     *
     * @param devices new devices
     */
    public void setDevices(String devices) {
        this.devices = devices;
    }

    /**
     * Sets panid16.
     *
     * @param panid16 new panid16
     */
    public void setPanid16(String panid16) {
        this.panid16 = panid16;
    }

    /**
     * Sets panid64.
     *
     * @param panid64 new panid64
     */
    public void setPanid64(String panid64) {
        this.panid64 = panid64;
    }

    /**
     * Sets status.
     *
     * @param status new status
     */
    public void setStatus(String status) {
        this.status = status;
    }
}
