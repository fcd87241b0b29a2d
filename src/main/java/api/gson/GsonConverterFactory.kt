/*
 * Builds Retrofit converters that read and write bodies as JSON with one shared Gson instance. For
 * each body type Retrofit asks about, it looks up Gson's adapter for that type and wraps it in a
 * response or request converter.
 */
package api.gson

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

/**
 * Retrofit converters that read and write bodies as JSON with [gson].
 */
class GsonConverterFactory(private val gson: Gson) : Converter.Factory() {

    /**
     * This never returns null, so Retrofit uses this factory for every response type it is asked
     * about.
     */
    override fun responseBodyConverter(
        type: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit,
    ): Converter<ResponseBody, *> =
        GsonResponseBodyConverter(gson, gson.getAdapter(TypeToken.get(type)))

    override fun requestBodyConverter(
        type: Type,
        parameterAnnotations: Array<out Annotation>,
        methodAnnotations: Array<out Annotation>,
        retrofit: Retrofit,
    ): Converter<*, RequestBody> =
        GsonRequestBodyConverter(gson, gson.getAdapter(TypeToken.get(type)))

    companion object {
        @JvmStatic
        fun create(gson: Gson): GsonConverterFactory = GsonConverterFactory(gson)
    }
}
