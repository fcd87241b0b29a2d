/*
 * Provides helpers for passing data between components. One reads a Gson-serialized object out of
 * a Bundle extra, and the other turns a hex string into bytes.
 */
package app.ui

import com.google.gson.JsonSyntaxException
import com.renbevia.hcl.commissioning.logger.Logger
import com.renbevia.hcl.commissioning.logger.Logger.LogType
import com.renbevia.hcl.commissioning.utils.JsonException

object CodecUtils {

    /**
     * Returns null and logs which step failed when the bundle is null or empty, the extra is
     * missing or empty, or the JSON does not parse. The return inside the try is the only path
     * that yields an object.
     */
    fun <T: Any> getJsonExtra(extras: android.os.Bundle?, extraId: String, clazz: Class<T> )
            : T? {
        extras?.takeIf { !it.isEmpty }
                ?.let {
                    it.getString(extraId, "")
                            .takeIf {
                                !it.isNullOrEmpty()
                            }
                            ?.let { json ->
                                try {
                                    try {
                                        return JsonUtils.getGson().fromJson(json, clazz)
                                    } catch (e: JsonSyntaxException) {
                                        // The wrapped exception is caught at once by the outer
                                        // handler, so a parse failure is logged and never escapes
                                        // this method.
                                        throw JsonException("Failed to parse object from Json.", e)
                                    }
                                } catch (e: JsonException) {
                                    Logger.logMessage(LogType.ERROR, "Failed to parse ${clazz.name} from JSON.")
                                }
                            }
                            ?: Logger.log(LogType.ERROR, "${clazz.name} is not available.")
                } // Bundle is null or empty
                ?: Logger.log(LogType.ERROR, "Extras are not available.")
        return null
    }

    fun hexToBytes(str: String): ByteArray {
        Logger.log(LogType.DEBUG, "Hex string to byte array: $str")
        var str = str
        // Odd-length input gets a leading zero, so "abc" becomes "0abc" and yields bytes 0x0A and
        // 0xBC.
        if (str.length % 2 != 0) {
            str = "0$str"
        }
        val bytes = ByteArray(str.length / 2)
        var i = 0
        while (i < str.length) {
            // Each pair becomes high nibble shifted left 4 plus low nibble; "7f" gives 7 shl 4 =
            // 112, plus 15, which is 127.
            bytes[i / 2] = ((Character.digit(str[i], 16) shl 4)
                    + Character.digit(str[i + 1], 16)).toByte()
            i += 2
        }
        return bytes
    }
}
