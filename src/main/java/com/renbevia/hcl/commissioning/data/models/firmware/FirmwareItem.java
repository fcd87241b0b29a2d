/*
 * Holds one firmware image's descriptive fields, all set together by the constructor and each
 * replaceable through its own setter. The two hardware identifiers use HexInt, the kind, version
 * and status use their own types, and toString lays all six out as readable text.
 */
package com.renbevia.hcl.commissioning.data.models.firmware;

import com.renbevia.hcl.commissioning.data.models.HexInt;

public class FirmwareItem {

    /**
     * Identifier for the image's transfer; it is kept as given, with no format checks in this
     * class.
     */
    private String transferId;
    private FirmwareType type;
    private HexInt manufacturer;
    private HexInt deviceModel;
    private FirmwareVersion version;
    private FirmwareImageStatus status;

    public FirmwareItem(String transferId, FirmwareType type, HexInt manufacturer, HexInt deviceModel, FirmwareVersion version, FirmwareImageStatus status) {
        this.transferId = transferId;
        this.type = type;
        this.manufacturer = manufacturer;
        this.deviceModel = deviceModel;
        this.version = version;
        this.status = status;
    }

    public HexInt getDeviceModel() {
        return deviceModel;
    }

    public HexInt getManufacturer() {
        return manufacturer;
    }

    public FirmwareImageStatus getStatus() {
        return status;
    }

    public String getTransferId() {
        return transferId;
    }

    public FirmwareType getType() {
        return type;
    }

    public FirmwareVersion getVersion() {
        return version;
    }

    public void setDeviceModel(HexInt deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setManufacturer(HexInt manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setStatus(FirmwareImageStatus status) {
        this.status = status;
    }

    public void setTransferId(String transferId) {
        this.transferId = transferId;
    }

    public void setType(FirmwareType type) {
        this.type = type;
    }

    public void setVersion(FirmwareVersion version) {
        this.version = version;
    }

    @Override
    public String toString() {
        // Prints one labelled line per field, each ending in a newline; a null field prints as the
        // text "null", so a partly filled item still formats without error.
        return String.format("TransferID: %s\nType: %s\nManufacturer: %s\nDevice model: %s\nVersion: %s\nStatus: %s\n",
                transferId, type, manufacturer, deviceModel, version, status);
    }

}
