package api

import com.renbevia.hcl.commissioning.data.models.firmware.CUFirmwareApiResponse
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Streaming
import retrofit2.http.Url

/**
 * The firmware catalogue and binaries, at the base URL ".../hcl/firmware/" (see [ApiSettings]).
 */
interface FirmwareService {
    /** The catalogue: control unit and node firmwares and the files they consist of. */
    @GET("firmwares.json")
    fun getFirmwares(): Call<CUFirmwareApiResponse>

    /** A firmware binary by its full URL (Firmware.getUrlString). */
    @Streaming
    @GET
    fun downloadFirmware(@Url url: String): Call<ResponseBody>

    @Streaming
    @GET
    fun download(@Url url: String): Call<ResponseBody>
}
