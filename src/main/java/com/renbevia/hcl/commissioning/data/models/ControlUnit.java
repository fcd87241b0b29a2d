package com.renbevia.hcl.commissioning.data.models;

import com.renbevia.hcl.commissioning.data.models.firmware.CUFirmwareVersion;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Control unit model.
 */
public class ControlUnit extends Device {
    private static final long serialVersionUID = -1571118681910897750L;
    private int schemaVersion = 7;
    private Date lastUpdateDate = new Date();
    private String name;
    private Location location;
    private Nodes nodes;
    private String bluetoothMac;
    private String bluetoothPin;
    private Boolean rotaryOffMode = true;
    private Timetable timetable;
    private CUFirmwareVersion firmwareVersion;
    private ControlUnitStatus status;
    private Date createdDate = new Date();
    private String zigbeeChannel;
    private Date lastModificationTime;
    private Date time;
    private Date lastSeenTime;

    private Date archiveTime;
    private boolean archived = false;

    private transient boolean firmwareUpdateInProgress;
    private transient boolean factoryResetRequested;

    public ControlUnit(String mac, String installCode, Hardware hardware) {
        super(mac, installCode, hardware);
    }

    /**
     * Add a new node to the control unit.
     *
     * @param node new node.
     */
    public synchronized boolean addNode(Node node) {
        if (nodes == null) {
            nodes = new Nodes();
        }
        return nodes.add(node);
    }

    /**
     * Delete a node by id.
     *
     * @param nodeId given node id.
     */
    public synchronized boolean deleteNode(String nodeId) {
        if (nodes == null || nodes.isEmpty()) {
            return false;
        }
        return nodes.deleteNode(nodeId);
    }

    /**
     * Fill nodes with sequence numbers, lights and sensors counted separately.
     * Keep in mind, that the numbers are starting at 1.
     */
    public void fillNodesWithSequenceNumbers() {
        if (nodes == null) {
            return;
        }
        if (!nodes.getLights().isEmpty()) {
            int sequence = 1;
            for (Node node : nodes.getLights()) {
                node.setSequenceNumber(sequence);
                sequence++;
            }
        }
        if (!nodes.getSensors().isEmpty()) {
            int sequence = 1;
            for (Node node : nodes.getSensors()) {
                node.setSequenceNumber(sequence);
                sequence++;
            }
        }
    }

    /**
     * Gets archiveTime
     *
     * @return value of archiveTime
     */
    public Date getArchiveTime() {
        return archiveTime;
    }

    /**
     * Gets bluetoothMac
     *
     * @return value of bluetoothMac
     */
    public String getBluetoothMac() {
        return bluetoothMac;
    }

    /**
     * Gets bluetoothPin
     *
     * @return value of bluetoothPin
     */
    public String getBluetoothPin() {
        return bluetoothPin;
    }

    /**
     * Gets createdDate
     *
     * @return value of createdDate
     */
    public Date getCreatedDate() {
        return createdDate;
    }

    /**
     * Gets firmwareVersion
     *
     * @return value of firmwareVersion
     */
    public CUFirmwareVersion getFirmwareVersion() {
        return firmwareVersion;
    }

    /**
     * Gets lastModificationTime
     *
     * @return value of lastModificationTime
     */
    public Date getLastModificationTime() {
        return lastModificationTime;
    }

    public Date getLastSeenTime() {
        return lastSeenTime;
    }

    /**
     * Gets lastUpdateDate
     *
     * @return value of lastUpdateDate
     */
    public Date getLastUpdateDate() {
        return lastUpdateDate;
    }

    /**
     * Gets location
     *
     * @return value of location
     */
    public Location getLocation() {
        return location;
    }

    /**
     * Gets name
     *
     * @return value of name
     */
    public String getName() {
        return name;
    }

    /**
     * Gets nodes
     *
     * @return value of nodes
     */
    public Nodes getNodes() {
        return nodes;
    }

    /**
     * Gets rotaryOffMode
     *
     * @return value of rotaryOffMode
     */
    public Boolean getRotaryOffMode() {
        return rotaryOffMode;
    }

    /**
     * Gets schemaVersion
     *
     * @return value of schemaVersion
     */
    public int getSchemaVersion() {
        return schemaVersion;
    }

    /**
     * Gets status
     *
     * @return value of status
     */
    public ControlUnitStatus getStatus() {
        return status == null ? ControlUnitStatus.UNCOMMISSIONED : status;
    }

    /**
     * Gets time
     *
     * @return value of time
     */
    public Date getTime() {
        return time;
    }

    /**
     * Gets timetable
     *
     * @return value of timetable
     */
    public Timetable getTimetable() {
        return timetable;
    }

    /**
     * Gets zigbeeChannel
     *
     * @return value of zigbeeChannel
     */
    public String getZigbeeChannel() {
        return zigbeeChannel;
    }

    /**
     * Whether the control unit has joining nodes.
     *
     * @return whether this control unit has any joining nodes
     */
    public boolean hasAnyJoiningNodes() {
        if (nodes == null || nodes.isEmpty()) {
            return false;
        }
        List<NodeStatus> joiningStatuses = Arrays.asList(NodeStatus.JOINING, NodeStatus.NEW_NODE);
        for (Node node : nodes.all()) {
            if (joiningStatuses.contains(node.getStatus())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether this control unit is archived.
     *
     * @return archived
     */
    public boolean isArchived() {
        return archived;
    }

    /**
     * Whether the control unit has requested factory reset, but not confirmed yet.
     *
     * @return {@code true} when a factory reset was requested
     */
    public boolean isFactoryResetRequested() {
        return factoryResetRequested;
    }

    /**
     * Check whether the control unit is updating firmware.
     *
     * @return {@code true} when firmware is being updated
     */
    public boolean isFirmwareUpdateInProgress() {
        return firmwareUpdateInProgress;
    }

    /**
     * Sets archiveTime
     *
     * @param archiveTime new value of archiveTime
     */
    public void setArchiveTime(Date archiveTime) {
        this.archiveTime = archiveTime;
    }

    /**
     * Update the flag to set or remove archiving.
     * By default the control unit is not archived.
     */
    public void setArchived(boolean archived) {
        this.archived = archived;
    }

    /**
     * Sets bluetoothMac
     *
     * @param bluetoothMac new value of bluetoothMac
     */
    public void setBluetoothMac(String bluetoothMac) {
        this.bluetoothMac = bluetoothMac;
    }

    /**
     * Sets bluetoothPin
     *
     * @param bluetoothPin new value of bluetoothPin
     */
    public void setBluetoothPin(String bluetoothPin) {
        this.bluetoothPin = bluetoothPin;
    }

    /**
     * Sets factory reset in progress.
     *
     * @param factoryResetRequested - boolean to set.
     */
    public void setFactoryResetRequested(boolean factoryResetRequested) {
        this.factoryResetRequested = factoryResetRequested;
    }

    /**
     * Sets firmware update in progress.
     *
     * @param firmwareUpdateInProgress - boolean to set.
     */
    public void setFirmwareUpdateInProgress(boolean firmwareUpdateInProgress) {
        this.firmwareUpdateInProgress = firmwareUpdateInProgress;
    }

    /**
     * Sets firmware version.
     *
     * @param firmwareVersion - firmware version to set.
     */
    public void setFirmwareVersion(CUFirmwareVersion firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    /**
     * Sets lastModificationTime
     *
     * @param lastModificationTime new value of lastModificationTime
     */
    public void setLastModificationTime(Date lastModificationTime) {
        this.lastModificationTime = lastModificationTime;
    }

    /**
     * Sets lastSeenTime
     *
     * @param lastSeenTime new value of lastSeenTime
     */
    public void setLastSeenTime(Date lastSeenTime) {
        this.lastSeenTime = lastSeenTime;
    }

    /**
     * Sets lastUpdateDate
     *
     * @param lastUpdateDate new value of lastUpdateDate
     */
    public void setLastUpdateDate(Date lastUpdateDate) {
        this.lastUpdateDate = lastUpdateDate;
    }

    /**
     * Sets location
     *
     * @param location new value of location
     */
    public void setLocation(Location location) {
        this.location = location;
    }

    /**
     * Sets name
     *
     * @param name new value of name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Sets nodes
     *
     * @param nodes new value of nodes
     */
    public void setNodes(Nodes nodes) {
        this.nodes = nodes;
        this.fillNodesWithSequenceNumbers();
    }

    /**
     * Set nodes from a flat list, sorted into sensors and lights.
     *
     * @param nodes list of nodes
     */
    public void setNodes(List<Node> nodes) {
        if (this.nodes == null) {
            this.nodes = new Nodes();
        } else {
            this.nodes.clear();
        }
        if (!nodes.isEmpty()) {
            for (Node node : nodes) {
                if (node.getHardware() != null && node.getHardware().isSensor()) {
                    this.nodes.getSensors().add((Sensor) node);
                } else {
                    this.nodes.getLights().add((Luminaire) node);
                }
            }
            this.fillNodesWithSequenceNumbers();
        }
    }

    /**
     * Sets rotaryOffMode
     *
     * @param rotaryOffMode new value of rotaryOffMode
     */
    public void setRotaryOffMode(Boolean rotaryOffMode) {
        this.rotaryOffMode = rotaryOffMode;
    }

    /**
     * Sets status
     *
     * @param status new value of status
     */
    public void setStatus(ControlUnitStatus status) {
        this.status = status;
    }

    /**
     * Sets time
     *
     * @param time new value of time
     */
    public void setTime(Date time) {
        this.time = time;
    }

    /**
     * Sets timetable
     *
     * @param timetable new value of timetable
     */
    public void setTimetable(Timetable timetable) {
        this.timetable = timetable;
    }

    /**
     * Sets zigbeeChannel
     *
     * @param zigbeeChannel new value of zigbeeChannel
     */
    public void setZigbeeChannel(String zigbeeChannel) {
        this.zigbeeChannel = zigbeeChannel;
    }
}
