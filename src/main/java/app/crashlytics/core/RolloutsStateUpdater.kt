package app.crashlytics.core

import android.util.Log
import c3.c_2
import c3.f_2
import p2.m_2

class RolloutsStateUpdater(@JvmField val store: m_2) : f_2 {

    override fun a(rolloutsState: c_2) {
        val metadata = store
        val assignments = rolloutsState.a.map {
            p2.b_2(
                it.c(),
                it.a(),
                // Parameter values are cut to at most 256 characters.
                it.b().take(256),
                it.e(),
                it.d()
            )
        }
        // Replace the stored rollout assignments and hand them on only when they changed.
        val rolloutsList = metadata.f
        // The lock covers both the replace and the read of the updated list, so a concurrent
        // update cannot slip in between and hand on a different list.
        synchronized(rolloutsList) {
            if (metadata.f.b(assignments)) {
                val updated = metadata.f.a()
                metadata.b.a(Z2.b_2(metadata, 3, updated))
            }
        }
        if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
            Log.d("FirebaseCrashlytics", "Updated Crashlytics Rollout State", null)
        }
    }
}
