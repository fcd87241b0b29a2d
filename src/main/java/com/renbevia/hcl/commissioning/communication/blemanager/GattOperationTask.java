/*
 * Runnable queued by GattConnection that enables notifications on one of its read characteristics:
 * type 0 targets the main read characteristic and any other type the OTA one. It writes the
 * notification-enable value into that characteristic's descriptor. A missing characteristic
 * disconnects the whole connection, and a write that cannot start reports WRITE_ERROR and advances
 * the queue.
 */
package com.renbevia.hcl.commissioning.communication.blemanager;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

import com.renbevia.hcl.commissioning.logger.Logger;

public final class GattOperationTask implements Runnable {
    public final GattConnection gatt;
    /**
     * 0 selects the main read characteristic; every other value selects the OTA read
     * characteristic.
     */
    public final int operationType;

    public GattOperationTask(GattConnection gatt, int operationType) {
        this.operationType = operationType;
        this.gatt = gatt;
    }

    @Override
    public final void run() {
        switch (operationType) {
            case 0: {
                GattConnection manager = gatt;
                BluetoothGattCharacteristic characteristic = manager.readCharacteristic;
                // Without the characteristic the connection is torn down; disconnect also clears
                // the queue and the in-progress flag, so no further queued operations run.
                if (characteristic == null) {
                    Logger.log(Logger.LogType.ERROR, "read characteristic is null - DISCONNECT");
                    manager.disconnect();
                }
                else {
                    BluetoothGattDescriptor descriptor = characteristic.getDescriptor(BLEUuids.descriptorUuid);
                    descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                    // When this returns true, operationInProgress stays set and later operations
                    // wait until runNextOperation is called again.
                    boolean result = manager.gatt.writeDescriptor(descriptor);
                    // false means the write request was not started. The error goes to the
                    // connection callback if one is set, the next operation runs, and the result
                    // is still logged.
                    if (!result) {
                        BLEErrorCallback callback = manager.connectionCallback;
                        if (callback != null) {
                            callback.onError(BLEError.WRITE_ERROR);
                        }
                        // No onDescriptorWrite follows a write that was not started, so the queue
                        // moves on here.
                        manager.runNextOperation();
                    }
                    // After a failed write, the next operation has already run by the time this
                    // line logs, since runNextOperation runs it on this thread.
                    Logger.LogType logType = Logger.LogType.DEBUG;
                    StringBuilder append = new StringBuilder().append("write descriptior result: ");
                    String result2;
                    if (result) {
                        result2 = "true";
                    } else {
                        result2 = "false";
                    }
                    Logger.log(logType, append.append(result2).toString());
                }
                break;
            }
            default: {
                // Same steps as case 0, applied to the OTA read characteristic with its own log
                // text.
                GattConnection manager = gatt;
                BluetoothGattCharacteristic characteristic = manager.otaReadCharacteristic;
                if (characteristic == null) {
                    Logger.log(Logger.LogType.ERROR, "read characteristic is null - DISCONNECT");
                    manager.disconnect();
                }
                else {
                    BluetoothGattDescriptor descriptor = characteristic.getDescriptor(BLEUuids.descriptorUuid);
                    descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                    boolean result = manager.gatt.writeDescriptor(descriptor);
                    // Failure is handled as in case 0: the error goes to the connection callback
                    // if one is set, then the queue advances.
                    if (!result) {
                        BLEErrorCallback callback = manager.connectionCallback;
                        if (callback != null) {
                            callback.onError(BLEError.WRITE_ERROR);
                        }
                        manager.runNextOperation();
                    }
                    Logger.LogType logType = Logger.LogType.DEBUG;
                    StringBuilder append = new StringBuilder().append("write ota descriptior result: ");
                    String result2;
                    if (result) {
                        result2 = "true";
                    } else {
                        result2 = "false";
                    }
                    Logger.log(logType, append.append(result2).toString());
                }
                break;
            }
        }
    }
}
