package com.renbevia.hcl.commissioning.communication.blemanager

import java.util.concurrent.ConcurrentHashMap

/**
 * Entries keyed by Long ids. All three methods lock on the map itself, so a lookup followed by an
 * insert or removal is never interleaved with another method's.
 */
class LongKeyedRegistry<V> {
    val entries: ConcurrentHashMap<Long, V> = ConcurrentHashMap()
    var lastId: Long = 0

    fun forEachEntry(action: BleActionDispatcher) {
        // Run the action for every entry while holding the lock
        synchronized(entries) {
            entries.forEach {
                action.invoke(it.key, it.value)
            }
        }
    }

    fun getOrAddId(callback: BleScanObserver): Long {
        // Return the Id of the callback if it already exists in the list or generate a new Id and register it
        synchronized(entries) {
            // Compared with ==, so an equal callback gets its existing id back. The search is a
            // linear scan over all entries.
            val callbackId = entries.entries.firstOrNull { it.value == callback }?.key
            return if (callbackId == null) {
                // The first id is 1. This method never hands out a removed id again.
                ++lastId
                entries[lastId] = callback as V
                lastId
            } else {
                callbackId
            }
        }
    }

    fun removeMatching(predicate: RecyclerItemPredicate) {
        // Remove every entry the predicate matches while holding the lock
        synchronized(entries) {
            val iterator = entries.iterator()
            val removedCallbacks = mutableListOf<Long>()
            while (iterator.hasNext()) {
                val entry = iterator.next()
                if (predicate.invoke(entry.key, entry.value) == true) {
                    removedCallbacks.add(entry.key)
                    iterator.remove()
                }
            }
        }
    }
}
