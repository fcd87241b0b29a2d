/*
 * Holds the fixed identifiers used to find the device's services and characteristics: a main
 * service with notify and write characteristics, an OTA service with its own pair, and the
 * descriptor written to enable notifications. It also holds three two-byte values.
 */
package com.renbevia.hcl.commissioning.communication.blemanager;

import java.util.UUID;

public final class BLEUuids {
    public static final UUID serviceUuid = UUID.fromString("0000D1B8-052E-0021-0001-AAAAAAAAAAAA");
    public static final UUID notifyUuid = UUID.fromString("0000D1B8-052E-0021-0001-AAAAAAAAAA02");
    public static final UUID writeUuid = UUID.fromString("0000D1B8-052E-0021-0001-AAAAAAAAAA01");
    public static final UUID otaServiceUuid = UUID.fromString("0000D1B9-052E-0021-0002-555555555555");
    public static final UUID otaNotifyUuid = UUID.fromString("000D1B9-052E-0021-0002-555555555502");
    public static final UUID otaWriteUuid = UUID.fromString("0000D1B9-052E-0021-0002-555555555501");
    public static final UUID descriptorUuid = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    public static final byte[] commandA = new byte[] {0x2e, 0x05};
    public static final byte[] commandB = new byte[] {0x21, 0x00};
    public static final byte[] commandC = new byte[] {0x22, 0x00};
}
