/*
 * Sends firmware to a control unit. It picks a newer matching image, uploads a list of firmwares
 * one at a time, sends the upgrade command once the last pending firmware is on the unit, and
 * deletes older stored images to free space. uploadFirmwareAt walks the list: it works out a
 * progress offset for the current index and calls uploadFirmware with a NodeListCallback built
 * from the same list and index. Past the end of the list it reports onUploadResult and resets
 * shared state. uploadFirmware either jumps to startUpgrade for firmware already on the unit,
 * rejects an image that fails FirmwareCache.isImageValid, or sends FIRMWARE_UPLOAD, whose reply
 * goes to UploadResultHandler. firmwareItems and pendingFirmwares are shared state, read and
 * changed under this object's monitor by the synchronized methods.
 */
package app.commissioning.callbacks;

import android.app.Activity;

import app.callbacks.CallbackDispatcher;
import app.callbacks.MultiCallback;
import commands.CommandMessage;
import app.result.ResultCallback;
import app.result.Result2;
import app.sort.FirmwareComparator;

import com.renbevia.hcl.commissioning.communication.bioluxcommunication.BIOLUXCommunicationError;
import com.renbevia.hcl.commissioning.communication.bioluxcommunication.BIOLUXCommunicationManager;
import com.renbevia.hcl.commissioning.communication.bioluxcommunication.BinaryTransferSession;
import com.renbevia.hcl.commissioning.communication.bioluxcommunication.ResultForwardCallback;
import com.renbevia.hcl.commissioning.communication.communicationprotocol.messagestructure.CommandName;
import com.renbevia.hcl.commissioning.data.models.HexInt;
import com.renbevia.hcl.commissioning.data.models.firmware.CUFirmwareVersion;
import com.renbevia.hcl.commissioning.data.models.firmware.Firmware;
import com.renbevia.hcl.commissioning.data.models.firmware.FirmwareItem;
import com.renbevia.hcl.commissioning.data.models.firmware.FirmwareType;
import com.renbevia.hcl.commissioning.data.models.firmware.FirmwareVersion;
import com.renbevia.hcl.commissioning.logger.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class FirmwareUploader {
    /**
     * Firmware entries known to be stored on the control unit. findMatchingItem and
     * getDeletableFirmwares read them, and null means none are known.
     */
    public List<FirmwareItem> firmwareItems;
    /**
     * Zero means no upload is being timed. ProgressReporter sets it on the first progress report,
     * and the end of uploadFirmwareAt resets it.
     */
    public long uploadStartMillis = 0;
    /**
     * Only the last element matters to startUpgrade, which sends the upgrade command for that
     * firmware alone. The list is cleared once uploadFirmwareAt passes the end of its list.
     */
    public ArrayList<Firmware> pendingFirmwares = new ArrayList<>();

    public interface UploadListener {

        void onStarted();

        void onFinished(boolean hasFwUpgrade, boolean hasPendingFw);

        void onVersionRead(CUFirmwareVersion version);

        void onUploadResult(boolean noControlUnit);

        void onProgress(int percent, long estimatedSeconds);

        void onError();

    }

    /**
     * Empty implementations so a caller can override only the callbacks it needs.
     */
    public static class UploadListenerAdapter implements UploadListener {

        @Override
        public void onStarted() {
        }

        @Override
        public void onFinished(boolean hasFwUpgrade, boolean hasPendingFw) {
        }

        @Override
        public void onVersionRead(CUFirmwareVersion version) {
        }

        @Override
        public void onUploadResult(boolean noControlUnit) {
        }

        @Override
        public void onProgress(int percent, long estimatedSecondsLeft) {
        }

        @Override
        public void onError() {
        }

    }

    /**
     * Keeps firmwares with the same manufacturer, model and type and a version newer than the
     * given one. If either version is null, the firmware is excluded. The survivors are sorted
     * with FirmwareComparator mode 2 and the first is returned, or null when none qualify.
     */
    public static Firmware findFirmwareUpdate(FirmwareType type, HexInt manufacturer,
                                             HexInt model, FirmwareVersion version,
                                             List<Firmware> availableFirmware) {
        List<Firmware> newerFirmwares = new ArrayList<>();
        for (Firmware firmware : availableFirmware) {
            if (firmware.getManufacturer().equals(manufacturer) && firmware.getModel().equals(model) && firmware.getVersion() != null && version != null && firmware.getVersion().isNewerThan(version) && firmware.getType() == type) {
                newerFirmwares.add(firmware);
            }
        }
        Collections.sort(newerFirmwares, new FirmwareComparator(2));
        return !newerFirmwares.isEmpty() ? newerFirmwares.get(0) : null;
    }

    /**
     * Reads the unit's firmware versions; the listener hears them through onVersionRead, or
     * onError when the read fails.
     */
    public void getFirmwareVersion(BIOLUXCommunicationManager communicationManager, Activity activity, UploadListener listener) {
        communicationManager.getFirmwareVersion(activity, new CallbackDispatcher(1, listener));
    }

    public void uploadFirmware(Activity activity, BIOLUXCommunicationManager communicationManager,
                               Firmware firmware, SideSheetStateListener progressListener,
                               NodeListCallback nodeListCallback) {
        // Firmware already on the unit is not transferred again; it goes straight to the upgrade
        // step with its stored transfer id.
        if (firmware.isAlreadyUploadedToTheCU()) {
            Logger.log(Logger.LogType.DEBUG, "Firmware already available on Control Unit. Calling upgrade if needed.");
            startUpgrade(communicationManager, firmware, firmware.getTransferId(), nodeListCallback);
        } else if (!FirmwareCache.getInstance().isImageValid(firmware, firmware.getData())) {
            nodeListCallback.onResult(new Result2<>(null, new BIOLUXCommunicationError(BIOLUXCommunicationError.ErrorCode.CORRUPTED_BINARY)));
        } else {
            BinaryTransferSession session = communicationManager.firmwareInfo;
            // Mode 0 means this handler processes the unit's reply to the FIRMWARE_UPLOAD command.
            UploadResultHandler startUpload = new UploadResultHandler(this, activity, communicationManager, firmware, progressListener, nodeListCallback, 0);
            // getClass() here only forces a NullPointerException when firmwareInfo is null, before
            // any command is built.
            session.getClass();
            List<String> commandArguments = firmware.uploadFirmwareArguments();
            // Missing arguments are fed to the mode-0 handler as a failure. The error is not
            // NOT_ENOUGH_STORAGE, so that handler logs it and passes COMMUNICATION_ERROR on to
            // nodeListCallback.
            if (commandArguments == null || commandArguments.isEmpty()) {
                startUpload.onResult(new Result2<>(null, new BIOLUXCommunicationError(BIOLUXCommunicationError.ErrorCode.MISSING_PARAMETERS)));
            } else {
                session.manager.sendRequest(activity, new CommandMessage(CommandName.FIRMWARE_UPLOAD, commandArguments), new CommandResultHandler(startUpload, 12));
            }
        }
    }

    public void uploadFirmwareAt(Activity activity, ArrayList firmwares, int index,
                                 BIOLUXCommunicationManager communicationManager,
                                 ProgressReporter progressReporter, MultiCallback listenerCallback) {
        // The end of the list has been reached. The listener callback's target is expected to be a
        // FirmwareUploader and its payload the UploadListener.
        if (index >= firmwares.size()) {
            FirmwareUploader firmwareUploader = (FirmwareUploader) listenerCallback.target;
            firmwareUploader.getClass();
            // Evaluated before pendingFirmwares is cleared below, so it sees the full pending
            // list. An empty list counts as having no control unit.
            boolean noControlUnit = firmwareUploader.hasNoControlUnit(firmwareUploader.pendingFirmwares);
            ((UploadListener) listenerCallback.payload).onUploadResult(noControlUnit);
            firmwareUploader.uploadStartMillis = 0;
            pendingFirmwares.clear();
        } else {
            // Sums the chunks of earlier firmwares that were actually transferred, so progress
            // keeps counting across the list. Example: A is already on the unit with 50 chunks and
            // B has 40 chunks. At index 2 the offset is 40, so chunk 5 of the third image is
            // reported as 45.
            int sum = 0;
            for (int i = 0; i < index; ++i) {
                if (!((Firmware) firmwares.get(i)).isAlreadyUploadedToTheCU()) {
                    sum += ((Firmware) firmwares.get(i)).numberOfChunks();
                }
            }
            uploadFirmware(
                    activity,
                    communicationManager,
                    (Firmware) firmwares.get(index),
                    new SideSheetStateListener(sum, progressReporter),
                    new NodeListCallback(this, activity, firmwares, index, communicationManager, progressReporter, listenerCallback)
            );
        }
    }


    public synchronized void startUpgrade(BIOLUXCommunicationManager manager, Firmware firmware,
                                          String transferId, NodeListCallback nodeListCallback) {
        // Types that need no upgrade report success, a result with no value and no error, so the
        // list moves on.
        if (!firmware.getType().shouldCallUpgrade()) {
            Logger.log(Logger.LogType.DEBUG, "No need to call firmware upgrade for type: " + firmware.getType());
            nodeListCallback.onResult(new Result2<>(null, null));
        } else {
            Logger.log(Logger.LogType.DEBUG, "Calling firmware upgrade...");
            // Until the firmware is the last pending one, success is reported without an upgrade,
            // so the upgrade is sent once after all pending uploads.
            if (!isLastPending(firmware)) {
                Logger.log(Logger.LogType.DEBUG, "Firmware upgrade could be called, but other firmwares are still need to be uploaded first.");
                nodeListCallback.onResult(new Result2<>(null, null));
            } else {
                Logger.log(Logger.LogType.DEBUG, "Calling firmware upgrade for transferId: " + transferId);
                BinaryTransferSession session = manager.firmwareInfo;
                String typeParam = firmware.getTypeParam();
                CommandResultHandler upgradeHandler = new CommandResultHandler(nodeListCallback, 0);
                session.getClass();
                // Argument order is "cu", then the type parameter, then the transfer id.
                ArrayList<String> arguments = new ArrayList<>();
                arguments.add("cu");
                arguments.add(typeParam);
                arguments.add(transferId);
                CommandMessage command = new CommandMessage(CommandName.FIRMWARE_UPGRADE, arguments);
                // The unit's reply reaches nodeListCallback through the mode-0
                // CommandResultHandler.
                session.session.sendCommand(command, new ResultForwardCallback(session, upgradeHandler, 0));
            }
        }
    }

    /**
     * Returns the first stored item whose manufacturer, model, type and version all equal the
     * firmware's. Returns null when firmwareItems is null or nothing matches.
     */
    public synchronized FirmwareItem findMatchingItem(Firmware firmware) {
        if (firmwareItems == null) {
            return null;
        }
        for (FirmwareItem item : firmwareItems) {
            if (firmware.getManufacturer().equals(item.getManufacturer()) &&
                    firmware.getModel().equals(item.getDeviceModel()) &&
                    firmware.getType().equals(item.getType()) &&
                    firmware.getVersion().equals(item.getVersion())) {
                return item;
            }
        }
        return null;
    }

    /**
     * Compares with equals against the last element only. A null or empty list yields false, so
     * startUpgrade then skips the upgrade.
     */
    public synchronized boolean isLastPending(Firmware firmware) {
        if (pendingFirmwares == null || pendingFirmwares.isEmpty()) {
            return false;
        }
        int index = pendingFirmwares.size() - 1;
        return ((Firmware) pendingFirmwares.get(index)).equals(firmware);
    }

    /**
     * Returns false as soon as any element is a control-unit type. An empty list returns true.
     */
    public synchronized boolean hasNoControlUnit(ArrayList list) {
        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            if (((Firmware) iterator.next()).getType().isControlUnit()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns every deletable stored item except one per type. For example, three items of one
     * deletable type yield two to delete, and a single item is kept.
     */
    public synchronized ArrayList getDeletableFirmwares() {
        ArrayList firmwaresToDelete = new ArrayList<>();
        if (firmwareItems == null) {
            return firmwaresToDelete;
        }
        // EnumMap iterates types in enum declaration order, so the returned list is grouped by
        // type in that order.
        Map<FirmwareType, List> map = new EnumMap<>(FirmwareType.class);
        for (FirmwareItem item : firmwareItems) {
            if (item.getType().canBeDeleted()) {
                List<FirmwareItem> firmwares = (List) map.get(item.getType());
                if (firmwares == null) {
                    firmwares = new ArrayList<>();
                }
                firmwares.add(item);
                // Needed for a newly created list; for an existing one it just stores the same
                // list again.
                map.put(item.getType(), firmwares);
            }
        }
        for (Map.Entry<FirmwareType, List> entry : map.entrySet()) {
            List<FirmwareItem> list = entry.getValue();
            if (list.size() == 1) {
                Logger.log(Logger.LogType.DEBUG, "Only one firmware is available for type: " + entry.getKey() + ". We will keep it.");
            } else {
                // After sorting with FirmwareComparator mode 1, index 0 is the item kept and the
                // rest are returned.
                Collections.sort(list, new FirmwareComparator(1));
                list.remove(0);
                firmwaresToDelete.addAll(list);
            }
        }
        return firmwaresToDelete;
    }

    /**
     * Deletes one item per call, taking it off the front of the caller's list. The
     * CommissioningCallback receives the unit's reply together with the rest of the list. An empty
     * list reports success right away.
     */
    public void deleteFirmwares(BIOLUXCommunicationManager communicationManager,
                                ArrayList items, ResultCallback callback) {
        if (items.isEmpty()) {
            Logger.log(Logger.LogType.DEBUG, "Finished deleting firmwares.");
            callback.onResult(new Result2<>(null, null));
        } else {
            FirmwareItem item = (FirmwareItem) items.remove(0);
            BinaryTransferSession session = communicationManager.firmwareInfo;
            CommissioningCallback callbackHandler = new CommissioningCallback(this, item, communicationManager, items, callback, 0);
            String transferId = item.getTransferId();
            session.getClass();
            CommandMessage command = new CommandMessage(CommandName.FIRMWARE_DELETE, Collections.singletonList(transferId));
            session.session.sendCommand(command, new ResultForwardCallback(session, callbackHandler, 2));
        }
    }

}
