package com.renbevia.hcl.commissioning.communication.communicationprotocol.messagestructure;

import app.command.FragmentHeader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * One request fragment: operation code, the session bytes (first fragment only; null on the
 * others), the 16-byte header and the payload part. fragmentHeader keeps the header's numbers.
 */
public final class RequestMessage extends MessageProtocol {
    public final byte[] session;
    public final byte[] header;
    public final byte[] payload;
    public FragmentHeader fragmentHeader;

    public RequestMessage(MessageProtocol.OperationCode operationCode, byte[] session, byte[] header, byte[] payload) {
        this.operationCode = operationCode;
        this.session = session;
        this.header = header;
        this.payload = payload;
    }

    @Override
    public final byte[] toBytes() {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            bos.write(this.operationCode.getValue());
            if (this.session != null) {
                bos.write(this.session);
            }
            bos.write(this.header);
            bos.write(this.payload);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bos.toByteArray();
    }
}
