package registry;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The shared secret of each device whose key exchange succeeded, by device address. An address is
 * present from a successful key exchange until its session is dropped (reconnect, failed secure
 * connection), and requests are sent directly only while it is. The callers read the one map as
 * sharedSecrets, keys and devices.
 */
public final class DeviceRegistry {
    public final Map<String, byte[]> sharedSecrets = new ConcurrentHashMap<>();
    public final Map<String, byte[]> keys = sharedSecrets;
    public final Map<String, byte[]> devices = sharedSecrets;

    public static final DeviceRegistry instance = new DeviceRegistry();

    public static final class Holder {
        public static final DeviceRegistry INSTANCE = DeviceRegistry.instance;
        public static final DeviceRegistry instance = INSTANCE;
    }
}
