package app.commissioning;

import E4.m_2;

import N4.l_2;

import android.content.Context;

import app.result.Result2;

import com.renbevia.hcl.commissioning.communication.blemanager.BLEDevice;
import com.renbevia.hcl.commissioning.data.models.ControlUnit;
import com.renbevia.hcl.commissioning.data.models.Sensor;
import com.renbevia.hcl.commissioning.data.models.SensorConfiguration;
import com.renbevia.hcl.commissioning.sensor.configuration.SaveConfigurationCallback;

/**
 * Second step of a configuration write. After the previous write succeeds it sends the auto-off
 * delay. A failure is passed straight to the callback without this step.
 */
public final class AutoOffDelayAction implements l_2 {
    public final ControlUnitCommissioner manager;
    public final ControlUnit unit;
    public final BLEDevice device;
    public final Context context;
    public final Sensor sensor;
    public final SensorConfiguration configuration;
    public final l_2 callback;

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
        // Stored as l_2 but always built from a SaveConfigurationCallback, which is why the cast
        // in invoke holds.
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object res) {
        Result2 result = (Result2) res;

        if (result.isSuccess()) {
            // Only the auto-off delay from the saved configuration is sent here, addressed by the
            // sensor's Zigbee id.
            ControlUnitCommissioner.managerFor(this.unit, device)
                    .setSensorUnoccupiedDelay(
                            this.context,
                            this.sensor.getZigbeeId(),
                            this.configuration.getAutoOffDelay(),
                            new ListenerAdapter((SaveConfigurationCallback) this.callback));
        } else {
            this.callback.invoke(result);
        }
        return m_2.a;
    }
}
