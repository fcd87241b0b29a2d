/*
 * Int counter whose decrement and read lock on the instance, while value itself stays publicly
 * writable.
 */
package com.renbevia.hcl.commissioning.communication.blemanager

class AtomicCounter(@Volatile var value: Int) {
    @Synchronized
    fun decrement() {
        --value
    }

    @Synchronized
    fun get() = value

    override fun toString(): String = "AtomicInt:{value = $value}"
}
