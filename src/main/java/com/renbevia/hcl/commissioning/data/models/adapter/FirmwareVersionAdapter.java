/*
 * Reads firmware versions from JSON either as a single string, handed to
 * FirmwareVersion.fromString, or as an object whose major, minor and patch (or build) strings are
 * hex digits; output is always the object form. A leading D or d on the major string marks a debug
 * build. On input that letter is detected and replaced by 0 before parsing; on output it
 * overwrites the first hex digit of the major. When the three-part parse fails, an eight-character
 * major is tried alone.
 */
package com.renbevia.hcl.commissioning.data.models.adapter;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.renbevia.hcl.commissioning.data.models.firmware.FirmwareVersion;
import com.renbevia.hcl.commissioning.logger.Logger;

import java.lang.reflect.Type;
import java.util.Locale;

public class FirmwareVersionAdapter implements JsonDeserializer<FirmwareVersion>, JsonSerializer<FirmwareVersion>
{
    /**
     * Only the first character of major is checked; a missing key gives false.
     */
    private boolean getDebugFlag(JsonObject object)
    {
        try
        {
            JsonPrimitive majorElement = object.getAsJsonPrimitive("major");
            if (majorElement != null)
            {
                return majorElement.getAsString().startsWith("d") || majorElement.getAsString().startsWith("D");
            }
        }
        catch (IllegalStateException e)
        {
            // Do nothing
        }
        return false;
    }
    
    private String getMajorWithDebugFlag(FirmwareVersion version)
    {
        // The major is written as at least two uppercase hex digits, and for a debug build the
        // first one becomes D, so major 5 is written D5 and reading D5 gives debug with major 5
        // again.
        String str = String.format(Locale.ROOT, "%02X", version.getMajor());
        return version.isDebug() ? "D" + str.substring(1) : str;
    }
    
    @Override
    public FirmwareVersion deserialize(JsonElement element, Type typeOfT, JsonDeserializationContext context)
    {
        if (element instanceof JsonNull)
        {
            return null;
        }
        if (element instanceof JsonPrimitive)
        {
            return FirmwareVersion.fromString(element.getAsString());
        }
        if (element instanceof JsonObject)
        {
            JsonObject object = element.getAsJsonObject();
            // Both major and minor must be present. Every P in the major string is read as 0, so
            // P3 parses like 03.
            String major = object.getAsJsonPrimitive("major").getAsString().replaceAll("P", "0");
            String minor = object.getAsJsonPrimitive("minor").getAsString();
            boolean debug = getDebugFlag(object);
            if (debug)
            {
                // The debug letter takes the place of the leading digit, which is restored as 0:
                // D5 becomes 05, so a debug major reads back only as 0 to F.
                major = "0" + major.substring(1);
            }
            // Fall back to "build" when "patch" is missing
            JsonPrimitive patchElement = object.getAsJsonPrimitive("patch");
            String patch = (patchElement == null ? object.getAsJsonPrimitive("build") : patchElement).getAsString();
            
            try
            {
                FirmwareVersion version = new FirmwareVersion();
                // All three parts are parsed as hex: minor 0A gives 10, and patch 10 gives 16.
                version.setMajor(Integer.parseInt(major, 16));
                version.setMinor(Integer.parseInt(minor, 16));
                version.setPatch(Integer.parseInt(patch, 16));
                version.setDebug(debug);
                return version;
            }
            catch (NumberFormatException e)
            {
                Logger.log(Logger.LogType.ERROR, "Failed to parse number with radix 16");
            }
            
            // After a failed full parse, an eight-character major is parsed on its own: 00010203
            // gives 66051, and minor, patch and debug keep the new object's defaults.
            if (major.length() == 8)
            {
                try
                {
                    FirmwareVersion version = new FirmwareVersion();
                    version.setMajor(Integer.parseInt(major, 16));
                    return version;
                }
                catch (NumberFormatException e)
                {
                    Logger.log(Logger.LogType.ERROR, "Failed to parse number with radix 16");
                }
            }
        }
        return null;
    }
    
    @Override
    public JsonElement serialize(FirmwareVersion src, Type typeOfSrc, JsonSerializationContext context)
    {
        if (src == null)
        {
            return JsonNull.INSTANCE;
        }
        // The test counts decimal digits, so it selects majors from 10000000 to 99999999. For
        // those, minor and patch are written in plain decimal; all other majors get minor and
        // patch as two-digit hex.
        if (String.valueOf(src.getMajor()).length() == 8)
        {
            JsonObject result = new JsonObject();
            result.addProperty("major", getMajorWithDebugFlag(src));
            result.addProperty("minor", Integer.toString(src.getMinor()));
            result.addProperty("patch", Integer.toString(src.getPatch()));
            return result;
        }
        else
        {
            JsonObject result = new JsonObject();
            result.addProperty("major", getMajorWithDebugFlag(src));
            // Example: major 5, minor 10 and patch 3 are written as major 05, minor 0A, patch 03.
            result.addProperty("minor", String.format(Locale.ROOT, "%02X", src.getMinor()));
            result.addProperty("patch", String.format(Locale.ROOT, "%02X", src.getPatch()));
            return result;
        }
    }
}
