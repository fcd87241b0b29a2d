/*
 * Turns a raw frame into a message object by reading the first byte as an OperationCode and
 * switching on it. Only RESPONSE, RECEIVED and ACK build objects, each filling fields at fixed
 * offsets that mirror that class's toBytes layout. Every other code returns null, as do an unknown
 * first byte and empty input. Each branch logs the code name at debug level first.
 */
package com.renbevia.hcl.commissioning.communication.communicationprotocol.messagestructure;

import com.renbevia.hcl.commissioning.logger.Logger;

import java.nio.ByteBuffer;
import java.util.Arrays;

public final class MessageParser {
    public static MessageProtocol parse(byte[] data) {
        // Empty input stops here because every later step reads data[0].
        if (data.length == 0) {
            return null;
        }
        MessageProtocol.OperationCode operationCode = MessageProtocol.OperationCode.fromByte(data[0]);
        if (operationCode == null) {
            return null;
        }
        switch (operationCode) {
            case CONNECT: {
                Logger.log(Logger.LogType.DEBUG, "connect");
                return null;
            }
            case READY: {
                Logger.log(Logger.LogType.DEBUG, "ready");
                return null;
            }
            case REQUEST: {
                Logger.log(Logger.LogType.DEBUG, "request");
                return null;
            }
            case FRAGMENTED_REQUEST: {
                Logger.log(Logger.LogType.DEBUG, "fragmentedRequest");
                return null;
            }
            case RESPONSE: {
                Logger.log(Logger.LogType.DEBUG, "response");
                ResponseMessage responseMessage = new ResponseMessage();
                responseMessage.operationCode = MessageProtocol.OperationCode.fromByte(data[0]);
                int length = (data.length - 1);
                // Length counts the bytes after the operation code. The header takes the next 16
                // and the body the rest, so a 20-byte frame gives a 16-byte header and a 3-byte
                // body. With 16 or fewer trailing bytes, header and body stay null.
                if (length > 16) {
                    responseMessage.header = Arrays.copyOf(Arrays.copyOfRange(data, 1, 16 + 1), 16);
                    responseMessage.body = Arrays.copyOfRange(data, 16 + 1, data.length);
                }
                return responseMessage;
            }
            case FRAGMENTED_RESPONSE: {
                Logger.log(Logger.LogType.DEBUG, "fragmentedResponse");
                return null;
            }
            case RECEIVED: {
                Logger.log(Logger.LogType.DEBUG, "received");
                ReceivedMessage receivedMessage = new ReceivedMessage();
                int clean = data.length - 1;
                // Both accepted lengths give a 16-byte payload; for example, 19 bytes in copies
                // indices 1 to 16. Any other length returns the object with operationCode and
                // payload still null.
                if (clean == 16 || clean == 18) {
                    receivedMessage.operationCode = MessageProtocol.OperationCode.fromByte(data[0]);
                    // skip the operation code; an 18-byte body also drops its last two bytes
                    receivedMessage.payload = Arrays.copyOfRange(data, 1, clean == 16 ? data.length : data.length - 2);
                }
                return receivedMessage;
            }
            case BINARY_TRANSFER: {
                Logger.log(Logger.LogType.DEBUG, "binaryTransfer");
                return null;
            }
            case ACK: {
                Logger.log(Logger.LogType.DEBUG, "ack");
                AckMessage ackMessage = new AckMessage();
                ackMessage.operationCode = MessageProtocol.OperationCode.fromByte(data[0]);
                // Count is read big-endian, ByteBuffer's default order. Arrays.copyOfRange
                // zero-fills past the end, so a 9-byte frame gets status byte 0, which fromByte
                // maps to null. Fewer than 9 bytes throws ArrayIndexOutOfBoundsException.
                byte[] reference = Arrays.copyOfRange(data, 1, 4 + 1);
                byte[] count = Arrays.copyOfRange(data, 5, 8 + 1);
                byte[] status = Arrays.copyOfRange(data, 9, 9 + 1);
                ackMessage.reference = reference;
                ackMessage.count = ByteBuffer.wrap(count).getInt();
                ackMessage.status = AckMessage.BinaryTransferStatus.fromByte(status[0]);
                return ackMessage;
            }
            case ERROR: {
                Logger.log(Logger.LogType.DEBUG, "Error");
                return null;
            }
            default:
                return null;
        }
    }
}
