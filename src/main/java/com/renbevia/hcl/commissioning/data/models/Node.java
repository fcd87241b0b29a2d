package com.renbevia.hcl.commissioning.data.models;

import com.renbevia.hcl.commissioning.data.models.firmware.FirmwareVersion;

/**
 * Node model.
 */
public class Node extends Device {
    private static final long serialVersionUID = 3426870061116994707L;
    private NodeStatus status;
    private transient int sequenceNumber;
    private FirmwareVersion firmware;
    /**
     * ZigBee device id.
     */
    private String zigbeeId;

    public Node(String mac, String installCode, Hardware hardware) {
        super(mac, installCode, hardware);
    }

    /**
     * Gets firmwareVersion
     *
     * @return value of firmwareVersion
     */
    public FirmwareVersion getFirmware() {
        return firmware;
    }

    public int getSequenceNumber() {
        return sequenceNumber;
    }

    /**
     * Gets status
     *
     * @return value of status
     */
    public NodeStatus getStatus() {
        return status == null ? NodeStatus.NOT_COMMISSIONED : status;
    }

    /**
     * Gets zigbeeId
     *
     * @return value of zigbeeId
     */
    public String getZigbeeId() {
        return zigbeeId;
    }

    /**
     * Sets firmwareVersion
     *
     * @param firmware new value of firmwareVersion
     */
    public void setFirmware(FirmwareVersion firmware) {
        this.firmware = firmware;
    }

    public void setSequenceNumber(int sequenceNumber) {
        this.sequenceNumber = sequenceNumber;
    }

    /**
     * Sets status
     *
     * @param status new value of status
     */
    public void setStatus(NodeStatus status) {
        this.status = status;
    }

    /**
     * Sets zigbeeId
     *
     * @param zigbeeId new value of zigbeeId
     */
    public void setZigbeeId(String zigbeeId) {
        this.zigbeeId = zigbeeId;
    }
}
