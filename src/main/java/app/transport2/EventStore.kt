package app.transport2

/**
 * Event store work done on an open database.
 */
interface EventStore {
    /**
     * One unit of work run on the database (or cursor) handed to apply; its result is passed back.
     */
    fun interface TransactionCallback {
        fun apply(o: Any?): Any?
    }
}
