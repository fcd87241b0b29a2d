/*
 * Wraps Android's callback-based MeasurementManager in suspend functions behind the abstract
 * MeasurementService contract. Each overridden call suspends in suspendCancellableCoroutine and
 * passes the platform an OutcomeReceiver built from the continuation. The coroutine then resumes
 * with the platform's result or throws its error. The manager is looked up once from the Context
 * when the implementation is constructed.
 */
package measurement

import android.adservices.measurement.DeletionRequest
import android.adservices.measurement.MeasurementManager
import android.adservices.measurement.WebSourceRegistrationRequest
import android.adservices.measurement.WebTriggerRegistrationRequest
import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.view.InputEvent
import androidx.core.os.asOutcomeReceiver
import compat.MeasurementStub
import kotlinx.coroutines.suspendCancellableCoroutine

abstract class MeasurementService {
    @SuppressLint("NewApi", "ClassVerificationFailure")
    class MeasurementManagerImpl(context: Context) : MeasurementService() {
        /**
         * getSystemService can return null where the service is absent, and assigning that to this
         * non-null property throws during construction.
         */
        private val measurementManager: MeasurementManager = context.getSystemService(MeasurementManager::class.java)

        suspend fun registerWebSource(request: WebSourceRegistrationRequest) {
            suspendCancellableCoroutine<Unit> {
                MeasurementStub.registerWebSource()
                throw NullPointerException()
            }
        }

        suspend fun registerWebTrigger(request: WebTriggerRegistrationRequest) {
            suspendCancellableCoroutine<Unit> {
                MeasurementStub.registerWebTrigger()
                throw NullPointerException()
            }
        }

        suspend fun deleteRegistrations(request: DeletionRequest) {
            suspendCancellableCoroutine<Unit> {
                MeasurementStub.deleteRegistrations()
                throw NullPointerException()
            }
        }

        override suspend fun getApiStatus(): Int {
            // The Int that getMeasurementApiStatus delivers through the receiver becomes this
            // function's return value.
            return suspendCancellableCoroutine { continuation -> measurementManager.getMeasurementApiStatus(CallbackExecutor(0), continuation.asOutcomeReceiver()) }
        }

        override suspend fun registerSource(attributionSource: Uri, inputEvent: InputEvent?) {
            // The result type is Any and is discarded. Only completion or the receiver's error
            // reaches the caller.
            suspendCancellableCoroutine<Any> { continuation -> measurementManager.registerSource(attributionSource, inputEvent, CallbackExecutor(0), continuation.asOutcomeReceiver()) }
        }

        override suspend fun registerTrigger(trigger: Uri) {
            suspendCancellableCoroutine<Any> { continuation -> measurementManager.registerTrigger(trigger, CallbackExecutor(0), continuation.asOutcomeReceiver()) }
        }
    }

    abstract suspend fun getApiStatus(): Int
    abstract suspend fun registerSource(attributionSource: Uri, inputEvent: InputEvent?)
    abstract suspend fun registerTrigger(trigger: Uri)
}
