/*
 * Contract for adding and removing YouTubePlayerListener objects, each reporting a Boolean result,
 * plus resetting and setting or animating Float values by string key.
 */
package app.event

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerListener

interface ListenerRegistry {
    fun reset()
    fun addListener(listener: YouTubePlayerListener): Boolean
    fun setNamedValue(key: String, value: Float)
    fun animateNamedValue(key: String, value: Float)
    fun removeListener(listener: YouTubePlayerListener): Boolean
}
