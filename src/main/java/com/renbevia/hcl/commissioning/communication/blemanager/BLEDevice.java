/*
 * Describes one Bluetooth device seen by the app: its name, address, a status byte decoded into a
 * connected flag and Zigbee radio state, and the GattConnection used to talk to it. The
 * constructor prepares that connection's operation queue, which GattConnection needs before any
 * operation is queued. Identity for equals and hashCode is the wrapped BluetoothDevice alone, so
 * two instances for the same device compare equal whatever their name or status.
 */
package com.renbevia.hcl.commissioning.communication.blemanager;

import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;

import com.renbevia.hcl.commissioning.utils.AppConstants;

import java.util.Date;
import java.util.Objects;
import java.util.concurrent.LinkedBlockingQueue;

public final class BLEDevice {
    public enum ZigbeeRadioStatus {
        NETWORK_NOT_FORMED(0),
        NETWORK_FORMING(1),
        JOINING_IN_PROGRESS(2),
        READY(3),
        ERROR(4),
        ERROR2(5),
        ERROR3(6),
        ERROR4(7);

        private final int value;
        ZigbeeRadioStatus(int i) {
            this.value = i;
        }

        /**
         * Linear search over the eight constants; returns null for any value outside 0 to 7.
         */
        public static ZigbeeRadioStatus fromValue(int value) {
            for (ZigbeeRadioStatus type : values()) {
                if (type.value == value) {
                    return type;
                }
            }
            return null;
        }
    }

    public static final class DeviceStatus {
        public boolean connected;
        public final ZigbeeRadioStatus radioStatus;

        public DeviceStatus(byte param) {
            // Bit 0 is the connected flag. For example, param 0x07 gives connected true and status
            // (7 >> 1) & 7 = 3, READY; the mask keeps the value in 0 to 7 even when the byte is
            // negative.
            this.connected = (param & 1) == 1;
            // bits 1-3 hold the Zigbee radio status
            ZigbeeRadioStatus radioStatus = ZigbeeRadioStatus.fromValue((param >> 1) & (0x007));
            if (radioStatus == null) {
                radioStatus = ZigbeeRadioStatus.NETWORK_NOT_FORMED;
            }
            this.radioStatus = radioStatus;
        }
    }

    public final GattConnection gattConnection;
    public String name;
    public String address;
    public DeviceStatus status;
    public BluetoothDevice bluetoothDevice;
    public final Date createdAt;

    public BLEDevice() {
        final GattConnection connection = new GattConnection();
        // GattConnection has no constructor of its own, so its queue and idle flag are set here.
        connection.operationQueue = new LinkedBlockingQueue<>();
        connection.operationInProgress = false;
        this.gattConnection = connection;
        this.createdAt = new Date();
    }

    public final void disconnect() {
        final GattConnection connection = this.gattConnection;
        if (connection.isConnected()) {
            connection.disconnect();
        }
    }

    /**
     * Commissioned when connected, or when named with something other than the uncommissioned
     * label. status must be set before calling.
     */
    public final boolean isCommissioned() {
        return this.status.connected || !(TextUtils.isEmpty(this.name) || AppConstants.UncommissionedStatus.UNCOMMISSIONED_LABEL.equals(this.name));
    }

    @Override
    public final boolean equals(final Object other) {
        if (other instanceof BLEDevice) {
            BLEDevice device = (BLEDevice)other;
            return bluetoothDevice.equals(device.bluetoothDevice);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return Objects.hashCode(this.bluetoothDevice);
    }

    @Override
    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(this.bluetoothDevice.getAddress());
        // The name part is omitted when the device reports no name.
        stringBuilder.append(this.bluetoothDevice.getName() != null ? (" - " + this.bluetoothDevice.getName()) : "");
        return stringBuilder.toString();
    }
}
