/*
 * Holds the payload MessageParser extracts from a RECEIVED frame. toBytes writes the
 * operation-code byte, then the payload unchanged.
 */
package com.renbevia.hcl.commissioning.communication.communicationprotocol.messagestructure;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class ReceivedMessage
        extends MessageProtocol {
    public byte[] payload;

    @Override
    public final byte[] toBytes() {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            bos.write(this.operationCode.getValue());
            bos.write(this.payload);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bos.toByteArray();
    }
}
