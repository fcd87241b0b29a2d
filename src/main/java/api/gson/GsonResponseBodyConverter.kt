/*
 * Turns a response body into a T through a Gson type adapter, and closes the body when done.
 */
package api.gson

import com.google.gson.Gson
import com.google.gson.JsonIOException
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonToken
import okhttp3.ResponseBody
import retrofit2.Converter
import java.io.IOException

/**
 * Reads a response body as one JSON document; content after it is an error.
 */
class GsonResponseBodyConverter<T>(private val gson: Gson, private val adapter: TypeAdapter<T>) :
    Converter<ResponseBody, T> {

    @Throws(IOException::class)
    override fun convert(value: ResponseBody): T = value.use {
        val jsonReader = gson.newJsonReader(it.charStream())
        val result = adapter.read(jsonReader)
        // For a body like "[1] [2]" the adapter reads only the first array, so this peek, or the
        // reader itself, throws instead of returning only the first value.
        if (jsonReader.peek() != JsonToken.END_DOCUMENT) {
            throw JsonIOException("JSON document was not fully consumed.")
        }
        result
    }
}
