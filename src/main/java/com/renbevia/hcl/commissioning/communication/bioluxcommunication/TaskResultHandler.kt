/*
 * Serves as one of two callbacks, depending on the constructor used. Through onResult it finishes
 * a sensor configuration load: the fetched unoccupied delay, or 300 when null, is combined with
 * the stored configuration and occupied flag, and the outcome goes to the stored consumer. Through
 * onSchedule it completes a TaskCompletionSource with the stored report or with the scheduling
 * error; when flag is set, it first starts a worker thread and waits up to two seconds.
 */
package com.renbevia.hcl.commissioning.communication.bioluxcommunication

import app.result.Result2
import app.result.ResultCallback
import com.google.firebase.crashlytics.internal.common.Utils
import com.google.firebase.crashlytics.internal.common.CrashlyticsReportWithSessionId
import com.renbevia.hcl.commissioning.data.models.SensorConfiguration
import com.google.firebase.crashlytics.internal.send.ReportQueue as SendQueue
import com.google.android.datatransport.TransportScheduleCallback
import app.pdfview.DispatchRunnable as CountDownRunnable
import com.google.android.gms.tasks.TaskCompletionSource
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * The first constructor's fields serve onResult and the second's serve onSchedule. Each method
 * casts the fields back to what its constructor stored, so calling the other method throws
 * ClassCastException.
 */
class TaskResultHandler : ResultCallback<Any?, Any?>, TransportScheduleCallback {
    /**
     * The fields are typed Any? so both constructors can fill them; the concrete type each one
     * holds depends on which constructor ran.
     */
    val receiver: Any?
    val owner: Any?
    val payload: Any?
    val flag: Boolean

    constructor(onSensorConfigurationAvailable: (SensorConfiguration?) -> Unit, manager: BIOLUXCommunicationManager, configuration: SensorConfiguration?, occupied: Boolean) {
        this.receiver = onSensorConfigurationAvailable
        this.owner = manager
        this.payload = configuration
        this.flag = occupied
    }

    constructor(queue: SendQueue, source: TaskCompletionSource<CrashlyticsReportWithSessionId?>, flag: Boolean, report: CrashlyticsReportWithSessionId) {
        this.receiver = queue
        this.owner = source
        this.flag = flag
        this.payload = report
    }

    override fun onResult(result: Result2<*, *>) {
        @Suppress("UNCHECKED_CAST")
        val onSensorConfigurationAvailable = receiver as (SensorConfiguration?) -> Unit
        // A non-Long result throws ClassCastException; null falls back to 300 below.
        val unoccupiedDelay = result.result as Long?
        onSensorConfigurationAvailable(
            BIOLUXCommunicationManager.updateSensorConfiguration(
                payload as SensorConfiguration?,
                flag,
                unoccupiedDelay ?: 300L
            ).result
        )
    }

    override fun onSchedule(error: Exception?) {
        val queue = receiver as SendQueue
        @Suppress("UNCHECKED_CAST")
        val source = owner as TaskCompletionSource<CrashlyticsReportWithSessionId?>

        if (error != null) {
            // On error the stored report is never set as the task's result.
            source.setException(error)
        } else {
            if (flag) {
                // Run the work on a separate thread and wait up to two seconds for it to finish
                val latch = CountDownLatch(1)
                Thread(CountDownRunnable(queue, 10, latch)).start()
                val executor = Utils.TIMEOUT_EXECUTOR

                var interrupted = false
                try {
                    // end is fixed once so that each retry after an interrupt waits only for the
                    // time left: an interrupt after 0.5 s leaves about 1.5 s for the next await. A
                    // negative remainder makes await return at once.
                    var remainingNanos = TimeUnit.SECONDS.toNanos(2L)
                    val end = System.nanoTime() + remainingNanos
                    while (true) {
                        try {
                            // The boolean from await is ignored, so a timeout and a count-down
                            // both leave the loop the same way.
                            latch.await(remainingNanos, TimeUnit.NANOSECONDS)
                            break
                        } catch (ignored: InterruptedException) {
                            interrupted = true
                            remainingNanos = end - System.nanoTime()
                        }
                    }
                } finally {
                    // Interrupts are swallowed during the wait and restored here, so callers still
                    // see the thread as interrupted.
                    if (interrupted) {
                        Thread.currentThread().interrupt()
                    }
                }
            }

            // Reached after the wait whether it ended by count-down or by timeout.
            source.setResult(payload as CrashlyticsReportWithSessionId?)
        }
    }
}
