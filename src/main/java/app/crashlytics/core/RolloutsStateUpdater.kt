/*
 * Mirrors each rollouts state change from Remote Config into Crashlytics user metadata. Every
 * incoming assignment is copied into a RolloutAssignment, the stored list is replaced, and a
 * changed list is persisted for the current session by a background task.
 */
package app.crashlytics.core

import android.util.Log
import com.google.firebase.crashlytics.internal.metadata.RolloutAssignment
import com.google.firebase.crashlytics.internal.metadata.UserMetadata
import com.google.firebase.remoteconfig.interop.rollouts.RolloutsState
import com.google.firebase.remoteconfig.interop.rollouts.RolloutsStateSubscriber
import java.util.concurrent.Callable

class RolloutsStateUpdater(@JvmField val store: UserMetadata) : RolloutsStateSubscriber {

    override fun onRolloutsStateChanged(rolloutsState: RolloutsState) {
        val metadata = store
        val assignments = rolloutsState.rolloutAssignments.map {
            RolloutAssignment.create(
                it.rolloutId,
                it.parameterKey,
                // Parameter values are cut to at most 256 characters.
                it.parameterValue.take(256),
                it.variantId,
                it.templateVersion
            )
        }
        // Replace the stored rollout assignments and hand them on only when they changed.
        val rolloutsList = metadata.rolloutsState
        // Locking on the stored state makes the update and the snapshot taken next a single step.
        // Concurrent changes therefore cannot interleave, and the background write receives the
        // list exactly as this update left it.
        synchronized(rolloutsList) {
            if (metadata.rolloutsState.updateRolloutAssignmentList(assignments)) {
                val updated = metadata.rolloutsState.getRolloutAssignmentList()
                metadata.backgroundWorker.submit(Callable { metadata.metadataFileManager.writeRolloutState(metadata.sessionIdentifier, updated); null })
            }
        }
        // The debug message is logged whether or not the stored list actually changed.
        if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
            Log.d("FirebaseCrashlytics", "Updated Crashlytics Rollout State", null)
        }
    }
}
