/*
 * Runnable that pushes a control unit's sensor configurations to its device, then records the unit
 * as seen now and saves it. The callback gets onError if saving fails and onEnd otherwise.
 */
package app.commissioning;

import android.app.Activity;
import android.content.Context;

import com.renbevia.hcl.commissioning.communication.blemanager.BLEDevice;
import com.renbevia.hcl.commissioning.data.commissioning.CommissioningException;
import com.renbevia.hcl.commissioning.data.models.ControlUnit;
import com.renbevia.hcl.commissioning.data.models.Sensor;
import com.renbevia.hcl.commissioning.data.storage.StorageServiceException;
import com.renbevia.hcl.commissioning.logger.Logger;

import java.util.Date;
import java.util.List;

public final class LastSeenUpdateTask implements Runnable {
    public final ControlUnitCommissioner manager;
    public final SensorController.Callback callback;
    public final ControlUnit unit;
    public final BLEDevice device;
    public final Context context;

    public LastSeenUpdateTask(ControlUnitCommissioner manager,
                              Activity context,
                              ControlUnit unit,
                              BLEDevice device,
                              SensorController.DefaultCallback callback) {
        this.manager = manager;
        // The constructor accepts only an Activity here; it is kept as a Context and handed to
        // pushSensorConfigs.
        this.context = context;
        this.unit = unit;
        this.device = device;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // A unit with no node list, or with an empty sensor list, skips the push but is still
        // stamped and saved below.
        if (unit.getNodes() != null && !unit.getNodes().getSensors().isEmpty()) {
            List<Sensor> sensors = unit.getNodes().getSensors();
            manager.pushSensorConfigs(context, unit, device, sensors);
        }
        // The stamp is set whether or not a push was made.
        unit.setLastSeenTime(new Date());
        try {
            manager.storage.saveControlUnit(unit);
        } catch (StorageServiceException e) {
            Logger.log(Logger.LogType.ERROR, "Failed to save updated Control Unit.");
            callback.onError(new CommissioningException(e));
            // Returning keeps onEnd from following the error.
            return;
        }
        callback.onEnd();
    }
}
