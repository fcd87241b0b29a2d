/*
 * Holds the 16-byte header and the remaining body that MessageParser splits out of a RESPONSE
 * frame. toBytes writes them back after the operation-code byte in the same order.
 */
package com.renbevia.hcl.commissioning.communication.communicationprotocol.messagestructure;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class ResponseMessage
        extends MessageProtocol {
    public byte[] body;
    public byte[] header;

    @Override
    public final byte[] toBytes() {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            bos.write(this.operationCode.getValue());
            bos.write(this.header);
            bos.write(this.body);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bos.toByteArray();
    }
}
