/*
 * Tracks reconnect attempts for a binary transfer and decides, on each timeout, whether to
 * reconnect again or give up. The nested types carry the three firmware versions read from the
 * unit and a labelled pair of response chunks. reconnectAndRetry reconnects through the BIOLUX
 * manager while retryCount is below 3. Once the count reaches 3 it tears down the shared
 * CommunicationManager's acknowledgement timer and callbacks and reports SENDING_ERROR.
 * ReconnectRetryCallback reads the same retryCount to decide whether to call back in.
 */
package com.renbevia.hcl.commissioning.communication.bioluxcommunication;

import android.app.Activity;

import app.commissioning.callbacks.ManagerCallback;
import app.commissioning.callbacks.SideSheetStateListener;
import app.result.Result2;
import app.result.ResultCallback;
import app.callbacks.CommunicationManager;

import com.renbevia.hcl.commissioning.communication.communicationprotocol.communicationmanager.CommunicationProtocolError;
import com.renbevia.hcl.commissioning.data.models.firmware.FirmwareVersion;
import com.renbevia.hcl.commissioning.logger.Logger;

import java.util.Timer;

public final class BinaryTransferSession {
    /**
     * Value holder for the three firmware versions reported by the unit; its toString is what
     * appears when the versions are logged by string concatenation.
     */
    public static final class FirmwareVersionResponse {
        public final FirmwareVersion applicationVersion;
        public final FirmwareVersion zigbeeVersion;
        public final FirmwareVersion bleStackVersion;

        public FirmwareVersionResponse(FirmwareVersion applicationVersion, FirmwareVersion zigbeeVersion, FirmwareVersion bleStackVersion) {
            this.applicationVersion = applicationVersion;
            this.zigbeeVersion = zigbeeVersion;
            this.bleStackVersion = bleStackVersion;
        }

        @Override
        public final String toString() {
            return "FirmwareVersionResponse {application=" + this.applicationVersion + ", zigbee=" + this.zigbeeVersion + ", bleStack=" + this.bleStackVersion + "}";
        }
    }

    public static final class ResponseFrame {
        public final byte[] firstChunk;
        public final byte[] secondChunk;
        public final String label;

        public ResponseFrame(String label, byte[] firstChunk, byte[] secondChunk) {
            this.firstChunk = firstChunk;
            this.secondChunk = secondChunk;
            this.label = label;
        }
    }

    /**
     * Number of reconnects started by this session. It starts at 0 and reconnectAndRetry
     * increments it, so reconnects happen at counts 0, 1 and 2, and the call that finds 3 aborts.
     */
    public int retryCount = 0;
    public final BIOLUXCommunicationManager manager;
    public final CommunicationManager session;

    public BinaryTransferSession(BIOLUXCommunicationManager bIOLUXCommunicationManager, CommunicationManager binarySession) {
        this.manager = bIOLUXCommunicationManager;
        this.session = binarySession;
    }

    public final void reconnectAndRetry(Activity context, SideSheetStateListener callback, ResultCallback resultCallback) {
        if (this.retryCount < 3) {
            Logger.log(Logger.LogType.INFO, "Timeout occurred, trying to reconnect...");
            ++this.retryCount;
            ManagerCallback managerCallback = new ManagerCallback(this, context, callback, resultCallback, 8);
            this.manager.reconnect(context, managerCallback);
            return;
        }
        // Abort path: the ack timer, if any, is cancelled first so no scheduled timeout task runs
        // after the transfer is dropped, and then the session's callback and listener are cleared.
        CommunicationManager binarySession = this.session;
        Logger.LogType logType = Logger.LogType.INFO;
        Logger.log(logType, "Abort sending binary data.");
        Timer timer = binarySession.ackTimer;
        if (timer != null) {
            timer.cancel();
            binarySession.ackTimer = null;
        }
        binarySession.callback = null;
        binarySession.listener = null;
        Logger.log(logType, "Failed to reconnect to Control Unit and retry count reached maximum! Notify about failure...");
        // The error goes out with a null value, so the caller sees only the SENDING_ERROR code.
        Result2 errorResult = new Result2<>(null, CommunicationProtocolError.SENDING_ERROR);
        resultCallback.onResult(errorResult);
    }
}
