/*
 * Records one sensor flag after a write to the device succeeds, then passes the write's Result2
 * on. Mode 0 replaces the enabled flag and any other mode replaces the low-sensitivity flag, each
 * by copying the sensor's configuration with that one field set to value. The new configuration is
 * copied onto the unit's sensors that share the same MAC, and the unit is saved. On failure
 * nothing is changed and the result is forwarded unchanged.
 */
package app.commissioning;

import kotlin.jvm.functions.Function1;

import app.result.Result2;
import app.result.ResultCallback;

import com.renbevia.hcl.commissioning.data.models.ControlUnit;
import com.renbevia.hcl.commissioning.data.models.Sensor;
import com.renbevia.hcl.commissioning.data.models.SensorConfiguration;
import com.renbevia.hcl.commissioning.data.storage.StorageServiceException;
import com.renbevia.hcl.commissioning.logger.Logger;

public final class ConfigUpdateAction implements ResultCallback {
    public final ControlUnitCommissioner manager;
    public final Sensor sensor;
    public final Boolean value;
    public final ControlUnit unit;
    public final Function1 callback;
    public final int mode;

    public ConfigUpdateAction(ControlUnitCommissioner manager,
                              Sensor device,
                              Boolean value,
                              ControlUnit unit,
                              Function1 callback,
                              int mode) {
        this.mode = mode;
        this.manager = manager;
        this.sensor = device;
        this.value = value;
        this.unit = unit;
        this.callback = callback;
    }

    @Override
    public final void onResult(Result2 result) {
        switch (mode) {
            case 0: {
                if (result.isSuccess()) {
                    // mode 0 writes the enabled flag
                    SensorConfiguration configuration = sensor.getConfiguration();
                    sensor.setConfiguration(configuration.copy(value, configuration.getLowSensitivity(),
                            configuration.getAutomatic(), configuration.getAutoOffDelayEnabled(),
                            configuration.getAutoOffDelay()));
                    try {
                        // Matching is by MAC, not by identity, so any entry in the unit's sensor
                        // list standing for the same device also gets the new configuration before
                        // the unit is saved.
                        for (Sensor other : unit.getNodes().getSensors()) {
                            if (other.getMac().equals(sensor.getMac())) {
                                other.setConfiguration(sensor.getConfiguration());
                            }
                        }
                        manager.storage.saveControlUnit(unit);
                    } catch (StorageServiceException e) {
                        // A failed save is only logged; the callback below still receives the
                        // device's successful result.
                        Logger.log(Logger.LogType.ERROR, "Failed to save updated Control Unit.");
                    }
                }

                // Called on both success and failure with the result exactly as received.
                ConfigUpdateAction.this.callback.invoke(result);
                break;
            }
            default: {
                if (result.isSuccess()) {
                    // other modes write the low sensitivity flag
                    SensorConfiguration configuration = sensor.getConfiguration();
                    // For example, with value true the copy keeps enabled, automatic, auto-off
                    // delay enabled and auto-off delay as they were, and sets low sensitivity to
                    // true.
                    sensor.setConfiguration(configuration.copy(configuration.getEnabled(), value,
                            configuration.getAutomatic(), configuration.getAutoOffDelayEnabled(),
                            configuration.getAutoOffDelay()));
                    try {
                        for (Sensor other : unit.getNodes().getSensors()) {
                            if (other.getMac().equals(sensor.getMac())) {
                                other.setConfiguration(sensor.getConfiguration());
                            }
                        }
                        manager.storage.saveControlUnit(unit);
                    } catch (StorageServiceException e) {
                        Logger.log(Logger.LogType.ERROR, "Failed to save updated Control Unit.");
                    }
                }

                ConfigUpdateAction.this.callback.invoke(result);
                break;
            }
        }
    }
}
