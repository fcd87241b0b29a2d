package app.http

import java.util.concurrent.TimeUnit
import okhttp3.internal.checkDuration

/**
 * Timeouts of the backend HTTP clients, in the millisecond form OkHttpClient.Builder keeps.
 */
object HttpTimeouts {
    // Each client timeout is this many units of the given unit.
    private const val TIMEOUT = 30L

    fun fromUnit(unit: TimeUnit): Int = checkDuration("timeout", TIMEOUT, unit)
}
