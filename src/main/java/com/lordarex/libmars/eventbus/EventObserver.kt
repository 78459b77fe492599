package com.lordarex.libmars.eventbus

/**
 * Hears the events posted under the keys it registers, until it unregisters.
 */
class EventObserver {
    private val handlers = HashMap<String, (Int?) -> Unit>()

    fun register(key: String, handler: (Int?) -> Unit) {
        handlers[key] = handler
        observers.add(this)
    }

    fun unregister() {
        observers.remove(this)
        handlers.clear()
    }

    companion object {
        private val observers = LinkedHashSet<EventObserver>()

        fun post(key: String, value: Int?) {
            observers.toList().forEach { it.handlers[key]?.invoke(value) }
        }
    }
}
