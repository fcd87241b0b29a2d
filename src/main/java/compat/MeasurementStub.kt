package compat

/**
 * Stands in for the web source/trigger and deletion request conversions, which this build does
 * not carry. Each does nothing; the callers throw right after calling it.
 */
object MeasurementStub {
    fun registerWebSource() {}

    fun registerWebTrigger() {}

    fun deleteRegistrations() {}
}
