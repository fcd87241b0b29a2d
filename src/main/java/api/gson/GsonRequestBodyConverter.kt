package api.gson

import buffer.BufferOutputStream
import buffer.BufferSource
import com.google.gson.Gson
import com.google.gson.TypeAdapter
import java.io.IOException
import java.io.OutputStreamWriter
import java.nio.charset.StandardCharsets
import okhttp3.MediaType
import okhttp3.t_2
import retrofit2.Converter

class GsonRequestBodyConverter<T> (private val gson: Gson, private val adapter: TypeAdapter<T>) :
    Converter<T, t_2> {

    @Throws(IOException::class)
    override fun convert(value: T): t_2 {
        val buffer = BufferSource()
        val writer = OutputStreamWriter(BufferOutputStream(buffer), StandardCharsets.UTF_8)
        val jsonWriter = gson.newJsonWriter(writer)
        adapter.write(jsonWriter, value)
        // Closing the JSON writer also flushes the UTF-8 writer into the buffer, so the buffer
        // must only be read after this call or the end of the JSON is lost.
        jsonWriter.close()
        return t_2(MEDIA_TYPE, buffer.readByteString(buffer.size))
    }

    companion object {
        private val MEDIA_TYPE = MediaType.a("application/json; charset=UTF-8")
    }
}
