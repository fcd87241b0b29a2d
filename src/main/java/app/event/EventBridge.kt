package app.event

/**
 * Hands playback events of one player to the listeners its holder keeps. EventDispatchTask and
 * ValueChangeTask read holder when they run.
 */
class EventBridge(@JvmField val holder: Holder) {
    interface Holder {
        val instance: ListenerRegistry
        val listeners: Collection<Listener>

        // Clears the holder's playback state.
        fun reset()
    }

    interface Listener {
        fun onEventStart(instance: ListenerRegistry)
        fun onEventEnd(instance: ListenerRegistry)
        fun onEventPause(instance: ListenerRegistry)
        fun onEventResume(instance: ListenerRegistry)
        fun onValueChanged(instance: ListenerRegistry, value: Float)
    }
}
