/*
 * Base type for protocol messages. It holds the OperationCode that subclasses write as their first
 * byte, and its nested enum maps codes to and from raw bytes.
 */
package com.renbevia.hcl.commissioning.communication.communicationprotocol.messagestructure;

public class MessageProtocol {
    public OperationCode operationCode;

    /**
     * On the base class itself this throws NullPointerException, which is what throw null raises.
     */
    public byte[] toBytes() {
        // every message type overrides this
        throw null;
    }

    public enum OperationCode {
        CONNECT((byte) 49),
        READY((byte) 50),
        REQUEST((byte) 51),
        FRAGMENTED_REQUEST((byte) 52),
        RESPONSE((byte) 53),
        FRAGMENTED_RESPONSE((byte) 54),
        RECEIVED((byte) 55),
        BINARY_TRANSFER((byte) 56),
        ACK((byte) 57),
        ERROR((byte) 48);
        private byte value;

        OperationCode(byte value) {
            this.value = value;
        }

        /**
         * Linear search; an unmatched byte returns null, which MessageParser treats as an
         * unparseable frame.
         */
        public static OperationCode fromByte(byte value) {
            OperationCode[] codes = values();
            for (OperationCode item : codes) {
                if (item.value == value) {
                    return item;
                }
            }
            return null;
        }

        public final byte getValue() {
            return this.value;
        }
    }
}
