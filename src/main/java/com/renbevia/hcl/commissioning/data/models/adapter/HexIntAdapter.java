/*
 * Reads a HexInt from JSON as either a number or a string and writes it back as the string from
 * getHexValue, so a value read as a number is written out as text.
 */
package com.renbevia.hcl.commissioning.data.models.adapter;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.renbevia.hcl.commissioning.data.models.HexInt;
import com.renbevia.hcl.commissioning.logger.Logger;

import java.lang.reflect.Type;

public class HexIntAdapter implements JsonDeserializer<HexInt>, JsonSerializer<HexInt>
{
    @Override
    public HexInt deserialize(JsonElement element, Type typeOfT, JsonDeserializationContext context)
    {
        if (element instanceof JsonNull)
        {
            return null;
        }
        if (element instanceof JsonPrimitive)
        {
            JsonPrimitive primitive = element.getAsJsonPrimitive();
            // A JSON number goes to the int constructor. If getAsInt throws, the error is logged
            // and the value is passed on to the string constructor below.
            if (primitive.isNumber())
            {
                try
                {
                    int intValue = primitive.getAsInt();
                    return new HexInt(intValue);
                }
                catch (NumberFormatException e)
                {
                    Logger.log(Logger.LogType.ERROR, "Tried to parse HexInt value as int, but it was not a number.");
                }
            }
            // Strings, booleans and numbers that failed above all reach the HexInt string
            // constructor as text.
            return new HexInt(primitive.getAsString());
        }
        // Objects and arrays give null.
        return null;
    }
    
    @Override
    public JsonElement serialize(HexInt src, Type typeOfSrc, JsonSerializationContext context)
    {
        return new JsonPrimitive(src.getHexValue());
    }
}
