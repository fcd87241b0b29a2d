package api

import com.renbevia.hcl.commissioning.data.models.DeviceDetail
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Url

/**
 * The app backend, at its base URL ".../hcl/" (see [ApiSettings]).
 */
interface BackendService {
    /** The catalogue of known devices. */
    @GET("deviceDetails.json")
    fun getDeviceDetails(): Call<List<DeviceDetail>>

    /** A page shown in the app, by its full URL. */
    @GET
    fun fetchPage(@Url url: String): Call<ResponseBody>
}
