package app.dispatch

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import java.lang.reflect.Field
import java.lang.reflect.Method

/**
 * The reflective relaunch support behind DispatchRunnable kind 0 (the way androidx ActivityCompat
 * recreates an activity on API 26 and 27). Each member is null when this platform lacks it.
 */
object RecreateHelper {
    @JvmField val handler = Handler(Looper.getMainLooper())

    /** Activity.mMainThread, the ActivityThread of the process. */
    @JvmField val observerField: Field = Activity::class.java.getDeclaredField("mMainThread").apply { isAccessible = true }

    /** Activity.mToken, the token of the activity's window. */
    @JvmField val tokenField: Field = Activity::class.java.getDeclaredField("mToken").apply { isAccessible = true }

    private val activityThread: Class<*>? = try { Class.forName("android.app.ActivityThread") } catch (e: Throwable) { null }

    @JvmField val stopMethod: Method? = find("performStopActivity", android.os.IBinder::class.java, Boolean::class.java, String::class.java)

    @JvmField val legacyStopMethod: Method? = find("performStopActivity", android.os.IBinder::class.java, Boolean::class.java)

    @JvmField val method: Method? = find(
        "requestRelaunchActivity", android.os.IBinder::class.java, List::class.java, List::class.java,
        Int::class.java, Boolean::class.java, android.content.res.Configuration::class.java,
        android.content.res.Configuration::class.java, Boolean::class.java, Boolean::class.java
    )

    private fun find(name: String, vararg types: Class<*>): Method? = try {
        activityThread?.getDeclaredMethod(name, *types)?.apply { isAccessible = true }
    } catch (e: Throwable) {
        null
    }

    /** Watches the activity being recreated until the relaunch is under way. */
    class Callbacks(@JvmField var activity: Activity?) : Application.ActivityLifecycleCallbacks {
        /** Set once the relaunch has been posted, to the token of the recreated activity. */
        @JvmField var currentlyRecreatingToken: Any? = null

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityResumed(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {
            // The old instance is gone: nothing is left to watch.
            if (this.activity === activity) this.activity = null
        }
    }
}

/** Hands the token of the activity being recreated to its callbacks. */
class RecreateRunnable(private val callbacks: RecreateHelper.Callbacks, private val token: Any) : Runnable {
    override fun run() {
        callbacks.currentlyRecreatingToken = token
    }
}

/** Removes the relaunch callbacks again. */
class ApplicationCleanupRunnable(private val app: Application, private val callbacks: RecreateHelper.Callbacks) : Runnable {
    override fun run() {
        app.unregisterActivityLifecycleCallbacks(callbacks)
    }
}
