/*
 * Models an acknowledgement frame and writes it as one operation-code byte, the reference bytes,
 * the count as four big-endian bytes, then one status byte. This is the layout MessageParser reads
 * back at offsets 0, 1–4, 5–8 and 9.
 */
package com.renbevia.hcl.commissioning.communication.communicationprotocol.messagestructure;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

public final class AckMessage
        extends MessageProtocol {
    public int count;
    public byte[] reference;
    public BinaryTransferStatus status;

    /**
     * ByteArrayOutputStream.write(int) keeps only the low eight bits of the code and status
     * values. Reference is written whole, with no length check.
     */
    @Override
    public final byte[] toBytes() {
        try (ByteArrayOutputStream bos = new ByteArrayOutputStream()) {
            bos.write(this.operationCode.getValue());
            bos.write(this.reference);
            bos.write(ByteBuffer.allocate(4).putInt(this.count).array());
            bos.write(this.status.getValue());
            return bos.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            return new byte[0];
        }
    }

    public enum BinaryTransferStatus {
        OK(48),
        NO_ENOUGH_SPACE(49);
        private int value;

        BinaryTransferStatus(int value) {
            this.value = value;
        }

        /**
         * Each status is checked against the byte, so 48 yields OK. An unmatched byte, such as 0,
         * yields null.
         */
        public static BinaryTransferStatus fromByte(byte value) {
            for (BinaryTransferStatus item : values()) {
                if (item.value == value) {
                    return item;
                }
            }
            return null;
        }

        public final int getValue() {
            return this.value;
        }
    }
}
