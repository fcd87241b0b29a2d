/*
 * Direction tag whose toBytes encodes its letter with the platform default charset.
 */
package com.renbevia.hcl.commissioning.communication.communicationprotocol.messagestructure;

public enum Direction {
    REQUEST("C"),
    RESPONSE("R");
    private String value;

    Direction(String value) {
        this.value = value;
    }

    public final byte[] toBytes() {
        return this.value.getBytes();
    }
}
