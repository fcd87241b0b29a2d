/*
 * Handles the reply to a location request and then asks the device for its status. A failed reply
 * is reported to the callback as a CommissioningException with a fixed message. A successful reply
 * must carry a Location. Its coordinates are reverse-geocoded through LocationPermissions using
 * the activity, and the resulting location is stored on the unit. A GET_STATUS command is then
 * sent through the communication manager, and its reply goes to a ControlUnitCallback built from
 * the same commissioner, address, unit, activity, device and callback.
 */
package app.commissioning;

import android.app.Activity;
import android.content.Context;

import app.commissioning.callbacks.ControlUnitCallback;
import app.commissioning.callbacks.CommandResultHandler;
import app.common.LocationPermissions;
import commands.CommandMessage;
import app.result.Result2;
import app.result.ResultCallback;

import com.renbevia.hcl.commissioning.communication.bioluxcommunication.BIOLUXCommunicationError;
import com.renbevia.hcl.commissioning.communication.bioluxcommunication.BIOLUXCommunicationManager;
import com.renbevia.hcl.commissioning.communication.blemanager.BLEDevice;
import com.renbevia.hcl.commissioning.communication.communicationprotocol.messagestructure.CommandName;
import com.renbevia.hcl.commissioning.data.commissioning.CommissioningException;
import com.renbevia.hcl.commissioning.data.models.ControlUnit;
import com.renbevia.hcl.commissioning.data.models.Location;

public final class LocationFetchAction implements ResultCallback {
    public final ControlUnitCommissioner manager;
    public final SensorController.Callback callback;
    public final Context context;
    public final ControlUnit unit;
    public final BIOLUXCommunicationManager bluetoothManager;
    public final String address;
    public final BLEDevice device;
    public final Result2 previousResult;

    public LocationFetchAction(ControlUnitCommissioner manager,
                               SensorController.DefaultCallback callback,
                               Result2 previousResult,
                               Activity context,
                               ControlUnit unit,
                               BIOLUXCommunicationManager bluetoothManager,
                               String address,
                               BLEDevice device) {
        this.manager = manager;
        this.callback = callback;
        this.previousResult = previousResult;
        this.context = context;
        this.unit = unit;
        this.bluetoothManager = bluetoothManager;
        this.address = address;
        this.device = device;
    }

    @Override
    public final void onResult(Result2 result) {
        SensorController.Callback cb = callback;
        if (!result.isSuccess()) {
            // The error reported is taken from the result received here. It must hold a
            // BIOLUXCommunicationError.
            BIOLUXCommunicationError err = (BIOLUXCommunicationError) result.error;
            cb.onError(new CommissioningException("Failed to download configuration", err));
            return;
        }

        // result.result must be a Location; its latitude and longitude are read before geocoding.
        double latitude = ((Location) result.result).getLatitude();
        double longitude = ((Location) result.result).getLongitude();

        // The cast holds because the constructor accepts only an Activity for context.
        Activity activity = (Activity) context;
        Location location = LocationPermissions.reverseGeocode(activity, latitude, longitude);
        unit.setLocation(location);

        // This cast also holds because the constructor takes a DefaultCallback.
        ControlUnitCallback statusCallback = new ControlUnitCallback(manager, address, unit, activity, device,
                (SensorController.DefaultCallback) cb);

        // The status reply is handled by the CommandResultHandler from the callbacks package, not
        // the four-argument one in this package; 11 is passed to it as is.
        this.bluetoothManager.sendRequest(this.context, new CommandMessage(CommandName.GET_STATUS),
                new CommandResultHandler(statusCallback, 11));
    }
}
