/*
 * Handles the outcome of a reconnect attempt for a BinaryTransferSession. Success is reported to
 * the caller as an empty success. A failure triggers another reconnectAndRetry while the session's
 * retryCount is below 3, with this same object as the result callback, so every attempt's result
 * returns here until one succeeds or the limit is hit.
 */
package com.renbevia.hcl.commissioning.communication.bioluxcommunication;

import android.app.Activity;
import android.content.Context;

import app.commissioning.callbacks.SideSheetStateListener;
import app.commissioning.callbacks.ControlUnitCallback;
import app.result.Result2;
import app.result.ResultCallback;
import app.callbacks.CommunicationManager;

import com.renbevia.hcl.commissioning.communication.communicationprotocol.communicationmanager.CommunicationProtocolError;

public final class ReconnectRetryCallback implements
        ResultCallback<String, CommunicationProtocolError> {

    public final BinaryTransferSession owner;
    public final ResultCallback callback;
    public final Context context;
    public final CommunicationManager.ProgressCallback request;

    public ReconnectRetryCallback(BinaryTransferSession binaryTransferSession, ControlUnitCallback resultCallback, Activity activity, SideSheetStateListener stateListener) {
        this.owner = binaryTransferSession;
        this.callback = resultCallback;
        this.context = activity;
        // The listener is stored under the ProgressCallback type and cast back to
        // SideSheetStateListener when a retry is started.
        this.request = stateListener;
    }

    @Override
    public final void onResult(Result2 result) {
        if (result.isSuccess()) {
            // The string value is dropped; the caller receives a result with neither value nor
            // error.
            Result2 successResult = new Result2<>(null, null);
            this.callback.onResult(successResult);
            return;
        }
        BinaryTransferSession binaryTransferSession = this.owner;
        int retryCount = binaryTransferSession.retryCount;
        if (retryCount < 3) {
            binaryTransferSession.reconnectAndRetry((Activity)this.context, (SideSheetStateListener)this.request, this);
            return;
        }
        // At the limit this reports BINARY_TRANSFER_SESSION_ERROR itself rather than calling
        // reconnectAndRetry, whose own abort path would report SENDING_ERROR.
        BIOLUXCommunicationError communicationError = new BIOLUXCommunicationError(BIOLUXCommunicationError.ErrorCode.BINARY_TRANSFER_SESSION_ERROR);
        Result2 errorResult = new Result2<>(null, communicationError);
        this.callback.onResult(errorResult);
    }
}
