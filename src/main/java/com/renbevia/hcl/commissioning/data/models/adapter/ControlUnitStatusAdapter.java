/*
 * Writes a ControlUnitStatus to JSON as the primitive returned by its getValue rather than as the
 * enum constant name; reading is not handled here.
 */
package com.renbevia.hcl.commissioning.data.models.adapter;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.renbevia.hcl.commissioning.data.models.ControlUnitStatus;

import java.lang.reflect.Type;

public class ControlUnitStatusAdapter implements JsonSerializer<ControlUnitStatus>
{
    @Override
    public JsonElement serialize(ControlUnitStatus src, Type typeOfSrc, JsonSerializationContext context)
    {
        return new JsonPrimitive(src.getValue());
    }
}
