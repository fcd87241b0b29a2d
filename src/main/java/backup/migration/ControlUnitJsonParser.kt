/*
 * Reads a control unit backup into a Gson JsonObject and compares its schemaVersion with VERSION.
 * A document at that version is parsed directly, a newer one is rejected, and an older one is
 * upgraded in place before parsing. migrate runs cumulative guarded steps in ascending order, so a
 * version 2 document passes through the steps for 3 to 7. After migration the tree is stamped with
 * VERSION, reserialized and handed to JsonUtils.parseControlUnit. Any RuntimeException or
 * JsonException raised while reading or reshaping the tree is logged and becomes PARSE_FAILED.
 */
package backup.migration

import app.ui.JsonUtils
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSyntaxException
import com.renbevia.hcl.commissioning.data.backup.ParseCUJSONResult
import com.renbevia.hcl.commissioning.data.models.HexInt
import com.renbevia.hcl.commissioning.logger.Logger
import com.renbevia.hcl.commissioning.logger.Logger.LogType
import com.renbevia.hcl.commissioning.utils.JsonException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class ControlUnitJsonParser : ControlUnitParser() {

    override fun parse(cuJson: String): ParseCUJSONResult {
        return try {
            // Gson's fromJson returns null for empty input, and the elvis turns that into
            // PARSE_FAILED. Malformed text is rewrapped as JsonException so the outer catch
            // handles it.
            val json = try {
                JsonUtils.gson.fromJson(cuJson, JsonObject::class.java)
            } catch (e: JsonSyntaxException) {
                throw JsonException("Failed to parse object from Json.", e)
            } ?: return ParseCUJSONResult.PARSE_FAILED
            val schemaVersion = json.getAsJsonPrimitive("schemaVersion")
            // A missing schemaVersion counts as version 0, so every migration step runs. It is
            // remembered so that a failed final parse reports MODEL_TOO_OLD_FOR_MIGRATION instead
            // of PARSE_FAILED.
            val isVersionLess = schemaVersion == null
            val version = schemaVersion?.asInt ?: 0

            // Parse immediately if version matches without migrating.
            if (version == VERSION) {
                // The original string is parsed rather than the tree, since nothing was reshaped.
                return JsonUtils.parseControlUnit(cuJson)?.let {
                    ParseCUJSONResult.PARSED.apply { controlUnit = it }
                } ?: ParseCUJSONResult.PARSE_FAILED
            }

            // Return if version is newer than current.
            if (version > VERSION) {
                return ParseCUJSONResult.APP_UPDATE_REQUIRED
            }

            migrate(json, version)

            // Stamped after migrate, so the reserialized document carries the version whose shape
            // migrate produced.
            json.addProperty("schemaVersion", VERSION)

            JsonUtils.parseControlUnit(json.toString())?.let {
                ParseCUJSONResult.PARSED.apply { controlUnit = it }
            } ?: if (isVersionLess) ParseCUJSONResult.MODEL_TOO_OLD_FOR_MIGRATION else ParseCUJSONResult.PARSE_FAILED
        } catch (e: RuntimeException) {
            // Accessor failures inside the tree land here, such as a getter on a missing key or
            // the JsonArray casts in migrate.
            Logger.write(LogType.ERROR, "Couldn't parse CU json")
            ParseCUJSONResult.PARSE_FAILED
        } catch (e: JsonException) {
            Logger.write(LogType.ERROR, "Couldn't parse CU json")
            ParseCUJSONResult.PARSE_FAILED
        }
    }

    companion object {
        /**
         * Must equal the target of the last step in migrate. Adding a step needs this raised, or
         * documents at the old version would be parsed directly without migrating.
         */
        private val VERSION = 7

        private fun migrate(json: JsonObject, fromVersion: Int) {
            // Both moves read hardware with getAsJsonObject, so a manufacturer without a hardware
            // object throws and the parse ends as PARSE_FAILED. Nodes must still be a flat array
            // at this point.
            if (fromVersion < 2) {
                if (json.has("manufacturer")) {
                    // Move this property from root to hardware object
                    val manufacturer = json.getAsJsonPrimitive("manufacturer").asString
                    json.add("hardware", json.getAsJsonObject("hardware").apply {
                        addProperty("manufacturer", manufacturer)
                    })
                    json.remove("manufacturer")
                }
                (json["nodes"] as JsonArray).forEach {
                    it.asJsonObject.apply {
                        if (has("manufacturer")) {
                            // Move this property from node to node's hardware object.
                            val manufacturer = getAsJsonPrimitive("manufacturer").asString
                            add("hardware", getAsJsonObject("hardware").apply {
                                addProperty("manufacturer", manufacturer)
                            })
                            remove("manufacturer")
                        }
                    }
                }
            }

            // Old backups have no creation time, so the migration time is used, formatted without
            // a time zone.
            if (fromVersion < 3) {
                // Add createdDate property.
                json.addProperty("createdDate", SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ROOT).format(Date()))
            }

            if (fromVersion < 4) {
                // Converts hexadecimal version strings to integers.
                fun migrateFirmwareVersion(firmwareVersion: JsonObject) {
                    // major and minor are read outside the try, so a missing one throws past it
                    // and fails the whole parse. patch falls back to the build key, and when both
                    // are absent patch.asString throws the NullPointerException caught below.
                    val major = firmwareVersion.getAsJsonPrimitive("major").asString
                    val minor = firmwareVersion.getAsJsonPrimitive("minor").asString
                    val patch = firmwareVersion.getAsJsonPrimitive("patch") ?: firmwareVersion.getAsJsonPrimitive("build")

                    try {
                        // Each field is overwritten as soon as it converts, so a failure on a
                        // later field leaves the earlier ones as integers. For example, major "1A"
                        // becomes 26 and minor "0F" becomes 15.
                        firmwareVersion.addProperty("major", major.toInt(16))
                        firmwareVersion.addProperty("minor", minor.toInt(16))
                        val patchString = patch.asString
                        // The value is always stored under patch, and any build key is left in
                        // place.
                        firmwareVersion.addProperty("patch", patchString.toInt(16))
                    } catch (e: NumberFormatException) {
                        val msg = "Failed to migrate firmware version for node."
                        Logger.log(LogType.WARNING, msg)
                    } catch (e: NullPointerException) {
                        val msg = "Failed to migrate firmware version for node: Patch not found"
                        Logger.log(LogType.ERROR, msg)
                    }
                }

                (json["nodes"] as JsonArray).forEach {
                    // Only nodes that have firmwareVersion are changed.
                    it.asJsonObject.apply {
                        if (has("firmwareVersion")) {
                            val firmwareVersion = getAsJsonObject("firmwareVersion")
                            migrateFirmwareVersion(firmwareVersion)
                        }
                    }
                }
                // At the control unit level, firmwareVersion holds up to three version objects,
                // and each is migrated independently.
                if (json.has("firmwareVersion")) {
                    // Migrate the CU level firmware versions of the CU.
                    json.getAsJsonObject("firmwareVersion").also { firmwareVersion ->
                        if (firmwareVersion.has("bleStackVersion")) {
                            migrateFirmwareVersion(firmwareVersion.getAsJsonObject("bleStackVersion"))
                        }

                        if (firmwareVersion.has("bleAppVersion")) {
                            migrateFirmwareVersion(firmwareVersion.getAsJsonObject("bleAppVersion"))
                        }

                        if (firmwareVersion.has("zigbeeVersion")) {
                            migrateFirmwareVersion(firmwareVersion.getAsJsonObject("zigbeeVersion"))
                        }
                    }
                }
            }

            if (fromVersion < 5) {
                val msg = "No need to migrate to v5. A change on the iOS app requires this schemaVersion update."
                Logger.log(LogType.DEBUG, msg)
            }

            // This step must run before step 7, because it still iterates nodes as a flat array.
            if (fromVersion < 6) {
                // Require hex CU identifiers. Migrate if they are decimal values.
                if (json.has("hardware"))
                    json.getAsJsonObject("hardware").toHexIdentifiers()
                (json["nodes"] as JsonArray).forEach {
                    it.asJsonObject.apply {
                        if (has("hardware")) {
                            getAsJsonObject("hardware").toHexIdentifiers()
                        }
                    }
                }
            }

            // For example, {"nodes":[a,b]} becomes
            // {"nodes":{"lights":[a,b],"sensors":[]},"rotaryOffMode":true}. Each element must be
            // an object, or asJsonObject throws.
            if (fromVersion < 7) {
                // Add rotaryOffMode property.
                json.add("rotaryOffMode", JsonPrimitive(true))

                // Move the nodes array to nodes.lights.
                (json["nodes"] as JsonArray).also { oldNodes ->
                    json.remove("nodes")
                    val newNodes = JsonObject()
                    JsonArray().apply {
                        oldNodes.forEach { add(it.asJsonObject) }
                    }.let { newNodes.add("lights", it) }

                    // Add empty sensors array.
                    newNodes.add("sensors", JsonArray())

                    json.add("nodes", newNodes)
                }
            }
        }

        /**
         * Numeric manufacturer and model values are replaced by the hexValue of a HexInt built
         * from them. Non-numeric values are left unchanged and only logged.
         */
        private fun JsonObject.toHexIdentifiers() {
            if (has("manufacturer")) {
                val m = getAsJsonPrimitive("manufacturer")
                if (m.isNumber) {
                    val v = m.asInt
                    addProperty("manufacturer", HexInt(v).hexValue)
                } else {
                    Logger.log(LogType.DEBUG, "Manufacturer already has hexadecimal value: $m")
                }
            }
            if (has("model")) {
                val v = getAsJsonPrimitive("model")
                if (v.isNumber) {
                    val v = v.asInt
                    addProperty("model", HexInt(v).hexValue)
                } else {
                    Logger.log(LogType.DEBUG, "Model already has hexadecimal value: $v")
                }
            }
        }
    }
}
