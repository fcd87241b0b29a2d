/*
 * Drives two consecutive commissioning steps as one callback class, with stage picking which step
 * a result belongs to. Stage 0 receives the firmware-version read, takes the application version
 * (or null when the read failed) and asks the helper to set the unit's time, passing a new stage-1
 * instance as that step's callback. Stage 1 receives the set-time result; on success it sends the
 * unit's location, and on failure it ends the chain with COMMISSIONING_FAILED. The final
 * CommissioningCallback is carried unchanged from the first instance to the next.
 */
package com.renbevia.hcl.commissioning.communication.bioluxcommunication;

import android.app.Activity;
import android.content.Context;

import app.commissioning.callbacks.CommissioningCallback;
import app.commissioning.callbacks.ManagerCallback;
import commands.CommandMessage;
import app.result.Result2;
import app.result.ResultCallback;

import com.renbevia.hcl.commissioning.communication.communicationprotocol.messagestructure.CommandName;
import com.renbevia.hcl.commissioning.data.models.ControlUnit;
import com.renbevia.hcl.commissioning.data.models.Location;
import com.renbevia.hcl.commissioning.data.models.firmware.FirmwareVersion;
import com.renbevia.hcl.commissioning.logger.Logger;

import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

public final class CommissioningStepCallback implements ResultCallback {

    public final int stage;
    public final BIOLUXCommissioningHelper owner;
    public final Context context;
    public final ControlUnit controlUnit;
    public final Location location;
    public final String deviceLabel;
    public final ResultCallback callback;

    /**
     * Stage 0 constructor. The two constructors differ only in whether ControlUnit comes before or
     * after Location and the label, so swapping those arguments at a call site silently selects
     * the other stage.
     */
    public CommissioningStepCallback(BIOLUXCommissioningHelper biluxCommissioningHelper, Activity activity, ControlUnit controlUnit, Location location, String deviceLabel, CommissioningCallback commissioningStep) {
        this.stage = 0;
        this.owner = biluxCommissioningHelper;
        this.context = activity;
        this.controlUnit = controlUnit;
        this.location = location;
        this.deviceLabel = deviceLabel;
        this.callback = commissioningStep;
    }

    public CommissioningStepCallback(BIOLUXCommissioningHelper biluxCommissioningHelper, Activity activity, Location location, String deviceLabel, ControlUnit controlUnit, CommissioningCallback commissioningStep) {
        this.stage = 1;
        this.owner = biluxCommissioningHelper;
        this.context = activity;
        this.location = location;
        this.deviceLabel = deviceLabel;
        this.controlUnit = controlUnit;
        this.callback = commissioningStep;
    }

    @Override
    public final void onResult(Result2 result) {
        // default handles stage 0; case 1 has no body and falls out of the switch to the
        // set-location code below.
        switch (this.stage) {
            default: {
                String label;
                Context context;
                ControlUnit controlUnit;
                Location location;
                FirmwareVersion firmwareVersion = null;
                // A failed firmware read does not stop commissioning: firmwareVersion stays null
                // and setTime is still called.
                if (result.isSuccess()) {
                    BinaryTransferSession.FirmwareVersionResponse firmwareVersionResponse = (BinaryTransferSession.FirmwareVersionResponse)result.result;
                    Logger.log(Logger.LogType.DEBUG, "Firmware versions on CU: " + firmwareVersionResponse);
                    firmwareVersion = firmwareVersionResponse.applicationVersion;
                }
                BIOLUXCommissioningHelper biluxCommissioningHelper = this.owner;
                context = this.context;
                label = this.deviceLabel;
                controlUnit = this.controlUnit;
                location = this.location;
                // The time sent is taken when this result arrives, not when the chain started.
                Date date = new Date();
                CommissioningCallback commissioningStep = (CommissioningCallback)this.callback;
                biluxCommissioningHelper.setTime((Activity)context, firmwareVersion, date, new CommissioningStepCallback(biluxCommissioningHelper, (Activity)context, location, label, controlUnit, commissioningStep));
                return;
            }
            case 1: 
        }
        if (result.isSuccess()) {
            CommissioningCallback commissioningStep = new CommissioningCallback(this.owner, (Activity)this.context, this.deviceLabel, this.controlUnit, (CommissioningCallback)this.callback, 4);
            // Each coordinate is signed and zero-padded to seven characters with two decimals in
            // US locale; for example, latitude 48.1372 gives +048.14 and longitude -122.4194 gives
            // -122.42.
            String[] coordinates = {String.format(Locale.US, "%+07.2f", Double.valueOf(this.location.getLatitude())), String.format(Locale.US, "%+07.2f", Double.valueOf(this.location.getLongitude()))};
            CommandMessage request = new CommandMessage(CommandName.SET_LOCATION, Arrays.asList(coordinates));
            // Stage 3 selects the default message in ResourceErrorCallback. The result then goes
            // to ManagerCallback (mode 4), which adds the unit's nodes, then to the commissioning step
            // built above.
            ResourceErrorCallback resourceErrorCallback = new ResourceErrorCallback(this.owner, new ManagerCallback(this.owner, this.context, this.controlUnit, commissioningStep, 4), 3);
            this.owner.manager.sendRequest(this.context, request, resourceErrorCallback);
            return;
        }
        // Any set-time failure is reported as COMMISSIONING_FAILED with a fixed string resource,
        // and the original error is dropped.
        BIOLUXCommunicationError.ErrorCode errorCode = BIOLUXCommunicationError.ErrorCode.COMMISSIONING_FAILED;
        BIOLUXCommunicationError bIOLUXCommunicationError = new BIOLUXCommunicationError(errorCode, 2131951760);
        Result2 errorResult = new Result2<>(null, bIOLUXCommunicationError);
        this.callback.onResult(errorResult);
    }
}
