/*
 * Serialises GATT operations for one device through a queue and sends connection changes and
 * notifications to the registered callbacks. Writes and notification setup are wrapped as
 * Runnables and queued, and runNextOperation runs one at a time on the calling thread.
 * operationInProgress stays true until a later runNextOperation call finds the queue empty. A
 * successful connection queues notification setup for both read characteristics. A lost connection
 * tears everything down and signals the data callback with an empty array, or else the connection
 * callback.
 */
package com.renbevia.hcl.commissioning.communication.blemanager;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import app.transport.ScheduleTask;

import com.renbevia.hcl.commissioning.logger.Logger;

import app.hex.HexUtils;

import java.util.concurrent.LinkedBlockingQueue;

public final class GattConnection {
    /**
     * Must be set before use; BLEDevice's constructor does this.
     */
    public LinkedBlockingQueue<Runnable> operationQueue;
    public BluetoothGatt gatt;
    public BluetoothGattCharacteristic writeCharacteristic;
    public BluetoothGattCharacteristic readCharacteristic;
    public BluetoothGattCharacteristic otaCharacteristic;
    public BluetoothGattCharacteristic otaReadCharacteristic;
    public BLEErrorCallback connectionCallback;
    public BLEDataCallback dataCallback;
    /**
     * True while a started operation has not yet been followed by another runNextOperation call;
     * new work only starts the queue when this is false.
     */
    public boolean operationInProgress;

    /**
     * Notifications are turned off before close, then the queue and characteristics are cleared,
     * so isConnected returns false afterwards and queued operations never run.
     */
    public final void disconnect() {
        Logger.log(Logger.LogType.DEBUG, "Disconnect");
        BluetoothGatt gatt = this.gatt;
        if (gatt != null) {
            if (this.readCharacteristic != null) {
                gatt.setCharacteristicNotification(this.readCharacteristic, false);
            }
            if (this.otaReadCharacteristic != null) {
                this.gatt.setCharacteristicNotification(this.otaReadCharacteristic, false);
            }
            this.gatt.close();
            this.gatt = null;
        }
        this.operationInProgress = false;
        this.operationQueue.clear();
        this.writeCharacteristic = null;
        this.readCharacteristic = null;
        this.otaReadCharacteristic = null;
        this.otaCharacteristic = null;
    }

    public final synchronized void runNextOperation() {
        Logger.LogType logType = Logger.LogType.DEBUG;
        StringBuilder append = new StringBuilder().append("doOperation: ").append(this.operationQueue.size()).append(" inProgess: ");
        String result;
        if (operationInProgress) {
            result = "true";
        }
        else {
            result = "false";
        }
        Logger.log(logType, append.append(result).toString());
        try {
            // The task runs while this object's lock is held, so a task that calls
            // runNextOperation again re-enters on the same thread, as GattOperationTask does after
            // a failed write.
            if (!this.operationQueue.isEmpty()) {
                this.operationInProgress = true;
                Runnable nextTask = operationQueue.take();
                nextTask.run();
            } else {
                this.operationInProgress = false;
            }
        } catch (java.lang.InterruptedException e) {
            e.printStackTrace();
        }
    }

    public final boolean isConnected() {
        // Connected means a GATT handle plus both main characteristics; the OTA characteristics
        // are not required.
        return this.gatt != null && this.writeCharacteristic != null && this.readCharacteristic != null;
    }

    public final void onConnectionStateChanged(boolean connected, BLEError error) {
        Logger.LogType logType = Logger.LogType.DEBUG;
        Logger.log(logType, "Connection state changed in BLE Manager. Connected: " + connected);
        // The notification setup is queued and started before connectionCallback is called with
        // the error argument; the callback is then cleared, so it is told only once.
        if (connected) {
            if (this.connectionCallback != null) {
                Logger.log(logType, "Callback available to receive connection update.");
                GattOperationTask read = new GattOperationTask(this, 0);
                GattOperationTask ota = new GattOperationTask(this, 1);
                LinkedBlockingQueue<Runnable> tasks = operationQueue;
                try {
                    // Main notifications are queued before OTA ones and run in that order.
                    tasks.put(read);
                    tasks.put(ota);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                Logger.log(Logger.LogType.DEBUG, "Waiting for response: " + operationInProgress);
                if (!this.operationInProgress) {
                    runNextOperation();
                }

                this.connectionCallback.onError(error);
                this.connectionCallback = null;
            } else {
                Logger.log(logType, "No callback available to receive connection update.");
            }
        } else {
            // State is cleared before anyone is notified, and here connectionCallback is left in
            // place, unlike on the connected path.
            this.disconnect();
            if (this.dataCallback != null) {
                Logger.log(logType, "Sending back connection error for data callback");
                // An empty array is how the data callback learns that the link dropped.
                this.dataCallback.onSimpleData(new byte[0]);
            } else {
                if (this.connectionCallback != null) {
                    Logger.log(logType, "Sending back connection error for callback");
                    this.connectionCallback.onError(error);
                } else {
                    Logger.log(logType, "No callback available to receive connection error.");
                }
            }
        }
    }

    public final synchronized void onCharacteristicChanged(byte[] value, BluetoothGattCharacteristic characteristic) {
        // Notifications from any other characteristic are ignored.
        if (characteristic.getUuid().equals(BLEUuids.notifyUuid)) {
            dataCallback.onSimpleData(value);
        } else if (characteristic.getUuid().equals(BLEUuids.otaNotifyUuid)) {
            dataCallback.onOtaData(value);
        }
    }

    public final synchronized void enqueueWrite(byte[] value, BluetoothGattCharacteristic characteristic, BLEErrorCallback callback) {
        StringBuilder append = new StringBuilder().append("send to: ");
        String name;
        if (characteristic.equals(this.otaCharacteristic)) {
            name = "OtaCharacteristic";
        } else {
            name = "SimpleCharacteristic";
        }
        Logger.LogType logType = Logger.LogType.DEBUG;
        Logger.log(logType, append.append(name).append(" data: ").append(HexUtils.toHexString(value)).toString());

        // Only the queued task is created here; nothing is written to the characteristic until the
        // queue reaches it, behind any operation already running.
        ScheduleTask task = new ScheduleTask(this, characteristic, value, callback, 1);
        try {
            operationQueue.put(task);
        } catch (java.lang.InterruptedException e) {
            e.printStackTrace();
        }
        if (!this.operationInProgress) {
            runNextOperation();
        }
    }

    public final synchronized void send(byte[] data, BLEErrorCallback callback) {
        // When not connected the data is dropped and the callback is never called.
        if (isConnected()) {
            enqueueWrite(data, this.writeCharacteristic, callback);
        }
    }

}
