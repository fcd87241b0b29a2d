package app.ui2

import android.os.Handler
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import com.renbevia.hcl.commissioning.logger.Logger
import androidx.navigation.fragment.NavHostFragment as NavigationUtils

/** Accessor method to retrieve data from the current navigation back stack entry.
 *
 * @param key Key to retrive the value for
 *
 * @return Null if no entry is present. Live data for the key otherwise.
 */
fun <T> Fragment.getSavedStateLiveData(key: String): MutableLiveData<T>? {
    // Null when there is no current back stack entry or it has no saved state handle.
    return NavigationUtils.findNavController(this)
      .currentBackStackEntry
      ?.savedStateHandle
      ?.getLiveData<T>(key)
}

/** Helper method to execute block parameter in UI thread after certain time period.
 */
fun Fragment.postDelayedOnMain(delayMillis: Long, runnable: Runnable, ) {
    // The handler is not tied to the fragment lifecycle, so the runnable still runs if the
    // fragment is detached meanwhile.
    Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis)
}

/** Helper method to execute block parameter in UI thread once two seconds have passed since the given timestamp. Immediate, if already passed.
 */
fun Fragment.postWithMinDelay(startTimeMillis: Long, runnable: Runnable) {
    val currentTime = System.currentTimeMillis()
    // Example: started 1500 ms ago gives 500 ms remaining and waits; started 1970 ms ago gives 30
    // ms, which is at most 50 and posts at once.
    val remainingTime = 2000 - (currentTime - startTimeMillis)
    // A start time at or after now posts immediately rather than waiting more than two seconds.
    if (currentTime <= startTimeMillis) {
        Handler(Looper.getMainLooper()).post(runnable)
    } else if (remainingTime > 50) {
        postDelayedOnMain(remainingTime, runnable)
    } else {
        Handler(Looper.getMainLooper()).post(runnable)
    }
}

/** Helper method that executes function in UI thread, if the fragment is attached.
 */
fun Fragment.runOnUiThreadSafe(block: (FragmentActivity) -> Any?) {
    // The activity is read once, so the null check and the block use the same instance.
    activity.let { activity ->
        if (activity != null) {
            // Runs at once when already on the UI thread, otherwise it is posted.
            activity.runOnUiThread { block(activity) }
        } else {
            Logger.log(Logger.LogType.WARNING, "Called runOnUiThread, but fragment was not yet attached")
        }
    }
}

/** The same, for callers that name the fragment as the first argument; a null fragment counts as not attached.
 */
@JvmName("runOnUiThreadSafeOf")
fun runOnUiThreadSafe(fragment: Fragment?, block: (FragmentActivity) -> Any?) {
    if (fragment != null) {
        fragment.runOnUiThreadSafe(block)
    } else {
        Logger.log(Logger.LogType.WARNING, "Called runOnUiThread, but fragment was not yet attached")
    }
}

/** Sets a value in the saved state of the previous navigation back stack entry, if present.
 *
 * @param key Key to insert value at.
 * @param value Value to insert.
 *
 */
fun <T> Fragment.setPreviousEntryValue(
        key: String,
        value: T,
) {
    // Does nothing when there is no previous entry, so the value is dropped.
    NavigationUtils.findNavController(this)
        .previousBackStackEntry
        ?.savedStateHandle
        ?.set(key, value)
}
