/*
 * Passes a result to BIOLUXCommunicationManager.handleResult along with a string resource chosen
 * by stage, so each request site gets its own message. Stages 0, 1 and 2 each use their own
 * resource, and any other stage uses the default one.
 */
package com.renbevia.hcl.commissioning.communication.bioluxcommunication;

import app.result.Result2;
import app.result.ResultCallback;
import strings.ResourceStrings;

public final class ResourceErrorCallback implements ResultCallback {

    public final int stage;
    public final BIOLUXCommissioningHelper owner;
    public final ResultCallback callback;

    public ResourceErrorCallback(BIOLUXCommissioningHelper biluxCommissioningHelper, ResultCallback resultCallback, int stage) {
        this.stage = stage;
        this.owner = biluxCommissioningHelper;
        this.callback = resultCallback;
    }

    @Override
    public final void onResult(Result2 result) {
        String message;
        switch (this.stage) {
            default: {
                // The string is looked up on every call, not at construction.
                message = ResourceStrings.getString(2131951757);
                BIOLUXCommunicationManager.handleResult(result, this.callback, message);
                return;
            }
            case 1: {
                message = ResourceStrings.getString(2131951755);
                BIOLUXCommunicationManager.handleResult(result, this.callback, message);
                return;
            }
            case 0: {
                message = ResourceStrings.getString(2131951759);
                BIOLUXCommunicationManager.handleResult(result, this.callback, message);
                return;
            }
            // Stage 2 has no body here and falls out of the switch to the lookup below.
            case 2: 
        }
        message = ResourceStrings.getString(2131951761);
        BIOLUXCommunicationManager.handleResult(result, this.callback, message);
    }
}
