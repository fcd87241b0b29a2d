package app.callbacks;

import app.result.Result2;
import app.result.ResultCallback;

import com.renbevia.hcl.commissioning.communication.blemanager.BLEError;
import com.renbevia.hcl.commissioning.communication.blemanager.BLEErrorCallback;
import com.renbevia.hcl.commissioning.communication.communicationprotocol.communicationmanager.CommunicationProtocolError;
import com.renbevia.hcl.commissioning.logger.Logger;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

/**
 * Outcome of one write of the communication manager; a null error means the write went out.
 * Kind 0 is a request fragment or a RECEIVED echo: a failed write fails the command in flight with
 * SENDING_ERROR. Kind 1 is an OTA chunk: a failed write reports SENDING_ERROR to the OTA callback,
 * and a write that went out starts the 20-second wait for the chunk's ACK, which reports TIMEOUT.
 */
public final class MessageWriteCallback implements BLEErrorCallback {
    public final CommunicationManager manager;
    public final int kind;
    public final Object message;

    public MessageWriteCallback(CommunicationManager manager, int kind, Object message) {
        this.manager = manager;
        this.kind = kind;
        this.message = message;
    }

    @Override
    public final void onError(BLEError error) {
        Logger.log(Logger.LogType.DEBUG, "send data: " + (error == null ? "success" : "failed"));
        if (kind == 0) {
            if (error != null) {
                manager.fail(null, CommunicationProtocolError.SENDING_ERROR);
            }
            return;
        }
        if (error != null) {
            ResultCallback callback = manager.callback;
            if (callback != null) {
                callback.onResult(new Result2<>(null, CommunicationProtocolError.SENDING_ERROR));
            }
            return;
        }
        synchronized (manager) {
            if (manager.ackTimer != null) {
                manager.ackTimer.cancel();
            }
            Timer timer = new Timer();
            manager.ackTimer = timer;
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    Logger.log(Logger.LogType.ERROR, "No ACK for the OTA chunk");
                    ResultCallback callback = manager.callback;
                    if (callback != null) {
                        callback.onResult(new Result2<>(null, CommunicationProtocolError.TIMEOUT));
                    }
                }
            }, TimeUnit.SECONDS.toMillis(20L));
        }
    }
}
