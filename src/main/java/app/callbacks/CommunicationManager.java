/*
 * Runs a command-and-response exchange with a BLE device over its GATT connection, plus a separate
 * chunked OTA upload. sendCommand splits a command's bytes into fragments, wraps each one in a
 * request with a hex-text header, and queues them all as one PendingCommand. processNextCommand
 * runs one command at a time: it starts the command's 20-second timeout and sends the first
 * fragment. onSimpleData handles what the device sends back. A RECEIVED echo moves on to the next
 * outgoing fragment, and RESPONSE fragments are collected and joined into the CommandMessage
 * handed to the command's callback. finishCommand and fail end the current command and then move
 * the queue on, while OTA chunks go out one per ACK through onOtaData and sendNextOtaChunk.
 */
package app.callbacks;

import commands.CommandMessage;
import app.command.FragmentHeader;
import app.fragment.DataFragment;
import app.hex.HexUtils;
import app.result.ResultCallback;
import app.result.Result2;
import app.result.ResultCodes;
import app.result.Utf8Decoder;
import registry.DeviceRegistry;
import app.split.PayloadSplitter;
import com.renbevia.hcl.commissioning.communication.blemanager.BLEDataCallback;
import com.renbevia.hcl.commissioning.communication.blemanager.BLEDevice;
import com.renbevia.hcl.commissioning.communication.blemanager.GattConnection;
import com.renbevia.hcl.commissioning.communication.communicationprotocol.communicationmanager.CommunicationProtocolError;
import com.renbevia.hcl.commissioning.communication.communicationprotocol.messagestructure.AckMessage;
import com.renbevia.hcl.commissioning.communication.communicationprotocol.messagestructure.CommandName;
import com.renbevia.hcl.commissioning.communication.communicationprotocol.messagestructure.Direction;
import com.renbevia.hcl.commissioning.communication.communicationprotocol.messagestructure.MessageParser;
import com.renbevia.hcl.commissioning.communication.communicationprotocol.messagestructure.MessageProtocol;
import com.renbevia.hcl.commissioning.communication.communicationprotocol.messagestructure.SequencedMessage;
import com.renbevia.hcl.commissioning.communication.communicationprotocol.messagestructure.ReceivedMessage;
import com.renbevia.hcl.commissioning.communication.communicationprotocol.messagestructure.RequestMessage;
import com.renbevia.hcl.commissioning.communication.communicationprotocol.messagestructure.ResponseMessage;
import com.renbevia.hcl.commissioning.logger.Logger;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * Coordinates BLE data callbacks, message parsing, queueing, and lifecycle handling.
 */
public final class CommunicationManager implements BLEDataCallback, PendingCommand.TimeoutListener {
    /**
     * Replaced by updateDeviceInfo; its gattConnection carries every write this class makes.
     */
    public BLEDevice device;
    /**
     * Written into every outgoing fragment header, and a response is accepted only when its number
     * equals the in-flight request's; it advances once per completed or rejected response, not per
     * send.
     */
    public int messageNumber;
    /**
     * Set to REQUEST at construction and written into each outgoing header.
     */
    public Direction direction;
    /**
     * The fragment most recently sent; a RECEIVED echo is compared with its request header and a
     * RESPONSE with its message number.
     */
    public PendingFragment currentFragment;
    /**
     * Used only on the OTA path; it gets an empty Result2 once the last chunk is acknowledged.
     */
    public ResultCallback callback;
    /**
     * Commands waiting to run; the head is taken only while currentCommand is null.
     */
    public LinkedBlockingDeque<PendingCommand> commandQueue;
    /**
     * The command in flight; null means idle, and finishCommand resets it to null.
     */
    public PendingCommand currentCommand;
    /**
     * Given the count carried in each OTA ACK.
     */
    public ProgressCallback listener;
    public Timer ackTimer;
    /**
     * Response fragments kept in arrival order until the last one arrives; cleared on completion
     * and by fail.
     */
    public ArrayList<DataFragment> receivedFragments;
    /**
     * The head is the chunk in flight; it leaves the list only when its ACK arrives.
     */
    public ArrayList<OtaChunk> otaChunks;
    /**
     * Eight fresh random bytes per sendCommand call, carried only by a command's first request.
     */
    public byte[] sessionBytes;

    /**
     * Starts idle: no current command, an empty queue and empty fragment and chunk lists.
     */
    public CommunicationManager(BLEDevice device, Context context) {
        this.device = device;
        this.direction = Direction.REQUEST;
        this.commandQueue = new LinkedBlockingDeque<>();
        this.receivedFragments = new ArrayList<>();
        this.otaChunks = new ArrayList<>();
    }

    /**
     * Points the session at the device object of a new connection to the same unit.
     */
    public final void updateDeviceInfo(BLEDevice device) {
        this.device = device;
    }

    /**
     * Called from PendingCommand's timer thread; fail with empty data reports TIMEOUT to the
     * current command and starts the next queued one.
     */
    @Override
    public final void onTimeout() {
        Logger.log(Logger.LogType.DEBUG, "Timeout called in CommunicationManager");
        fail(new byte[0], CommunicationProtocolError.TIMEOUT);
    }

    /**
     * Null data fails with RECEIVING_ERROR, unparseable data with INVALID_RESPONSE, and any parsed
     * message that is not an ACK reports RECEIVING_ERROR to callback. Example: with three chunks
     * queued, the first two ACKs send chunks two and three, and the third ACK reports success.
     */
    @Override
    public final void onOtaData(byte[] data) {
        if (data == null) {
            fail(data, CommunicationProtocolError.RECEIVING_ERROR);
        } else {
            Logger.log(Logger.LogType.DEBUG, "Read Ota data: " + HexUtils.toHexString(data));
            MessageProtocol protocol = MessageParser.parse(data);
            if (protocol == null) {
                fail(data, CommunicationProtocolError.INVALID_RESPONSE);
                return;
            }
            if (protocol.operationCode == MessageProtocol.OperationCode.ACK) {
                AckMessage ackMessage = (AckMessage) protocol;
                // Each ACK is taken to confirm the head chunk; removing it before sending keeps
                // exactly one chunk in flight.
                otaChunks.remove(0);
                if (ackTimer != null) {
                    ackTimer.cancel();
                    ackTimer = null;
                }
                if (listener != null) {
                    listener.onProgress(ackMessage.count);
                }
                if (!otaChunks.isEmpty()) {
                    sendNextOtaChunk();
                } else {
                    ResultCallback callback = this.callback;
                    if (callback != null) {
                        callback.onResult(new Result2<>(null, null));
                    }
                }
            } else {
                callback.onResult(new Result2<>(null, CommunicationProtocolError.RECEIVING_ERROR));
            }
        }
    }

    /**
     * Main receive path for command traffic; null or empty data fails with RECEIVING_ERROR, and
     * unparseable data with INVALID_RESPONSE.
     */
    @Override
    public final void onSimpleData(byte[] data) {
        if (data != null && data.length != 0) {
            Logger.LogType type = Logger.LogType.DEBUG;
            Logger.log(type, "Read data: " + HexUtils.toHexString(data));
            MessageProtocol protocol = MessageParser.parse(data);
            if (protocol == null) {
                fail(data, CommunicationProtocolError.INVALID_RESPONSE);
                return;
            }
            switch (protocol.operationCode) {
                case RESPONSE:
                    {
                        Logger.log(type, "-->> Response <<--" + HexUtils.toHexString(protocol.toBytes()));
                        ResponseMessage response = (ResponseMessage) protocol;
                        // Kept because an intermediate fragment is acknowledged by echoing this
                        // exact header back.
                        byte[] header = response.header;
                        ParsedResponse parsed;
                        switch (response.operationCode) {
                            case RESPONSE:
                                {
                                    int size = receivedFragments.size();
                                    byte[] session = sessionBytes;
                                    Direction responseDirection = Direction.RESPONSE;
                                    HexUtils.buildHeader(session, responseDirection, messageNumber, size, 48);
                                    HexUtils.buildHeader(session, responseDirection, messageNumber, size, 49);
                                    DeviceRegistry store = DeviceRegistry.Holder.INSTANCE;
                                    String address = device.address;
                                    byte[] sessionKey = (byte[]) store.keys.get(address);
                                    FragmentHeader fragmentHeader = new FragmentHeader();
                                    // Header layout: type, direction marker, message number, fragment count,
                                    // fragment index, length and checksum, all hex encoded
                                    byte headerType = Arrays.copyOf(header, 1)[0];
                                    // Slices match the widths sendCommand writes: byte 0 type,
                                    // byte 1 direction, bytes 2–5 number, 6–7 count, 8–9 index,
                                    // 10–11 length and 12–15 check.
                                    byte[] directionBytes = Arrays.copyOfRange(header, 1, 2);
                                    byte[] numberBytes = Arrays.copyOfRange(header, 2, 6);
                                    byte[] totalBytes = Arrays.copyOfRange(header, 6, 8);
                                    byte[] indexBytes = Arrays.copyOfRange(header, 8, 10);
                                    byte[] lengthBytes = Arrays.copyOfRange(header, 10, 12);
                                    byte[] checksumBytes = Arrays.copyOfRange(header, 12, 16);
                                    String directionMarker = Utf8Decoder.decode(directionBytes);
                                    // The header fields are filled in only when the direction
                                    // bytes decode.
                                    if (directionMarker != null) {
                                        directionMarker.equals("R");
                                        // The fields are ASCII hex text, so the number bytes
                                        // "001A" parse with radix 16 to 26; text that is not hex
                                        // throws NumberFormatException out of this method.
                                        fragmentHeader.messageNumber = Integer.parseInt(Utf8Decoder.decode(numberBytes), 16);
                                        fragmentHeader.totalFragments = Integer.parseInt(Utf8Decoder.decode(totalBytes), 16);
                                        fragmentHeader.fragmentIndex = Integer.parseInt(Utf8Decoder.decode(indexBytes), 16);
                                        Integer.parseInt(Utf8Decoder.decode(lengthBytes), 16);
                                        Utf8Decoder.decode(checksumBytes);
                                    }
                                    int fragmentIndex = fragmentHeader.fragmentIndex;
                                    byte[] payload = response.body;
                                    DataFragment fragment = new DataFragment(fragmentIndex, payload);
                                    parsed = new ParsedResponse(fragment, fragmentHeader);
                                    break;
                                }
                            default:
                                Logger.log(Logger.LogType.ERROR, "Not a response");
                                parsed = null;
                                break;
                        }
                        // parsed is null only when the inner operation code is not RESPONSE.
                        if (parsed == null) {
                            fail(null, CommunicationProtocolError.INVALID_RESPONSE);
                            break;
                        }
                        // A response with no fragment in flight, or with a different message
                        // number, is dropped without touching the timer or the queue.
                        PendingFragment pending = currentFragment;
                        if (pending != null) {
                            FragmentHeader responseHeader = parsed.header;
                            if (responseHeader.messageNumber == pending.request.fragmentHeader.messageNumber) {
                                int totalFragments = responseHeader.totalFragments;
                                DataFragment fragment = parsed.fragment;
                                // A count of 0 marks a single-fragment reply, as sendCommand does
                                // for one-fragment requests, so the body is the whole command. A
                                // reply naming ERROR fails with CU_ERROR_RECEIVED, and
                                // messageNumber advances in every outcome.
                                if (totalFragments == 0) {
                                    Logger.log(type, "-->> response received, total fragment count is 0. <<--");
                                    byte[] responseData = fragment.data;
                                    CommandMessage command = new CommandMessage(responseData);
                                    if (command.command != null) {
                                        Logger.log(type, "-->> response received with command:" + command.command + " <<--");
                                        if (command.command != CommandName.ERROR) {
                                            // finishCommand must run first, because
                                            // processNextCommand starts a new command only once
                                            // currentCommand is null.
                                            finishCommand(new Result2<>(command, null));
                                            processNextCommand();
                                        } else {
                                            fail(responseData, CommunicationProtocolError.CU_ERROR_RECEIVED);
                                        }
                                    } else {
                                        fail(responseData, CommunicationProtocolError.INVALID_RESPONSE);
                                    }
                                    messageNumber++;
                                    break;
                                }
                                Logger.log(type, "-->> response received, add fragment to list. <<--");
                                receivedFragments.add(fragment);
                                // The fragment whose index equals the total count counts as the
                                // last one; parts are joined in arrival order, not sorted by
                                // index.
                                if (responseHeader.fragmentIndex == totalFragments) {
                                    Logger.log(type, "-->> Last fragment received. <<--");
                                    messageNumber++;
                                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                                    try {
                                        for (DataFragment part : receivedFragments) {
                                            stream.write(part.data);
                                        }
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    byte[] combined = stream.toByteArray();
                                    CommandMessage command = new CommandMessage(combined);
                                    // Cleared before the outcome is known, so a fresh response
                                    // always starts from an empty list.
                                    receivedFragments.clear();
                                    if (command.command != null) {
                                        finishCommand(new Result2<>(command, null));
                                        processNextCommand();
                                        break;
                                    }
                                    fail(combined, CommunicationProtocolError.INVALID_RESPONSE);
                                    break;
                                }
                                // Every intermediate fragment restarts the 20-second timeout, so a
                                // long reply times out only if one gap between fragments exceeds
                                // it.
                                if (this.currentCommand != null) {
                                    Logger.log(type, "-->> Fragment message received, restart timeout timer... <<--");
                                    PendingCommand command = this.currentCommand;
                                    Logger.log(type, "Recreate timeout timer...");
                                    command.cancelTimeout();
                                    command.startTimeout();
                                }
                                // The echo uses write tag 0, as command writes do; OTA chunk
                                // writes use tag 1.
                                Logger.log(type, "-->> Send a Received message <<--");
                                MessageProtocol.OperationCode code = MessageProtocol.OperationCode.RECEIVED;
                                ReceivedMessage received = new ReceivedMessage();
                                received.operationCode = code;
                                received.payload = header;
                                Logger.log(type, "-->> Will Send Received Message  <<--");
                                device.gattConnection.send(received.toBytes(), new MessageWriteCallback(this, 0, received));
                            }
                        }
                        break;
                    }
                // The device acknowledges a fragment by echoing its request header. A match
                // removes that fragment and sends the next, and a mismatch, no fragment in flight
                // or an idle manager is ignored.
                case RECEIVED:
                    {
                        Logger.log(type, "-->> Received <<--" + HexUtils.toHexString(protocol.toBytes()));
                        ReceivedMessage received = (ReceivedMessage) protocol;
                        PendingFragment pending = currentFragment;
                        if (pending != null) {
                            RequestMessage request = pending.request;
                            if (request != null) {
                                DataFragment fragment = pending.fragment;
                                if (fragment != null) {
                                    byte[] requestHeader = request.header;
                                    if (Arrays.equals(received.payload, requestHeader) && this.currentCommand != null) {
                                        removeFragment(fragment);
                                        Logger.log(type, "Remaining fragment size: " + this.currentCommand.fragments.size());
                                        // When none remain, nothing more is sent and the command
                                        // waits for its response or its timeout.
                                        if (!this.currentCommand.fragments.isEmpty()) {
                                            sendNextFragment();
                                        }
                                    }
                                }
                            }
                        }
                        break;
                    }
                // On this path BINARY_TRANSFER and ACK messages are only logged.
                case BINARY_TRANSFER:
                    Logger.log(type, "-->> binary Transfer <<--" + HexUtils.toHexString(protocol.toBytes()));
                    break;
                case ACK:
                    Logger.log(type, "-->> Ack Received <<--" + HexUtils.toHexString(protocol.toBytes()));
                    break;
                // Fails the current command with the raw bytes of the error message.
                case ERROR:
                    Logger.log(type, "-->> Error Received <<--" + HexUtils.toHexString(protocol.toBytes()));
                    fail(data, CommunicationProtocolError.CU_ERROR_RECEIVED);
                    break;
                default:
                    Logger.log(type, "-->>  Received <<--" + HexUtils.toHexString(protocol.toBytes()));
                    break;
            }
        } else {
            fail(data, CommunicationProtocolError.RECEIVING_ERROR);
        }
    }

    /**
     * Stops the timer, delivers the result and goes idle; it does nothing when already idle, so a
     * late timeout or reply reaches no callback. It does not start the next command, which is why
     * callers follow it with processNextCommand.
     */
    public final void finishCommand(Result2<CommandMessage, CommunicationProtocolError> result) {
        PendingCommand command = this.currentCommand;
        if (command != null) {
            command.cancelTimeout();
            this.currentCommand.callback.onResult(result);
            this.currentCommand = null;
        }
    }

    /**
     * The result's message text is the ERROR command name, a space and the decoded data; for a
     * timeout the data is empty. Any partly received response is dropped.
     */
    public final void fail(byte[] data, CommunicationProtocolError error) {
        receivedFragments.clear();
        String text = CommandName.ERROR.getValue() + " " + Utf8Decoder.decode(data);
        CommandMessage message = new CommandMessage(text.getBytes());
        finishCommand(new Result2<>(message, error));
        processNextCommand();
    }

    /**
     * Matches by fragment index, not by identity, and removes every entry with that index.
     */
    public final void removeFragment(DataFragment fragment) {
        Iterator<PendingFragment> iterator = currentCommand.fragments.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().fragment.index == fragment.index) {
                iterator.remove();
            }
        }
    }

    /**
     * Needs a current command. It records the head fragment as currentFragment and writes it, and
     * the head stays queued until its RECEIVED echo arrives.
     */
    public final void sendNextFragment() {
        if (!currentCommand.fragments.isEmpty()) {
            List<PendingFragment> fragments = currentCommand.fragments;
            DataFragment fragment = fragments.get(0).fragment;
            RequestMessage request = fragments.get(0).request;
            // A single-fragment command has count 0, so its only fragment leaves the list before
            // sending and no echo is awaited.
            if (request.fragmentHeader.totalFragments == 0) {
                removeFragment(fragment);
            }
            currentFragment = new PendingFragment(fragment, request);
            device.gattConnection.send(request.toBytes(), new MessageWriteCallback(this, 0, request));
            // With a count of 0 or 1, nothing is left to send after this write.
            if (request.fragmentHeader.totalFragments <= 1) {
                currentCommand.fragments.clear();
            }
        }
    }

    /**
     * Writes the head chunk to the OTA characteristic; it stays in otaChunks until its ACK
     * arrives, so if the link is down nothing is written and the chunk waits.
     */
    public final void sendNextOtaChunk() {
        if (!otaChunks.isEmpty()) {
            Logger.log(Logger.LogType.INFO, "Getting next data fragment for sending...");
            OtaChunk chunk = otaChunks.get(0);
            SequencedMessage message = chunk.message;
            MessageProtocol.OperationCode code = message.operationCode;
            GattConnection connection = device.gattConnection;
            byte[] bytes = message.toBytes();
            MessageWriteCallback callback = new MessageWriteCallback(this, 1, chunk);
            // Locking the connection keeps the connected check and the enqueue together relative
            // to other code that locks it.
            synchronized (connection) {
                if (connection.isConnected()) {
                    connection.enqueueWrite(bytes, connection.otaCharacteristic, callback);
                }
            }
        } else {
            Logger.log(Logger.LogType.INFO, "There is no more data to send.");
        }
    }

    /**
     * Synchronized, so two callers cannot both see an idle manager and start two commands. This
     * method is the class's only taker from the queue, so take() finds the element just checked.
     */
    public final synchronized void processNextCommand() {
        try {
            if (!commandQueue.isEmpty() && currentCommand == null) {
                (currentCommand = commandQueue.take()).startTimeout();
                sendNextFragment();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Headers use the messageNumber current at queueing time, not at sending time. Example: if the
     * splitter returns three fragments, each header carries count 3 and its own index, while a
     * single fragment carries count 0.
     */
    public final void sendCommand(CommandMessage command, ResultCallback<CommandMessage, CommunicationProtocolError> callback) {
        int resultCode = ResultCodes.DEFAULT;
        SecureRandom random = new SecureRandom();
        byte[] bytes = new byte[8];
        random.nextBytes(bytes);
        this.sessionBytes = bytes;
        Logger.log(Logger.LogType.DEBUG, "send command: " + command.command.getValue() + " " + command.argumentsAsString());
        // Payload slices are at most 208 bytes.
        ArrayList<DataFragment> fragments = PayloadSplitter.split(208, command.toBytes());
        ArrayList<PendingFragment> pendingFragments = new ArrayList<>();
        int size = fragments.size();
        // A single fragment is sent with a total fragment count of 0
        if (size <= 1) {
            size = 0;
        }
        for (DataFragment fragment : fragments) {
            byte[] session = this.sessionBytes;
            byte[] payload = fragment.data;
            int number = messageNumber;
            Direction messageDirection = direction;
            int index = fragment.index;
            HexUtils.buildHeader(session, messageDirection, number, index, 48);
            HexUtils.buildHeader(session, messageDirection, messageNumber, index, 49);
            int currentNumber = messageNumber;
            int length = payload.length;
            FragmentHeader header = new FragmentHeader();
            header.messageNumber = currentNumber;
            header.totalFragments = size;
            header.fragmentIndex = index;
            DeviceRegistry store = DeviceRegistry.Holder.INSTANCE;
            String address = device.address;
            byte[] sessionKey = (byte[]) store.keys.get(address);
            byte[] numberBytes = FragmentHeader.toHexBytes(currentNumber, 4);
            byte[] totalBytes = FragmentHeader.toHexBytes(size, 2);
            byte[] indexBytes = FragmentHeader.toHexBytes(index, 2);
            byte[] lengthBytes = FragmentHeader.toHexBytes(length, 2);
            // The fields are written in the order onSimpleData slices them: type byte, direction,
            // 4-character number, then 2-character count, index and length, then 4 fixed check
            // bytes.
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            try {
                stream.write(48);
                stream.write(messageDirection.toBytes());
                stream.write(numberBytes);
                stream.write(totalBytes);
                stream.write(indexBytes);
                stream.write(lengthBytes);
                stream.write("CCCC".getBytes());
            } catch (IOException e) {
                e.printStackTrace();
            }
            byte[] headerBytes = stream.toByteArray();
            RequestMessage request;
            // Only the index-0 fragment is a REQUEST carrying the session bytes; later fragments
            // are FRAGMENTED_REQUEST without them.
            if (index == 0) {
                MessageProtocol.OperationCode code = MessageProtocol.OperationCode.REQUEST;
                request = new RequestMessage(code, session, headerBytes, payload);
            } else {
                MessageProtocol.OperationCode code = MessageProtocol.OperationCode.FRAGMENTED_REQUEST;
                request = new RequestMessage(code, null, headerBytes, payload);
            }
            // Kept on the request because sendNextFragment reads its count and onSimpleData
            // matches its message number.
            request.fragmentHeader = header;
            pendingFragments.add(new PendingFragment(fragment, request));
        }
        PendingCommand pendingCommand = new PendingCommand();
        // Held weakly, so once this manager is otherwise unreachable, a firing timer finds null
        // and skips the callback.
        pendingCommand.listener = new WeakReference<>(this);
        pendingCommand.callback = callback;
        pendingCommand.fragments = pendingFragments;
        pendingCommand.command = command.command;
        try {
            commandQueue.put(pendingCommand);
        } catch (InterruptedException e) {
            e.printStackTrace();
            ResultCallback<CommandMessage, CommunicationProtocolError> failedCallback = pendingCommand.callback;
            CommunicationProtocolError error = CommunicationProtocolError.SENDING_ERROR;
            failedCallback.onResult(new Result2<>(null, error));
        }
        // Starts at once only when idle; otherwise it waits until the current command finishes or
        // fails.
        if (currentCommand == null) {
            processNextCommand();
        }
    }

    /**
     * Pairs a fragment with its request; RECEIVED echoes are compared with the request's header.
     */
    public static final class PendingFragment {
        public final DataFragment fragment;
        public final RequestMessage request;

        public PendingFragment(DataFragment fragment, RequestMessage request) {
            this.fragment = fragment;
            this.request = request;
        }
    }

    /**
     * Wraps one sequenced OTA message, which its ACK removes from otaChunks.
     */
    public static final class OtaChunk {
        public final SequencedMessage message;

        public OtaChunk(SequencedMessage message) {
            this.message = message;
        }
    }

    /**
     * The fragment and decoded header from one RESPONSE message.
     */
    public static final class ParsedResponse {
        public final DataFragment fragment;
        public final FragmentHeader header;

        public ParsedResponse(DataFragment fragment, FragmentHeader header) {
            this.fragment = fragment;
            this.header = header;
        }
    }

    /**
     * Receives the count field of each OTA ACK.
     */
    public interface ProgressCallback {
        void onProgress(int progress);
    }
}
