/*
 * Checks firmware images against their recorded byte size and SHA-256 hash, and reloads image
 * bytes from app-private files into Firmware objects. restoreFromFiles reads each firmware's file
 * and passes the bytes through isImageValid. It then attaches the bytes to the firmware or deletes
 * the file. A lazily created shared instance also exists, and FirmwareUploader reaches
 * isImageValid through it.
 */
package app.commissioning.callbacks;

import android.content.Context;

import com.renbevia.hcl.commissioning.data.models.firmware.Firmware;
import com.renbevia.hcl.commissioning.data.models.firmware.LocallyStoredFirmwares;
import com.renbevia.hcl.commissioning.logger.Logger;

import app.ui.FileUtils;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public final class FirmwareCache {
    /**
     * Stays null until the first getInstance call creates it.
     */
    public static FirmwareCache instance;

    /**
     * 15 minutes, which is 900000 milliseconds.
     */
    public static final long cacheTimeoutMillis = TimeUnit.MINUTES.toMillis(15);

    public LocallyStoredFirmwares storedFirmwares;

    /**
     * Synchronized so that two threads calling at once cannot both see null and build two
     * instances.
     */
    public static synchronized FirmwareCache getInstance() {
        return instance == null ? instance = new FirmwareCache() : instance;
    }

    /**
     * Returns true only when both the length and the hex digest match. A null expected hash or
     * null data returns false without logging anything.
     */
    public static boolean isImageValid(Firmware firmware, byte[] binaryData) {
        if (firmware.getHash() == null || binaryData == null) {
            return false;
        }
        // The size is checked first, so an image of the wrong length is rejected without being
        // hashed.
        if (binaryData.length != firmware.getSize()) {
            Logger.log(
                    Logger.LogType.WARNING,
                    String.format(
                            Locale.ROOT,
                            "Firmware image size is invalid.%nExpected: %d%nActual: %d",
                            firmware.getSize(),
                            binaryData.length
                    )
            );
            return false;
        }
        String hash = null;
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            byte[] hashBytes = md.digest(binaryData);

            // Builds a lowercase hex string with two characters per byte. Each byte is masked to
            // 0..255 and a single digit gets a leading zero: byte 0x0A gives "a" and then "0a",
            // and byte -1 gives "ff". A 32-byte digest becomes 64 characters.
            StringBuffer rs = new StringBuffer();
            for (byte i : hashBytes) {
                String hex = Integer.toHexString(0xFF & i);
                if (hex.length() == 1) {
                    rs.append('0');
                }
                rs.append(hex);
            }
            hash = rs.toString();
        } catch (NoSuchAlgorithmException e) {
            // hash stays null and the image is reported as invalid
        }
        // The comparison with the stored hash is an exact, case-sensitive string match.
        if (hash != null && hash.equals(firmware.getHash())) {
            return true;
        }
        Logger.log(
                Logger.LogType.WARNING,
                String.format(
                        Locale.ROOT,
                        "Firmware image hash is invalid.%nExpected: %s%nActual: %s",
                        firmware.getHash(),
                        hash
                )
        );
        return false;
    }


    /**
     * Changes each Firmware in place. Only firmwares whose file passes validation get data set; a
     * firmware whose read fails keeps whatever data it had.
     */
    public static void restoreFromFiles(Context context, List<Firmware> firmwares) {
        if (firmwares != null && !firmwares.isEmpty()) {
            for (Firmware firmware : firmwares) {
                try {
                    byte[] data = FileUtils.readFileBytes(context, firmware.getFileName());
                    if (isImageValid(firmware, data)) {
                        Logger.log(Logger.LogType.DEBUG, "Firmware data restored from file: " + firmware.getFileName());
                        firmware.setData(data);
                    } else {
                        Logger.log(
                                Logger.LogType.DEBUG,
                                "Firmware data restored from file, but invalid. Remove invalid firmware file: " + firmware.getFileName()
                        );
                        // Removes the private file so the same invalid bytes are not restored
                        // again on a later call.
                        context.deleteFile(firmware.getFileName());
                    }
                } catch (IOException e) {
                    // A read failure is only logged, and the loop moves on to the next firmware.
                    Logger.log(Logger.LogType.ERROR, "Failed to read firmware data from file: " + firmware.getFileName());
                }
            }
        } else {
            // A null or empty list touches no files and only logs.
            Logger.log(Logger.LogType.ERROR, "No firmware available. No need to read firmware files.");
        }
    }

}
