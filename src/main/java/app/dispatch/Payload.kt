package app.dispatch

/**
 * The two values of an event on its way to a [Dispatcher].
 */
class Payload(@JvmField val first: Any?, @JvmField val second: Any?)
