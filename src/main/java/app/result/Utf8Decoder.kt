/*
 * Decodes bytes as UTF-8. Null input gives null, and any exception during decoding is logged and
 * also gives null.
 */
package app.result

import com.renbevia.hcl.commissioning.logger.Logger

object Utf8Decoder {

    @JvmStatic
    @JvmName("decode")
    fun decodeUtf8(bs: ByteArray?): String? {
        return try {
            bs?.toString(Charsets.UTF_8)
        } catch (e: Exception) {
            Logger.log(Logger.LogType.ERROR, "Not valid string.")
            null
        }
    }
}
