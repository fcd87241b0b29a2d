/*
 * Converts between JSON and Date, accepting either epoch milliseconds or a UTC text timestamp and
 * writing only the text form. Each call builds its own formatter, and unreadable input becomes
 * null instead of an exception.
 */
package com.renbevia.hcl.commissioning.data.models.adapter;

import android.text.TextUtils;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.renbevia.hcl.commissioning.logger.Logger;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateAdapter implements JsonDeserializer<Date>, JsonSerializer<Date>
{
    /**
     * SimpleDateFormat keeps mutable parse state, so a fresh instance per call avoids sharing one
     * across threads. Fixing UTC and Locale.US keeps the output independent of the device's time
     * zone and language.
     */
    private SimpleDateFormat getDateFormat()
    {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        return sdf;
    }
    
    @Override
    public Date deserialize(JsonElement element, Type typeOfT, JsonDeserializationContext context)
    {
        if (element instanceof JsonNull)
        {
            return null;
        }
        if (element instanceof JsonPrimitive)
        {
            try
            {
                // Numbers, and strings holding only digits, are taken as milliseconds since the
                // epoch; any other text makes getAsLong throw NumberFormatException and falls
                // through to text parsing.
                long timestamp = element.getAsLong();
                return new Date(timestamp);
            }
            catch (NumberFormatException e)
            {
                // This means value is a string
            }
            
            String dateStr = element.getAsString();
            // An empty string is logged as a warning and gives null.
            if (TextUtils.isEmpty(dateStr))
            {
                Logger.logMessage(Logger.LogType.WARNING, "Invalid date:" + dateStr);
                return null;
            }
            
            try
            {
                // DateFormat.parse(String) need not consume the whole text, so anything after the
                // seconds, such as a fraction or a zone suffix, is ignored; text that cannot be
                // parsed returns null without logging.
                return getDateFormat().parse(dateStr);
            }
            catch (NumberFormatException | ParseException e)
            {
                return null;
            }
        }
        return null;
    }
    
    @Override
    public JsonElement serialize(Date src, Type typeOfSrc, JsonSerializationContext context)
    {
        // The pattern has no milliseconds, so a date read from a number with a sub-second part
        // comes back rounded down to whole seconds.
        return src == null ? null : new JsonPrimitive(getDateFormat().format(src));
    }
}
