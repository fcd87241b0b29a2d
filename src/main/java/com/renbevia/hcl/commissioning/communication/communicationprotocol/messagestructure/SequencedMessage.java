/*
 * Writes the operation-code byte, the key bytes, the sequence encoded by IntByteCodec.encode with
 * a second argument of 8, then the payload.
 */
package com.renbevia.hcl.commissioning.communication.communicationprotocol.messagestructure;

import codec.IntByteCodec;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class SequencedMessage
        extends MessageProtocol {
    public byte[] key;
    public int sequence;

    @Override
    public final byte[] toBytes() {
        try (ByteArrayOutputStream bos = new ByteArrayOutputStream()) {
            bos.write(this.operationCode.getValue());
            bos.write(this.key);
            bos.write(IntByteCodec.encode(this.sequence, 8));
            bos.write(this.payload);
            return bos.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            // On an IOException the stack trace is printed and an empty array is returned in place
            // of a partial frame.
            return new byte[0];
        }
    }

    public byte[] payload;
}
