/*
 * Runnable that, when run, either resets the owner's holder or calls one lifecycle callback on
 * every listener the holder lists, chosen by the state code fixed at construction. Each callback
 * receives the holder's instance. The extra constructor lets callers pass a Float level but keeps
 * only the state.
 */
package app.event

class EventDispatchTask(val owner: EventBridge, val state: Int) :
    Runnable {

    // The value argument is not used.
    constructor(owner: EventBridge, level: Float, state: Int) : this(owner, state)

    override fun run() {
        // State 0 resets, 1 starts, 2 ends and 3 pauses. Any other value, including a negative
        // one, falls through to resume, so state 7 calls onEventResume.
        when (state) {
            0 -> owner.holder.reset()
            1 -> {
                val eventListeners = owner.holder.listeners
                for (eventListener in eventListeners) {
                    eventListener.onEventStart(owner.holder.instance)
                }
            }

            2 -> {
                val eventListeners = owner.holder.listeners
                for (eventListener in eventListeners) {
                    eventListener.onEventEnd(owner.holder.instance)
                }
            }

            3 -> {
                val eventListeners = owner.holder.listeners
                for (eventListener in eventListeners) {
                    eventListener.onEventPause(owner.holder.instance)
                }
            }

            else -> {
                val eventListeners = owner.holder.listeners
                for (eventListener in eventListeners) {
                    eventListener.onEventResume(owner.holder.instance)
                }
            }
        }
    }
}
