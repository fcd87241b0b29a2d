/*
 * Forwards a result to its callback through BIOLUXCommunicationManager, with behaviour chosen by
 * stage. Stage 0 falls out of the switch and passes the result with one string resource. Stage 1
 * re-types the result first and uses another string. Any other stage calls handleErrorResult with
 * a raw resource id instead of a looked-up string.
 */
package com.renbevia.hcl.commissioning.communication.bioluxcommunication;

import commands.CommandMessage;
import app.result.Result2;
import app.result.ResultCallback;
import strings.ResourceStrings;

import com.renbevia.hcl.commissioning.communication.communicationprotocol.communicationmanager.CommunicationProtocolError;

public final class ResultForwardCallback implements ResultCallback {

    public final int stage;
    public final BinaryTransferSession owner;
    public final ResultCallback callback;

    public ResultForwardCallback(BinaryTransferSession binaryTransferSession, ResultCallback resultCallback, int stage) {
        this.stage = stage;
        this.owner = binaryTransferSession;
        this.callback = resultCallback;
    }

    @Override
    public final void onResult(Result2 result) {
        switch (this.stage) {
            default: {
                BIOLUXCommunicationManager.handleErrorResult(result, this.callback, 2131951867);
                return;
            }
            case 1: {
                // Re-wraps the result so its value is typed as CommandMessage and its error as
                // CommunicationProtocolError.
                Result2 forwardedResult = new Result2<>((CommandMessage)result.result, (CommunicationProtocolError)result.error);
                String message = ResourceStrings.getString(2131951870);
                BIOLUXCommunicationManager.handleResult(forwardedResult, this.callback, message);
                return;
            }
            case 0: 
        }
        String message = ResourceStrings.getString(2131951869);
        BIOLUXCommunicationManager.handleResult(result, this.callback, message);
    }
}
