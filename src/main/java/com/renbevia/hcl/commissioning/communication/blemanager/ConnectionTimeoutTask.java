/*
 * Timer task that, when it fires, logs a BLE connection timeout and completes the given
 * GattCallback as failed with CONNECTION_TIMEOUT; it runs on the Timer's thread.
 */
package com.renbevia.hcl.commissioning.communication.blemanager;

import com.renbevia.hcl.commissioning.logger.Logger;

import java.util.TimerTask;

public final class ConnectionTimeoutTask extends TimerTask {
    public final GattCallback connection;
    public ConnectionTimeoutTask(GattCallback connection) {
        super();
        this.connection = connection;
    }

    @Override
    public final void run() {
        Logger.log(Logger.LogType.ERROR, "BLE connection timed out");
        BLEError error = BLEError.CONNECTION_TIMEOUT;
        this.connection.complete(false, error);
    }
}
