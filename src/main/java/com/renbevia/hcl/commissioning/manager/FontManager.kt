/*
 * Loads fonts from the app's assets as Typeface objects and keeps each one in a shared map keyed
 * by asset path, so a path that loaded once is served from the map afterwards. A null context
 * returns null before the cache is touched.
 */
package com.renbevia.hcl.commissioning.manager

import android.content.Context
import android.graphics.Typeface

import com.renbevia.hcl.commissioning.logger.Logger

import java.util.HashMap

object FontManager {

    /**
     * Keyed by asset path, not by FontTypes. getTypeface locks on this map itself while it reads
     * and writes it.
     */
    @JvmField
    val typefaceCache = HashMap<String, Typeface>()

    enum class FontTypes constructor(val path: String) {
        NORMAL("fonts/Roboto-Light.ttf"),
        BOLD("fonts/Roboto-Bold.ttf"),
        REGULAR("")
    }

    @JvmStatic
    fun getTypeface(context: Context?, type: FontTypes): Typeface? {

        if (context == null) {
            return null
        }

        val path = type.path

        // Check, load and store all happen under one lock, so two threads asking for the same path
        // cannot both read the asset.
        synchronized(typefaceCache) {
            if (!typefaceCache.containsKey(path)) {
                try {
                    val typeface =
                        Typeface.createFromAsset(context.assets, path)
                    typefaceCache[path] = typeface
                } catch (e: Exception) {
                    val logMessage =
                        "Could not get typeface '" + path + "' because " + e.message
                    Logger.log(
                        Logger.LogType.ERROR,
                        logMessage
                    )
                    return null
                }

            }

            return typefaceCache[path]
        }
    }
}
