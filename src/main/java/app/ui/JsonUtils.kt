package app.ui

import android.content.Context
import com.google.gson.reflect.TypeToken
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonSyntaxException
import com.google.gson.internal.Primitives
import com.renbevia.hcl.commissioning.data.models.ControlUnit
import com.renbevia.hcl.commissioning.data.models.ControlUnitStatus
import com.renbevia.hcl.commissioning.data.models.HexInt
import com.renbevia.hcl.commissioning.data.models.Node
import com.renbevia.hcl.commissioning.data.models.Room
import com.renbevia.hcl.commissioning.data.models.adapter.CUFirmwareFileAdapter
import com.renbevia.hcl.commissioning.data.models.adapter.ControlUnitStatusAdapter
import com.renbevia.hcl.commissioning.data.models.adapter.DateAdapter
import com.renbevia.hcl.commissioning.data.models.adapter.FirmwareVersionAdapter
import com.renbevia.hcl.commissioning.data.models.adapter.HexIntAdapter
import com.renbevia.hcl.commissioning.data.models.firmware.CUFirmwareFile
import com.renbevia.hcl.commissioning.data.models.firmware.FirmwareVersion
import com.renbevia.hcl.commissioning.logger.Logger
import com.renbevia.hcl.commissioning.utils.JsonException
import java.io.IOException
import java.lang.reflect.Type
import java.util.Date

/**
 * Utility class for gson
 */
object JsonUtils {

    /**
     * Setting this to null makes the next read of gson build a fresh instance with the same
     * adapters.
     */
    var cachedGson: Gson? = null

    /**
     * Retrieves the internally cached gson instance. Creates it if it is not existing yet.
     */
    val gson: Gson
        @JvmName("sharedGson") get() {
            // The unlocked read is the fast path. The second check inside the lock makes threads
            // racing on first use share one instance.
            val getNowMillis: Gson = cachedGson ?: synchronized(this) {
                cachedGson ?: GsonBuilder().run {
                    // registerTypeAdapter matches the exact registered type, so subclasses of
                    // these types do not use these adapters.
                    registerTypeAdapter(Date::class.javaObjectType, DateAdapter())
                    registerTypeAdapter(
                        CUFirmwareFile::class.javaObjectType, CUFirmwareFileAdapter()
                    )
                    registerTypeAdapter(
                        FirmwareVersion::class.javaObjectType, FirmwareVersionAdapter()
                    )
                    registerTypeAdapter(
                        ControlUnitStatus::class.javaObjectType, ControlUnitStatusAdapter(),
                    )
                    registerTypeAdapter(HexInt::class.javaObjectType, HexIntAdapter())
                    create()
                }.also { cachedGson = it }
            }
            return getNowMillis
        }

    @JvmStatic fun getGson(): Gson = gson

    @JvmStatic fun getInstance(): Gson = gson

    @JvmStatic fun createGson(): Gson = gson

    /**
     * Load object of type [Type] from file
     * with filename [filePath]
     * [context] of the app where the file was stored in.
     *
     * Returns null if file could not be found or parsing of the data failed
     * Otherwise instance of [Type] is returned
     */
    fun <Type> loadFromFile(context: Context, filePath: String, type: java.lang.reflect.Type): Type? {
        var result: Type? = null
        // A missing or unreadable file and unparsable content both return null; only the log level
        // differs. Empty content also returns null, without logging.
        try {
            val json = FileUtils.readFileText(context, filePath)
            if (json.isNotEmpty()) {
                try {
                    result = fromJson(json, type)
                } catch (e: JsonException) {
                    Logger.log(Logger.LogType.ERROR, "Failed to parse $type from JSON.")
                }
            }
        } catch (ex: IOException) {
            Logger.log(Logger.LogType.DEBUG, "$filePath file does not exist yet.")
        }
        return result
    }

    /**
     * Parse a [Type] from given [json]
     * [json] has to have a structure convertible to [Type]
     *
     * @throws [JsonException] if [json] is malformed or does not match the structure of [Type]
     */
    @Throws(JsonException::class)
    fun <T : Any> fromJson(json: String, cls: Class<T>): T {
        try {
            // wrap maps a primitive class to its boxed class; Class.cast on a primitive class
            // would reject the boxed value Gson returns.
            return Primitives.wrap(cls)
                .cast(gson.fromJson(json, TypeToken.get(cls).type))
        } catch (ex: JsonSyntaxException) {
            throw JsonException("Failed to parse object from Json.", ex)
        }
    }

    @Throws(JsonException::class)
    fun <T> fromJson(json: String, type: Type): T? {
        try {
            // Gson returns null for JSON whose value is null, hence the nullable result.
            val result: T = gson.fromJson(json, TypeToken.get(type).type)
            return result
        } catch (ex: JsonSyntaxException) {
            throw JsonException("Failed to parse object from Json.", ex)
        }
    }

    /**
     * Parses the [json]
     *
     * Returns null if an exception was thrown or [json] is null or empty
     * Otherwise returns a [ControlUnit] containing values from [json] string
     */
    fun parseControlUnit(json: String?): ControlUnit? {
        if (json.isNullOrEmpty()) {
            return null
        }
        return try {
            fromJson(json, ControlUnit::class.java)
        } catch (e: JsonException) {
            Logger.write(Logger.LogType.ERROR, "Failed to parse Control Unit json: $json")
            null
        }
    }

    /**
     * Parses the [json]
     *
     * Returns null if an exception was thrown or [json] is null or empty
     * Otherwise returns a [Node] containing values from [json] string
     */
    fun parseNode(json: String?): Node? {
        if (json.isNullOrEmpty()) {
            return null
        }
        return try {
            fromJson(json, Node::class.java)
        } catch (e: JsonException) {
            Logger.log(Logger.LogType.ERROR, "Failed to parse Node from JSON.")
            null
        }
    }

    @JvmStatic fun parseRoom(json: String?): Room? {
        if (json.isNullOrEmpty()) {
            return null
        }
        return try {
            // The room is returned only after its control unit's nodes have sequence numbers
            // filled. A room without a control unit is returned as parsed.
            fromJson(json, Room::class.java)?.also { room ->
                room.controlUnit?.also { cu ->
                    cu.fillNodesWithSequenceNumbers()
                }
            }
        } catch (e: JsonException) {
            Logger.log(Logger.LogType.ERROR, "Failed to parse Room from JSON.")
            null
        }
    }
}

fun getGson(): Gson = JsonUtils.gson

fun String?.parseRoom(): Room? = JsonUtils.parseRoom(this)
