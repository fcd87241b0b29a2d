/*
 * Declares one read-only Int property, count, for implementers to supply.
 */
package app.state

interface EventSource {
    val count: Int
}
