/*
 * Runnable whose type picks one of two jobs, with owner and the three slots read differently by
 * each. Type 0 completes a DefaultEventDispatcher.dispatch: it finds the named backend, decorates
 * the payload, runs a TaskDispatcher inside workQueue's critical section and reports to the
 * responder. Any other type writes a byte array to a GATT characteristic for a GattConnection and
 * reports through a BLEErrorCallback.
 */
package app.transport;

import com.google.android.datatransport.TransportScheduleCallback;

import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;

import com.google.android.datatransport.runtime.backends.TransportBackend;

import app.ui.base.TaskDispatcher;

import android.bluetooth.BluetoothGattCharacteristic;

import com.renbevia.hcl.commissioning.communication.blemanager.BLEError;
import com.renbevia.hcl.commissioning.communication.blemanager.BLEErrorCallback;
import com.renbevia.hcl.commissioning.communication.blemanager.GattConnection;

import java.util.logging.Logger;

public final class ScheduleTask implements Runnable {
    public final int type;
    public final Object owner;
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * For type 0 the slots hold context, responder and payload; for writes they hold
     * characteristic, bytes and error callback.
     */
    public ScheduleTask(Object object, Object first, Object second, Object third, int type) {
        this.type = type;
        this.owner = object;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0: {
                TransportContext event = (TransportContext) this.first;
                TransportScheduleCallback responder = (TransportScheduleCallback) this.second;
                EventInternal transportPayload = (EventInternal) this.third;
                DefaultEventDispatcher dispatcher = (DefaultEventDispatcher) this.owner;
                // The result is unused; the call throws NullPointerException early when owner is
                // null.
                dispatcher.getClass();
                Logger logger = DefaultEventDispatcher.logger;
                try {
                    TransportBackend backend = dispatcher.backendRegistry.get(event.getBackendName());
                    // An unregistered backend name schedules nothing; the responder gets an
                    // IllegalArgumentException with the same message that was logged.
                    if (backend == null) {
                        String str = "Transport backend '" + event.getBackendName() + "' is not registered";
                        logger.warning(str);
                        responder.onSchedule(new IllegalArgumentException(str));
                    } else {
                        EventInternal payload = backend.decorate(transportPayload);
                        // The TaskDispatcher is built with kind 2, and the null report below only
                        // follows after runCriticalSection returns without throwing.
                        dispatcher.workQueue.runCriticalSection(new TaskDispatcher(dispatcher, event, payload, 2));
                        responder.onSchedule(null);
                    }

                    return;
                } catch (Exception e) {
                    logger.warning("Error scheduling event " + e.getMessage());
                    responder.onSchedule(e);
                    return;
                }
            }
            default: {
                GattConnection gattConnection = (GattConnection) this.owner;
                gattConnection.getClass();
                com.renbevia.hcl.commissioning.logger.Logger.log(com.renbevia.hcl.commissioning.logger.Logger.LogType.DEBUG, "writing data..");
                ((BluetoothGattCharacteristic) this.first).setValue((byte[]) this.second);
                boolean writeCharacteristic = gattConnection.gatt.writeCharacteristic((BluetoothGattCharacteristic) this.first);
                BLEErrorCallback callback = (BLEErrorCallback) this.third;
                // A false return means the write could not be started, and no onCharacteristicWrite
                // follows, so the queue moves on here. True only means it was started, not that it
                // completed.
                if (!writeCharacteristic) {
                    callback.onError(BLEError.WRITE_ERROR);
                    gattConnection.runNextOperation();
                } else {
                    // null tells the caller the write started; the next queued operation is not
                    // run here.
                    callback.onError(null);
                }
            }
        }
    }
}
