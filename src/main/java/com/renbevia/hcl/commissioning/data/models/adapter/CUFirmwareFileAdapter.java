/*
 * Lets a firmware file appear in JSON either as a bare file-name string or as a full object. A
 * string becomes a file holding only the name. Objects and all serialization go through a separate
 * Gson that registers only FirmwareVersionAdapter, so nested versions use that adapter's format.
 */
package com.renbevia.hcl.commissioning.data.models.adapter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.renbevia.hcl.commissioning.data.models.firmware.CUFirmwareFile;
import com.renbevia.hcl.commissioning.data.models.firmware.FirmwareVersion;

import java.lang.reflect.Type;

public class CUFirmwareFileAdapter implements JsonDeserializer<CUFirmwareFile>, JsonSerializer<CUFirmwareFile>
{
    /**
     * A new Gson is built on each call and does not register this adapter, so parsing a
     * CUFirmwareFile there uses plain field reflection instead of calling back into deserialize.
     */
    private Gson getGson()
    {
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(FirmwareVersion.class, new FirmwareVersionAdapter());
        return builder.create();
    }
    
    @Override
    public CUFirmwareFile deserialize(JsonElement element, Type typeOfT, JsonDeserializationContext context)
    {
        if (element instanceof JsonNull)
        {
            return null;
        }
        // A string value yields a file whose hash, notes, version and size stay unset; updateFrom
        // can fill them later from a full entry.
        if (element instanceof JsonPrimitive)
        {
            CUFirmwareFile result = new CUFirmwareFile();
            result.setName(element.getAsString());
            return result;
        }
        if (element instanceof JsonObject)
        {
            return getGson().fromJson(element, CUFirmwareFile.class);
        }
        // Arrays and any other JSON shape yield null rather than an exception.
        return null;
    }
    
    @Override
    public JsonElement serialize(CUFirmwareFile src, Type typeOfSrc, JsonSerializationContext context)
    {
        // Output is always the object form, even for a file that was read from a bare string.
        return getGson().toJsonTree(src);
    }
}
