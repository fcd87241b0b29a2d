package firmware

import android.content.Context
import api.ApiSettings
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Sends each request of the backend clients to the server configured in [ApiSettings]; with
 * nothing configured, requests go out unchanged.
 */
class FirmwareInterceptor(context: Context) : Interceptor {
    private val context: Context = context.applicationContext ?: context

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val url = ApiSettings.resolve(context, request.url)
        return chain.proceed(if (url == request.url) request else request.newBuilder().url(url).build())
    }
}
