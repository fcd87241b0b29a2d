/*
 * Runnable that passes its fixed level and the holder's instance to onValueChanged on each
 * listener the owner's holder lists.
 */
package app.event

class ValueChangeTask(val owner: EventBridge, val level: Float) : Runnable {
    override fun run() {
        val eventListeners = owner.holder.listeners
        for (eventListener in eventListeners) {
            eventListener.onValueChanged(owner.holder.instance, level)
        }
    }
}
