/*
 * Message built from an operation code and three byte parts, written as the code byte then parts
 * one, two and three. Instances are ordered by the int value of their metadata codec.
 */
package com.renbevia.hcl.commissioning.communication.communicationprotocol.messagestructure;

import codec.IntByteCodec;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class OrderedMessage
        extends MessageProtocol
        implements Comparable {
    public final byte[] partOne;
    public final byte[] partThree;
    public final byte[] partTwo;
    /**
     * The constructor does not set this field. It must be assigned before compareTo runs, because
     * compareTo reads metadata.value on both sides.
     */
    public IntByteCodec metadata;

    public OrderedMessage(MessageProtocol.OperationCode operationCode, byte[] partOne, byte[] partTwo, byte[] partThree) {
        this.operationCode = operationCode;
        this.partOne = partOne;
        this.partTwo = partTwo;
        this.partThree = partThree;
    }

    @Override
    public final byte[] toBytes() {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            bos.write(this.operationCode.getValue());
            bos.write(this.partOne);
            bos.write(this.partTwo);
            bos.write(this.partThree);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bos.toByteArray();
    }

    @Override // java.lang.Comparable
    public final int compareTo(Object obj) {
        if (!(obj instanceof OrderedMessage)) {
            return 0;
        }
        return compareTo((OrderedMessage) obj);
    }

    private int compareTo(OrderedMessage other) {
        int thisValue = this.metadata.value;
        int otherValue = other.metadata.value;
        if (thisValue == otherValue) {
            return 0;
        }
        // Branches instead of subtracting, so values far apart, such as Integer.MIN_VALUE and 1,
        // cannot overflow into the wrong sign.
        return thisValue < otherValue ? -1 : 1;
    }
}
