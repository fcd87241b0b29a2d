/*
 * Declares the operations the app runs against control units, their nodes and their sensors,
 * together with the callback types they report through. getInstance builds the single shared
 * implementation, a ControlUnitCommissioner given the StorageService and ArchiveManager instances
 * for the context, and returns that same object on every later call. Operations that take a
 * callback report through it. Instead of using a callback, deleteUnit, applyStatus,
 * applyNodeStatus, updateModifiedTime and replaceNode declare CommissioningException.
 */
package app.commissioning;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import android.app.Activity;
import android.content.Context;

import app.archive.ArchiveManager;
import app.result.Result2;

import com.renbevia.hcl.commissioning.communication.bioluxcommunication.BIOLUXCommunicationError;
import com.renbevia.hcl.commissioning.communication.blemanager.BLEDevice;
import com.renbevia.hcl.commissioning.data.commissioning.CommissioningException;
import com.renbevia.hcl.commissioning.data.models.ControlUnit;
import com.renbevia.hcl.commissioning.data.models.ControlUnitStatus;
import com.renbevia.hcl.commissioning.data.models.Node;
import com.renbevia.hcl.commissioning.data.models.NodeStatus;
import com.renbevia.hcl.commissioning.data.models.Sensor;
import com.renbevia.hcl.commissioning.data.models.SensorConfiguration;
import com.renbevia.hcl.commissioning.data.storage.StorageService;
import com.renbevia.hcl.commissioning.logger.Logger;
import com.renbevia.hcl.commissioning.room.details.UpdateControlUnitNameCallback;
import com.renbevia.hcl.commissioning.sensor.configuration.SaveConfigurationCallback;
import com.renbevia.hcl.commissioning.sensor.details.SensorConfigurationSaver;
import com.renbevia.hcl.commissioning.sensor.details.SensorSettingUpdateCallback;

/**
 * Abstracts control unit management and commissioning actions.
 */
public abstract class SensorController {

    /**
     * Callback for executing commands on a control unit.
     */
    public interface Callback {
        void onStart();

        /**
         * CommandResultHandler calls this after deleteUnit returns without throwing.
         */
        void onReady();

        void onStop();

        /**
         * CommandResultHandler calls this in mode 0 once the modified time is updated and the unit
         * is saved.
         */
        void onDone();

        void onSkip();

        /**
         * Receives the CommissioningException built by a handler's failure path, with a message
         * and, on some paths, a communication error or storage exception as its cause.
         */
        void onError(CommissioningException error);

        void onFinished();

        /**
         * LastSeenUpdateTask calls this after the unit is saved.
         */
        void onEnd();
    }

    /**
     * Callback that ignores all events except errors, which are logged.
     */
    public static class DefaultCallback implements Callback {
        /**
         * Subclasses override only the events they need; CommandResultHandler, LastSeenUpdateTask
         * and LocationFetchAction take this class in their constructors.
         */
        @Override
        public void onReady() {}

        @Override
        public void onStop() {}

        @Override
        public void onDone() {}

        @Override
        public void onSkip() {}

        @Override
        public void onEnd() {}

        @Override
        public void onFinished() {}

        @Override
        public void onStart() {}

        @Override
        public void onError(CommissioningException error) {
            // Only the fixed text is logged; a subclass that needs the exception's message or
            // cause must override this.
            Logger.log(Logger.LogType.ERROR, "Failed to execute command.");
        }
    }

    /**
     * Typed as ControlUnitCommissioner, while getInstance returns it as SensorController.
     */
    public static ControlUnitCommissioner instance;

    /**
     * Thread-safe singleton getter.
     */
    public static synchronized SensorController getInstance(Context context) {
        // The context is used only on the first call; later calls return the existing instance and
        // ignore their argument.
        if (instance == null) {
            instance = new ControlUnitCommissioner(
                    StorageService.getInstance(context),
                    ArchiveManager.Companion.getInstance(context));
        }
        return instance;
    }

    /**
     * CommandResultHandler's delete path calls this and reports a thrown exception through
     * onError.
     */
    public abstract void deleteUnit(ControlUnit unit) throws CommissioningException;

    public abstract void updateUnit(Context context, ControlUnit unit, String id, Boolean reset, DefaultCallback callback);

    public abstract void addDevice(Activity context, ControlUnit unit, BLEDevice device, DefaultCallback callback);

    public abstract void removeDevice(Activity context, ControlUnit unit, BLEDevice device, DefaultCallback callback);

    public abstract void applyStatus(ControlUnit unit, ControlUnitStatus status) throws CommissioningException;

    public abstract void applyNodeStatus(ControlUnit unit, NodeStatus status) throws CommissioningException;

    /**
     * CommandResultHandler's mode 0 path calls this with updateLocation false; a thrown exception
     * ends that path before the save.
     */
    public abstract void updateModifiedTime(ControlUnit unit, boolean updateLocation) throws CommissioningException;

    public abstract void replaceNode(ControlUnit unit, Node oldNode, Node newNode) throws CommissioningException;

    /**
     * Reports through a Function1 taking a Boolean rather than through Callback.
     */
    public abstract void identifyDevice(Activity activity,
                                        ControlUnit unit,
                                        BLEDevice device,
                                        Function1<Boolean, Unit> callback);

    public abstract void fetchRoomDetails(Activity activity,
                                          ControlUnit unit,
                                          UpdateControlUnitNameCallback callback);

    public abstract void resetDevice(Activity activity,
                                     ControlUnit unit,
                                     BLEDevice device,
                                     DefaultCallback callback);

    /**
     * Reports through a Function0, which receives no value.
     */
    public abstract void readSensorState(Context context,
                                         ControlUnit unit,
                                         BLEDevice device,
                                         Sensor sensor,
                                         Function0<Unit> callback);

    public abstract void readSensorDetails(Context context,
                                           ControlUnit unit,
                                           BLEDevice device,
                                           Sensor sensor,
                                           SensorConfigurationSaver callback);

    public abstract void writeSensorConfiguration(Context context,
                                                  ControlUnit unit,
                                                  BLEDevice device,
                                                  Sensor sensor,
                                                  SensorConfiguration config,
                                                  SaveConfigurationCallback callback);

    /**
     * The Result2 type parameters put a Boolean on success and a BIOLUXCommunicationError on
     * failure.
     */
    public abstract void setSensorEnabled(Context context,
                                          ControlUnit unit,
                                          BLEDevice device,
                                          Sensor sensor,
                                          Boolean enabled,
                                          Function1<Result2<Boolean, BIOLUXCommunicationError>, Unit> callback);

    public abstract void setSensorAutomatic(Context context,
                                            ControlUnit unit,
                                            BLEDevice device,
                                            Sensor sensor,
                                            Boolean automatic,
                                            SensorSettingUpdateCallback callback);

    public abstract void pingDevice(Activity context,
                                    ControlUnit unit,
                                    BLEDevice device,
                                    DefaultCallback callback);

    public abstract void syncStatus(Activity context,
                                     ControlUnit unit,
                                     DefaultCallback callback);
}
