/*
 * Lists the firmware kinds, each carrying a device code, a type string and a flag for whether an
 * upgrade call follows. Gson maps JSON names to constants through the SerializedName values, while
 * fromType matches on the type string instead. The two can differ: ZIGBEE is "zigbee" in JSON but
 * "zigbee-fw" for fromType.
 */
package com.renbevia.hcl.commissioning.data.models.firmware;

import com.google.gson.annotations.SerializedName;

public enum FirmwareType {

    @SerializedName("bluetooth-app") BLUETOOTH_APP("cu", "bluetooth-app", true),
    @SerializedName("bluetooth-stack") BLUETOOTH_STACK( "cu", "bluetooth-stack", true),
    @SerializedName("bluetooth-fus") BLUETOOTH_FUS("cu", "bluetooth-fus", true),
    @SerializedName("zigbee") ZIGBEE("cu", "zigbee-fw", true),
    @SerializedName("node") NODE("node", "node", false),
    @SerializedName("unknown") UNKNOWN("-", "-", false);

    private String device;
    private String type;
    private boolean callUpgrade;

    FirmwareType(String device, String type, boolean callUpgrade) {
        this.device = device;
        this.type = type;
        this.callUpgrade = callUpgrade;
    }

    /**
     * Only the four kinds whose device code is "cu" can be deleted; NODE and UNKNOWN cannot.
     */
    public boolean canBeDeleted() {
        return isControlUnit();
    }

    /**
     * Returns specified FirmwareType matched by type attribute.
     *
     * @param type specified firmware type, which is compared to type attributes of the FirmwareType enum.
     * @return specified firmware type in case of match for type attribute value. Returns UNKNOWN in case of no match.
     */
    public static FirmwareType fromType(String type) {
        // Scans the constants in declaration order and returns the first whose type string equals
        // the argument. For example "zigbee-fw" gives ZIGBEE, while "zigbee" and null both fall
        // through to UNKNOWN.
        for (FirmwareType firmwareType : FirmwareType.values()) {
            if (firmwareType.type.equals(type)) return firmwareType;
        }

        return UNKNOWN;
    }

    public String getDevice() {
        return this.device;
    }

    /**
     * Gives the same values as the device field, but chosen by switch: for example, ZIGBEE gives
     * "cu".
     */
    public String getDeviceParam() {
        return switch (this) {
            case BLUETOOTH_APP, BLUETOOTH_FUS, BLUETOOTH_STACK, ZIGBEE -> "cu";
            case NODE -> "node";
            default -> "-";
        };
    }

    public String getType() {
        return this.type;
    }

    /**
     * Unlike getType, NODE maps to "-" here rather than "node"; the other constants give the same
     * string as their type field.
     */
    public String getTypeParam() {
        return switch (this) {
            case BLUETOOTH_APP -> "bluetooth-app";
            case BLUETOOTH_STACK -> "bluetooth-stack";
            case BLUETOOTH_FUS -> "bluetooth-fus";
            case ZIGBEE -> "zigbee-fw";
            default -> "-";
        };
    }

    public boolean isControlUnit() {
        return "cu".equals(this.device);
    }

    public boolean shouldCallUpgrade() {
        return this.callUpgrade;
    }

}
