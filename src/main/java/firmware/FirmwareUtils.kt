/*
 * Helpers for fetching firmware over Retrofit. One runs a call synchronously and returns its body,
 * one writes a response body into app-private storage, and one copies downloaded file details onto
 * firmware entries and collects the entries that changed.
 */
package firmware

import android.content.Context
import com.renbevia.hcl.commissioning.data.models.firmware.CUFirmware
import com.renbevia.hcl.commissioning.data.models.firmware.CUFirmwareFile
import com.renbevia.hcl.commissioning.data.models.firmware.FirmwareType
import com.renbevia.hcl.commissioning.logger.Logger
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Response
import java.io.IOException

object FirmwareUtils {

    /**
     * Downloads firmware distribution file.
     */
    fun saveResponseToFile(context: Context, body: ResponseBody?, firmwareFileName: String): Boolean {
        try {
            if (body != null) {
                val inputStream = body.byteStream()
                // MODE_PRIVATE replaces any existing file of that name, and use closes the output
                // stream even when copying throws.
                context.openFileOutput(firmwareFileName, Context.MODE_PRIVATE).use {
                    inputStream.copyTo(it)
                }
                return true
            }
        } catch (e: IOException) {
            Logger.logMessage(
                Logger.LogType.ERROR,
                "Failed to download firmware for ${firmwareFileName}"
            )
        }
        return false
    }

    fun getResponseBody(call: Call<*>): Any? {
        try {
            // execute blocks the calling thread until the response arrives, so call this off the
            // main thread.
            val response: Response<*> = call.execute()
            if (response.isSuccessful) {
                return response.body()
            }
        } catch (e: Exception) {
            Logger.logMessage(Logger.LogType.ERROR, "Failed to get response for Url: ${call.request().url}")
        }
        // Null for a non-2xx status, an empty body, or any exception thrown.
        return null
    }

    /**
     * Applies the firmware files information to the collection of entries.
     *
     */
    fun mergeFirmwareFiles(
        entries: List<CUFirmware>,
        firmwareFiles: Map<String, CUFirmwareFile>,
        isNodeFirmware: Boolean
    ): ArrayList<CUFirmware> {
        val entriesToUpdate = ArrayList<CUFirmware>()

        entries.forEach { entry ->
            if (isNodeFirmware) {
                // Every entry gets the NODE type when the flag is set, including entries that are
                // not returned.
                entry.type = FirmwareType.NODE
            }

            entry.files?.forEach { file ->
                firmwareFiles[file.name]?.also {
                    file.updateFrom(it)
                    // An entry is added once per matching file, so an entry whose two files both
                    // match appears twice in the result.
                    entriesToUpdate.add(entry)
                }
            }
        }
        return entriesToUpdate
    }
}
