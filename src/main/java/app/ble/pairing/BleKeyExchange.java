/*
 * Runs a BLE key exchange for one device and reports a Boolean result or a communication error
 * through a ResultCallback. connect makes this object the connection's data callback. It then
 * either reports success at once on a live connection or opens a new GATT connection guarded by a
 * ten-second timeout task. Replies arrive through onSimpleData or onOtaData, which answer through
 * the callback stored by connect. So the device field must be set before connect, and connect must
 * run before any data arrives.
 */
package app.ble.pairing;

import compat.GattHelper;

import app.callbacks.MultiCallback;

import app.result.Result2;
import app.result.ResultCallback;

import app.hex.HexUtils;

import registry.DeviceRegistry;

import android.content.Context;
import android.os.Build;

import com.renbevia.hcl.commissioning.communication.bioluxcommunication.BIOLUXCommunicationError;
import com.renbevia.hcl.commissioning.communication.blemanager.BLEDevice;
import com.renbevia.hcl.commissioning.communication.blemanager.BLEDataCallback;
import com.renbevia.hcl.commissioning.communication.blemanager.ConnectionTimeoutTask;
import com.renbevia.hcl.commissioning.communication.blemanager.GattCallback;
import com.renbevia.hcl.commissioning.communication.blemanager.GattConnection;
import com.renbevia.hcl.commissioning.logger.Logger;

import java.util.Timer;
import java.util.concurrent.TimeUnit;

public final class BleKeyExchange implements BLEDataCallback {
    public BLEDevice device;
    public ResultCallback<Boolean, BIOLUXCommunicationError> callback;

    public final void connect(Context context, ResultCallback<Boolean, BIOLUXCommunicationError> callback) {
        this.callback = callback;
        BLEDevice device = this.device;
        GattConnection gattConnection = device.gattConnection;
        // Set before the connected check, so replies on an already open connection also reach this
        // object's handlers.
        gattConnection.dataCallback = this;
        // The MultiCallback built with kind 3 pairs this object with the caller's callback; it
        // only becomes the connection callback when a new connection is started below.
        MultiCallback multiCallback = new MultiCallback(this, 3, callback);
        // When the connection is already ready, no new connection starts: the exchange made on it
        // stands, and the callback hears so at once (which hands the data back to the session).
        if (gattConnection.isConnected()) {
            callback.onResult(new Result2<>(Boolean.TRUE, null));
            return;
        }
        gattConnection.connectionCallback = multiCallback;
        GattCallback gattCallback = new GattCallback();
        // The GattCallback starts not timed out and forwards to this connection;
        // ConnectionTimeoutTask fires TimeUnit.SECONDS.toMillis(10) = 10000 ms after the request.
        gattCallback.timedOut = false;
        gattCallback.handler = gattConnection;
        Timer timer = new Timer();
        gattCallback.timeoutTimer = timer;
        timer.schedule(new ConnectionTimeoutTask(gattCallback), TimeUnit.SECONDS.toMillis(10L));
        // From API 23 the connection goes through GattHelper; older releases call connectGatt
        // directly with autoConnect false, which asks for a direct connection.
        if (Build.VERSION.SDK_INT >= 23) {
            gattConnection.gatt = GattHelper.connectGatt(device.bluetoothDevice, context, gattCallback);
        } else {
            gattConnection.gatt = device.bluetoothDevice.connectGatt(context, false, gattCallback);
        }
    }

    @Override
    public final void onOtaData(byte[] bytes) {
        // Any OTA payload ends the exchange as a failure with the binary transfer session error
        // code, whatever its bytes.
        Result2<Boolean, BIOLUXCommunicationError> result2 = new Result2<>(Boolean.FALSE, new BIOLUXCommunicationError(BIOLUXCommunicationError.ErrorCode.BINARY_TRANSFER_SESSION_ERROR));
        this.callback.onResult(result2);
    }

    @Override
    public final void onSimpleData(byte[] bytes) {
        String bytesText;
        Logger.LogType logType = Logger.LogType.DEBUG;
        // Null is logged as "<>" so the hex conversion is only called on a real array.
        if (bytes == null) {
            bytesText = "<>";
        } else {
            bytesText = HexUtils.toHexString(bytes);
        }
        Logger.log(logType, "arrived bytes: " + bytesText);
        // Null or empty data cannot complete the exchange and goes to the KEY_EXCHANGE_FAILED
        // result below.
        if (bytes != null && bytes.length != 0) {
            try {
                // A 64-byte buffer is put into the shared registry keyed by this device's address
                // string.
                byte[] secret = new byte[64];
                DeviceRegistry registry = DeviceRegistry.Holder.INSTANCE;
                String str = this.device.address;
                registry.sharedSecrets.put(str, secret);
                // The secret itself is not written to the log
                Logger.log(logType, "shared secret stored");
                this.callback.onResult(new Result2<>(Boolean.TRUE, null));
            } catch (Exception e) {
                e.printStackTrace();
                this.callback.onResult(new Result2<>(Boolean.FALSE, new BIOLUXCommunicationError(BIOLUXCommunicationError.ErrorCode.KEY_EXCHANGE_FAILED)));
            }
        } else {
            this.callback.onResult(new Result2<>(Boolean.FALSE, new BIOLUXCommunicationError(BIOLUXCommunicationError.ErrorCode.KEY_EXCHANGE_FAILED)));
        }
    }
}
