package com.renbevia.hcl.commissioning

import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayerBridge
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

    private val stopped = mutableSetOf<ActivityController<out Activity>>()
    private val toldNetwork = mutableSetOf<ConnectivityManager.NetworkCallback>()
    private val readyPages = mutableSetOf<YouTubePlayerBridge>()

    /** The activity on top: the screen reached. */
    val screen: Activity get() = controllers.last { !it.get().isDestroyed }.get()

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
            settle()
            reportNetwork()
            playYouTubePages()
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
     * What Android does when activities finish with no new one started: each is destroyed, and the
     * one below, now on top, gets the result of the one it started for a result and is restarted
     * and resumed (its onResume may then ask for a recreate, which Robolectric carries out).
     */
    private fun settle() {
        val finished = controllers.filter { it.get().isFinishing && !it.get().isDestroyed }
        if (finished.isEmpty()) return
        finished.forEach(::destroy)
        val top = controllers.lastOrNull { !it.get().isDestroyed } ?: return
        for (done in finished.map { it.get() }) {
            val result = shadowOf(done)
            // Only a start for a result has a request to answer: Robolectric knows none for the others.
            runCatching { shadowOf(top.get()).receiveResult(done.intent, result.resultCode, result.resultIntent) }
        }
        if (top in stopped) {
            stopped -= top
            top.restart().resume()
        }
    }

    /** Android tells a callback registered for the default network of the network there is. */
    private fun reportNetwork() {
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).networkCallbacks.filter { toldNetwork.add(it) }
            .forEach { it.onAvailable(connectivity.activeNetwork!!) }
    }

    /**
     * A YouTube player page is YouTube's: its script calls the library's bridge once the player is
     * ready. The run plays that part only, for each player page on the screen.
     */
    private fun playYouTubePages() {
        val top = controllers.lastOrNull { !it.get().isDestroyed } ?: return
        val bridge = webViews(top.get().window.decorView)
            .mapNotNull { shadowOf(it).getJavascriptInterface("YouTubePlayerBridge") as? YouTubePlayerBridge }
        bridge.filter { readyPages.add(it) }.forEach { it.sendYouTubeIFrameAPIReady(); it.sendReady() }
    }

    private fun webViews(view: View): List<WebView> = when (view) {
        is WebView -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { webViews(view.getChildAt(it)) }
        else -> emptyList()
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

    private fun destroy(controller: ActivityController<out Activity>) {
        if (!stopped.remove(controller)) controller.pause().stop()
        controller.destroy()
    }

    private fun start(intent: Intent) {
        if (intent.component == null) {
            external += intent
            return
        }
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        controllers.filter { it.get().isFinishing && !it.get().isDestroyed }.forEach(::destroy)
        controllers.lastOrNull { !it.get().isDestroyed }?.takeIf { it !in stopped }?.let { it.pause().stop(); stopped += it }
        controllers += Robolectric.buildActivity(cls, intent).setup()
    }
}
