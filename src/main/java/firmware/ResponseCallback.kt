/*
 * Retrofit calls onResponse for every HTTP answer and onFailure when none arrived. A usable
 * catalogue is first written to local storage through StorageService and then set on
 * task.deviceService. A storage IOException is logged but does not stop the handoff. Nothing here
 * retries or reports the outcome to the task.
 */
package firmware

import com.renbevia.hcl.commissioning.data.device.DeviceListTask
import com.renbevia.hcl.commissioning.data.models.DeviceDetail
import com.renbevia.hcl.commissioning.data.storage.StorageService
import com.renbevia.hcl.commissioning.logger.Logger
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.IOException

/**
 * Receives the device catalogue: stores it and hands it to the task's repository. A failed or
 * empty response only logs, and the stored catalogue stays.
 */
class ResponseCallback(private val task: DeviceListTask) : Callback<List<DeviceDetail>> {

    override fun onResponse(call: Call<List<DeviceDetail>>, response: Response<List<DeviceDetail>>) {
        val details = response.body()
        // A non-2xx status or a null body stops here before anything is written; an empty list is
        // not null, so it passes and is saved and handed on.
        if (!response.isSuccessful || details == null) {
            Logger.log(Logger.LogType.ERROR, "Failed to download device details: HTTP ${response.code()}")
            return
        }
        try {
            StorageService.getInstance(task.context).saveDeviceDetails(details)
        } catch (e: IOException) {
            Logger.log(Logger.LogType.ERROR, "Failed to save device details locally.")
        }
        // Runs even after a failed save, so the service can hold a newer list than storage does.
        task.deviceService.deviceDetails = details
    }

    override fun onFailure(call: Call<List<DeviceDetail>>, t: Throwable) {
        // t.message may be null, in which case the logged text ends in "null".
        Logger.log(Logger.LogType.ERROR, "Failed to download device details: ${t.message}")
    }
}
