// Plain stand-in for Firebase Sessions' settings source (firebase-sessions is not served).
package com.google.firebase.sessions.settings

import kotlin.time.Duration

interface SettingsProvider {
    val sessionEnabled: Boolean?

    val sessionRestartTimeout: Duration?

    val samplingRate: Double?

    suspend fun updateSettings()

    fun isSettingsStale(): Boolean = false
}
