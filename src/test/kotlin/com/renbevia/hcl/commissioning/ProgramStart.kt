package com.renbevia.hcl.commissioning

import android.app.Activity
import android.content.Intent
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/**
 * Starts the program as the launcher would: the manifest's MAIN/LAUNCHER activity, then every
 * activity that the program starts, while the program's time passes in steps.
 */
class ProgramStart {
    val controllers = mutableListOf<ActivityController<out Activity>>()

    /** Intents for other apps or the system (no component of this app), e.g. enabling Bluetooth. */
    val external = mutableListOf<Intent>()

    /** The activity on top: the screen reached. */
    val screen: Activity get() = controllers.last().get()

    fun launch(seconds: Long = 5): ProgramStart {
        forgetSingletons()
        val app = RuntimeEnvironment.getApplication()
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val info = app.packageManager.queryIntentActivities(launcher, 0).single().activityInfo
        start(launcher.setClassName(info.packageName, info.name))
        return passTime(seconds)
    }

    /**
     * Lets the program's time pass, opening each activity that it starts meanwhile. The main
     * looper's clock and the wall clock move together, since the BLE scan and the units' replies
     * run on background threads in real time.
     */
    fun passTime(seconds: Long): ProgramStart {
        repeat((seconds * 10).toInt()) {
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            openStarted()
        }
        return this
    }

    /** Opens the activities the program has asked for since the last call. */
    fun openStarted() {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        while (true) {
            start(app.nextStartedActivity ?: return)
        }
    }

    /**
     * Robolectric gives each test a new application, but classes stay loaded: singletons that keep
     * a context (and its preferences) from an earlier test are dropped, as a new process would.
     */
    private fun forgetSingletons() {
        for (name in listOf("app.common.LanguagePreferences", "com.renbevia.hcl.commissioning.analytics.AnalyticsService")) {
            val field = Class.forName(name).getDeclaredField("instance")
            field.isAccessible = true
            field.set(null, null)
        }
    }

    private fun start(intent: Intent) {
        if (intent.component == null) {
            external += intent
            return
        }
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        controllers.filter { it.get().isFinishing && !it.get().isDestroyed }.forEach { it.pause().stop().destroy() }
        controllers.lastOrNull()?.takeIf { !it.get().isDestroyed }?.pause()?.stop()
        controllers += Robolectric.buildActivity(cls, intent).setup()
    }
}
