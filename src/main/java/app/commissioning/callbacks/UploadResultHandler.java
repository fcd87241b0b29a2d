/*
 * Handles two replies during a firmware upload, chosen by value. Mode 0 handles the unit's reply
 * to the FIRMWARE_UPLOAD command. On success it splits the image, queues the pieces as sequenced
 * binary-transfer messages on the communication manager and starts sending, with later results
 * going to a ControlUnitCallback. On NOT_ENOUGH_STORAGE it deletes older stored firmwares and
 * chains a mode-1 handler. Mode 1 runs after those deletions and calls uploadFirmware again. Every
 * failure ends at the NodeListCallback as an error result.
 */
package app.commissioning.callbacks;

import android.app.Activity;
import android.content.Context;

import app.callbacks.CommunicationManager;
import app.result.ResultCallback;
import app.result.Result2;
import app.fragment.DataFragment;
import app.split.PayloadSplitter;

import com.renbevia.hcl.commissioning.communication.bioluxcommunication.BIOLUXCommunicationError;
import com.renbevia.hcl.commissioning.communication.bioluxcommunication.BIOLUXCommunicationManager;
import com.renbevia.hcl.commissioning.communication.bioluxcommunication.BinaryTransferSession;
import com.renbevia.hcl.commissioning.communication.bioluxcommunication.ReconnectRetryCallback;
import com.renbevia.hcl.commissioning.communication.communicationprotocol.communicationmanager.CommunicationProtocolError;
import com.renbevia.hcl.commissioning.communication.communicationprotocol.messagestructure.MessageProtocol;
import com.renbevia.hcl.commissioning.communication.communicationprotocol.messagestructure.SequencedMessage;
import com.renbevia.hcl.commissioning.data.models.firmware.Firmware;
import com.renbevia.hcl.commissioning.logger.Logger;

import java.util.ArrayList;

public final class UploadResultHandler implements ResultCallback {
    public final FirmwareUploader firmwareUploader;
    public final CommunicationManager.ProgressCallback progressListener;
    public final ResultCallback resultHandler;
    public final Context context;
    public final BIOLUXCommunicationManager manager;
    public final Firmware firmware;
    /**
     * Zero comes from uploadFirmware and 1 from the storage-freeing path; any value other than 0
     * takes the second branch.
     */
    public final int value;

    public UploadResultHandler(FirmwareUploader firmwareUploader, Activity context, BIOLUXCommunicationManager manager, Firmware firmware, SideSheetStateListener progressListener, NodeListCallback resultHandler, int value) {
        this.value = value;
        this.firmwareUploader = firmwareUploader;
        this.context = context;
        this.progressListener = progressListener;
        this.manager = manager;
        this.firmware = firmware;
        this.resultHandler = resultHandler;
    }

    @Override
    public final void onResult(Result2 result) {
        switch (value) {
            case 0:
                FirmwareUploader firmwareUploader = this.firmwareUploader;
                Activity context = (Activity) this.context;
                BIOLUXCommunicationManager manager = this.manager;
                Firmware firmware = this.firmware;
                CommunicationManager.ProgressCallback progressListener = this.progressListener;
                ResultCallback resultHandler = this.resultHandler;

                firmwareUploader.getClass();
                if (!result.isSuccess()) {
                    BIOLUXCommunicationError.ErrorCode errorCode;
                    // A failure with no error object skips the storage handling and ends as
                    // COMMUNICATION_ERROR.
                    if (result.error != null) {
                        errorCode = ((BIOLUXCommunicationError) result.error).getErrorCode();
                        if (errorCode == BIOLUXCommunicationError.ErrorCode.NOT_ENOUGH_STORAGE) {
                            Logger.log(
                                    Logger.LogType.WARNING,
                                    "There is no enough space on the Control Unit to start firmware upload."
                            );
                            ArrayList firmwaresToDelete;
                            // Holding the uploader's monitor keeps its synchronized methods out
                            // while firmwareItems is checked and the deletable list is built.
                            synchronized (firmwareUploader) {
                                if (firmwareUploader.firmwareItems != null && !firmwareUploader.firmwareItems.isEmpty()) {
                                    firmwaresToDelete = firmwareUploader.getDeletableFirmwares();
                                    // Empty when each deletable type has only one stored item, so
                                    // nothing can be freed and the storage error is passed on.
                                    if (firmwaresToDelete.isEmpty()) {
                                        Logger.log(
                                                Logger.LogType.ERROR,
                                                "There is no empty space on Control Unit and no firmware is available to delete."
                                        );
                                        resultHandler.onResult(
                                                new Result2<>(
                                                        null,
                                                        new BIOLUXCommunicationError(BIOLUXCommunicationError.ErrorCode.NOT_ENOUGH_STORAGE)
                                                )
                                        );
                                        return;
                                    }
                                    // Mode 1 on the new handler restarts the upload once all
                                    // deletions succeed.
                                    firmwareUploader.deleteFirmwares(
                                            manager,
                                            firmwaresToDelete,
                                            new UploadResultHandler(
                                                    firmwareUploader,
                                                    context,
                                                    manager,
                                                    firmware,
                                                    (SideSheetStateListener) progressListener,
                                                    (NodeListCallback) resultHandler,
                                                    1
                                            )
                                    );
                                    return;
                                } else {
                                    Logger.log(
                                            Logger.LogType.ERROR,
                                            "There is no empty space on Control Unit and no firmware is available. Something got wrong here..."
                                    );
                                    resultHandler.onResult(
                                            new Result2<>(
                                                    null,
                                                    new BIOLUXCommunicationError(BIOLUXCommunicationError.ErrorCode.NOT_ENOUGH_STORAGE)
                                            )
                                    );
                                    return;
                                }
                            }
                        }
                    }
                    // Any other failure is reported as COMMUNICATION_ERROR; the original error
                    // code is not passed on.
                    Logger.log(
                            Logger.LogType.DEBUG,
                            "Failed to notify Control Unit about firmware upload start."
                    );
                    resultHandler.onResult(
                            new Result2<>(
                                    null,
                                    new BIOLUXCommunicationError(BIOLUXCommunicationError.ErrorCode.COMMUNICATION_ERROR)
                            )
                    );
                } else {
                    BinaryTransferSession session = manager.firmwareInfo;
                    byte[] binaryData = firmware.getData();
                    // On success the reply value is expected to be a ResponseFrame carrying the
                    // two chunks and a label.
                    BinaryTransferSession.ResponseFrame frame = (BinaryTransferSession.ResponseFrame) result.result;
                    ControlUnitCallback controlCallback = new ControlUnitCallback(
                            firmwareUploader,
                            context,
                            manager,
                            firmware,
                            frame,
                            (NodeListCallback) resultHandler,
                            0
                    );
                    // Resets the reconnect counter, which the check below compares against 3.
                    session.retryCount = 0;
                    // If any of the three frame fields is missing, no data is sent and the session
                    // error goes to the control-unit callback.
                    if (frame.firstChunk == null || frame.secondChunk == null || frame.label == null) {
                        controlCallback.onResult(
                                new Result2<>(
                                        null,
                                        new BIOLUXCommunicationError(BIOLUXCommunicationError.ErrorCode.BINARY_TRANSFER_SESSION_ERROR)
                                )
                        );
                    } else {
                        // The label's bytes, in the platform default charset, become the key of
                        // every fragment message.
                        byte[] labelBytes = frame.label.getBytes();
                        ReconnectRetryCallback reconnectCallback = new ReconnectRetryCallback(session, controlCallback, context, (SideSheetStateListener) progressListener);
                        CommunicationManager commManager = session.session;
                        // The callbacks are installed before anything is sent, so acknowledgements
                        // and progress from this transfer reach the reconnect callback and the
                        // progress listener.
                        commManager.callback = reconnectCallback;
                        commManager.listener = progressListener;
                        if (!commManager.otaChunks.isEmpty()) {
                            if (CommunicationProtocolError.SENDING_IN_PROGRESS == null) {
                                controlCallback.onResult(new Result2<>(null, null));
                                return;
                            } else if (session.retryCount < 3) {
                                session.reconnectAndRetry(context, (SideSheetStateListener) progressListener, reconnectCallback);
                                return;
                            } else {
                                controlCallback.onResult(
                                        new Result2<>(
                                                null,
                                                new BIOLUXCommunicationError(BIOLUXCommunicationError.ErrorCode.BINARY_TRANSFER_SESSION_ERROR)
                                        )
                                );
                                return;
                            }
                        }
                        // PayloadSplitter is given a size of 128 and the image bytes, and each
                        // fragment's data becomes one message payload.
                        ArrayList<DataFragment> fragments = PayloadSplitter.split(128, binaryData);
                        ArrayList<CommunicationManager.OtaChunk> pendingAcks = new ArrayList<>();
                        for (int i = 0; i < fragments.size(); ++i) {
                            SequencedMessage message = new SequencedMessage();
                            message.operationCode = MessageProtocol.OperationCode.BINARY_TRANSFER;
                            message.key = labelBytes;
                            // Sequence numbers start at 1: fragment i is sent as i + 1.
                            message.sequence = i + 1;
                            message.payload = fragments.get(i).data;
                            pendingAcks.add(new CommunicationManager.OtaChunk(message));
                        }
                        // Replaces the queue as a whole. Sending is driven by sendNextOtaChunk,
                        // one fragment at a time as acknowledgements arrive.
                        commManager.otaChunks = pendingAcks;
                        commManager.sendNextOtaChunk();
                    }
                }
                return;
            default:
                FirmwareUploader firmwareUploader1 = this.firmwareUploader;
                firmwareUploader1.getClass();
                // Failing to delete means space could not be freed, so the failure is reported as
                // NOT_ENOUGH_STORAGE.
                if (!result.isSuccess()) {
                    Logger.log(Logger.LogType.ERROR, "Failed to delete firmwares from Control Unit.");
                    this.resultHandler.onResult(
                            new Result2<>(
                                    null,
                                    new BIOLUXCommunicationError(BIOLUXCommunicationError.ErrorCode.NOT_ENOUGH_STORAGE)
                            )
                    );
                    return;
                }
                Logger.log(Logger.LogType.DEBUG, "Restarting firmware upload.");
                // Starts over with the same firmware and listeners. The image is validated again
                // and FIRMWARE_UPLOAD is sent anew, with its reply handled by a fresh mode-0
                // handler.
                firmwareUploader1.uploadFirmware(
                        (Activity) this.context,
                        this.manager,
                        this.firmware,
                        (SideSheetStateListener) this.progressListener,
                        (NodeListCallback) this.resultHandler
                );
        }
    }

}
