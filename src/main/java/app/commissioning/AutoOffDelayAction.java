/*
 * Continues a sensor configuration save once an earlier step reports its Result2. On success it
 * asks the commissioner for the communication manager tied to the unit and device. It then sends
 * the configuration's auto-off delay as the sensor's unoccupied delay, addressed by the sensor's
 * Zigbee id, and the stored callback, wrapped in a ListenerAdapter, receives the outcome of that
 * write. On failure the earlier result goes to the callback unchanged and nothing is sent.
 */
package app.commissioning;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import android.content.Context;

import app.result.Result2;

import com.renbevia.hcl.commissioning.communication.blemanager.BLEDevice;
import com.renbevia.hcl.commissioning.data.models.ControlUnit;
import com.renbevia.hcl.commissioning.data.models.Sensor;
import com.renbevia.hcl.commissioning.data.models.SensorConfiguration;
import com.renbevia.hcl.commissioning.sensor.configuration.SaveConfigurationCallback;

public final class AutoOffDelayAction implements Function1<Result2, Unit> {
    public final ControlUnitCommissioner manager;
    public final ControlUnit unit;
    public final BLEDevice device;
    public final Context context;
    public final Sensor sensor;
    public final SensorConfiguration configuration;
    public final Function1 callback;

    public AutoOffDelayAction(ControlUnitCommissioner manager,
                              ControlUnit unit,
                              BLEDevice device,
                              Context context,
                              Sensor sensor,
                              SensorConfiguration toSave,
                              SaveConfigurationCallback callback) {
        this.manager = manager;
        this.unit = unit;
        this.device = device;
        this.context = context;
        this.sensor = sensor;
        this.configuration = toSave;
        // Stored as Function1; always built from a SaveConfigurationCallback.
        this.callback = callback;
    }

    @Override
    public final Unit invoke(Result2 result) {

        // Only a successful earlier step leads to the delay write; a failed one ends the chain
        // here without any command being sent.
        if (result.isSuccess()) {
            manager.managerFor(this.unit, device)
                    .setSensorUnoccupiedDelay(
                            this.context,
                            this.sensor.getZigbeeId(),
                            this.configuration.getAutoOffDelay(),
                            new ListenerAdapter(this.callback));
        } else {
            this.callback.invoke(result);
        }
        // Function1 must return a value, and Unit.INSTANCE is the Kotlin unit value.
        return Unit.INSTANCE;
    }
}
