/*
 * Finishes a control-unit command once its Result2 arrives, on one of two paths chosen by mode.
 * With mode 0, a success refreshes the unit's modification time, stamps its last-seen time and
 * saves it through the commissioner's storage, and only then signals onDone. A failure on that
 * path becomes a CommissioningException whose message comes from string resources. With any other
 * mode, a success deletes the unit and signals onReady, and a failure reports the device's error
 * description along with the error itself.
 */
package app.commissioning;

import app.result.Result2;
import app.result.ResultCallback;

import com.renbevia.hcl.commissioning.communication.bioluxcommunication.BIOLUXCommunicationError;
import com.renbevia.hcl.commissioning.data.commissioning.CommissioningException;
import com.renbevia.hcl.commissioning.data.models.ControlUnit;
import com.renbevia.hcl.commissioning.data.storage.StorageServiceException;
import com.renbevia.hcl.commissioning.logger.Logger;

import java.util.Date;

import util.CollectionUtils;

public final class CommandResultHandler implements ResultCallback {
    public final ControlUnitCommissioner manager;
    public final ControlUnit unit;
    public final SensorController.Callback callback;
    /**
     * 0 selects the update-and-save path; every other value selects the delete path.
     */
    public final int mode;

    public CommandResultHandler(ControlUnitCommissioner manager,
                                SensorController.DefaultCallback callback,
                                ControlUnit unit,
                                int mode) {
        this.mode = mode;
        this.manager = manager;
        this.callback = callback;
        this.unit = unit;
    }

    @Override
    public final void onResult(Result2 result) {
        switch (mode) {
            case 0: {
                if (result.isSuccess()) {
                    try {
                        // Passes false for the parameter SensorController declares as
                        // updateLocation. A failure here stops the sequence before the last-seen
                        // time is changed or anything is saved.
                        CommandResultHandler.this.manager.updateModifiedTime(CommandResultHandler.this.unit, false);
                    } catch (CommissioningException err) {
                        Logger.log(Logger.LogType.ERROR, "Failed to update Control Unit's last modification time.");
                        CommandResultHandler.this.callback.onError(new CommissioningException(err));
                        // Returning keeps onDone from following the error.
                        return;
                    }

                    // Set before the save so the stored record carries the new last-seen time.
                    CommandResultHandler.this.unit.setLastSeenTime(new Date());
                    try {
                        CommandResultHandler.this.manager.storage.saveControlUnit(CommandResultHandler.this.unit);
                    } catch (StorageServiceException err) {
                        Logger.log(Logger.LogType.ERROR, "Failed to save updated Control Unit.");
                        CommandResultHandler.this.callback.onError(new CommissioningException(err));
                        return;
                    }

                    CommandResultHandler.this.callback.onDone();
                } else {
                    Object error = result.error;

                    BIOLUXCommunicationError err;
                    String msg;
                    // The assignment inside the condition casts only a non-null error, so a
                    // non-null error must be a BIOLUXCommunicationError. A missing error or a
                    // missing description falls back to the generic resource string.
                    if (error != null && (err = (BIOLUXCommunicationError) error).getDescription() != null) {
                        msg = CollectionUtils.getFormattedString(2131951837, err.getDescription());
                    } else {
                        msg = CollectionUtils.getString(2131951836);
                    }

                    // No cause is attached here, unlike the delete path, which passes the
                    // communication error along.
                    CommandResultHandler.this.callback.onError(new CommissioningException(msg, null));
                }
                break;
            }
            default: {
                if (result.isSuccess()) {
                    try {
                        // onReady follows only a successful delete. A delete failure is reported with
                        // its own exception.
                        CommandResultHandler.this.manager.deleteUnit(CommandResultHandler.this.unit);

                        CommandResultHandler.this.callback.onReady();
                    } catch (CommissioningException error) {
                        CommandResultHandler.this.callback.onError(error);
                    }
                } else {
                    Object error = result.error;

                    BIOLUXCommunicationError err;
                    String str;
                    // Here the device's description becomes the message as it is, not formatted
                    // into a resource string.
                    if (error != null && (err = (BIOLUXCommunicationError) error).getDescription() != null) {
                        str = err.getDescription();
                    } else {
                        str = CollectionUtils.getString(2131951835);
                    }

                    // The attached error is null when the result carried none.
                    CommandResultHandler.this.callback.onError(new CommissioningException(str, (BIOLUXCommunicationError) error));
                }
                break;
            }
        }
    }
}
