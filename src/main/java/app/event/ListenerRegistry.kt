package app.event

import app.listener.PlayerEventListener

interface ListenerRegistry {
    fun reset()
    fun addListener(listener: PlayerEventListener): Boolean
    fun setNamedValue(key: String, value: Float)
    fun animateNamedValue(key: String, value: Float)
    fun removeListener(listener: PlayerEventListener): Boolean
}
