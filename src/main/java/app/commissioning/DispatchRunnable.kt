/*
 * Runs one deferred action chosen by kind, casting target, arg1 and arg2 to the types that branch
 * expects. A kind paired with the wrong arguments therefore throws only when run. Kinds 0 through
 * 14 each have their own branch, and every other value falls to the web-view client branch. The
 * branches cover saving a control unit, Firebase performance gauges and metrics, remote config
 * delivery, EmojiCompat metadata loading, fragment special-effect completion, relaying a
 * Callable's Task, the rotary off-mode result, JavaScript calls into a WebView, room list refresh,
 * and Retrofit callback delivery. The file-wide suppression lets branches use library members that
 * are not normally visible here.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.commissioning

import android.app.Activity
import android.content.Context
import android.view.View
import android.webkit.WebView
import androidx.emoji2.text.DefaultEmojiCompatConfig
import androidx.emoji2.text.EmojiCompat
import androidx.emoji2.text.MetadataRepo
import androidx.fragment.app.DefaultSpecialEffectsController
import androidx.fragment.app.SpecialEffectsController
import com.google.android.gms.common.util.BiConsumer
import com.google.firebase.perf.transport.TransportManager as MetricDispatcher
import com.google.firebase.perf.session.PerfSession as SessionInfo
import app.result.Result2
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import app.ui.AssetWebViewClient
import app.ui.WebViewReadyListener
import app.ui.base.CallbackHandler
import app.ui2.runOnUiThreadSafe
import util.CollectionUtils
import com.google.firebase.perf.session.SessionManager
import com.google.firebase.perf.v1.ApplicationProcessState
import com.google.firebase.perf.v1.GaugeMetric
import com.google.firebase.perf.v1.NetworkRequestMetric
import com.google.firebase.perf.v1.PerfMetric
import com.google.firebase.perf.v1.TraceMetric
import com.google.firebase.remoteconfig.internal.ConfigContainer
import com.renbevia.hcl.commissioning.R
import com.renbevia.hcl.commissioning.analytics.AnalyticsService
import com.renbevia.hcl.commissioning.communication.bioluxcommunication.BIOLUXCommunicationError
import com.renbevia.hcl.commissioning.data.models.ControlUnit
import com.renbevia.hcl.commissioning.data.models.Room
import com.renbevia.hcl.commissioning.data.storage.StorageServiceException
import com.renbevia.hcl.commissioning.details.controlunit.RotaryOffModePresenter
import com.renbevia.hcl.commissioning.logger.Logger
import com.renbevia.hcl.commissioning.room.list.RoomListPresenter
import java.io.IOException
import java.util.Date
import java.util.concurrent.Callable
import java.util.concurrent.Executor
import java.util.concurrent.ThreadPoolExecutor
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Runs one of several deferred actions, selected by [kind], on the given arguments.
 */
class DispatchRunnable(
    private val target: Any?,
    private val arg1: Any?,
    private val arg2: Any?,
    private val kind: Int,
) : Runnable {

    @Suppress("UNCHECKED_CAST")
    override fun run() {
        when (kind) {
            // Stamps the unit with the current time and saves it. A save failure is only logged,
            // so onStart is called either way.
            0 -> {
                (target as ControlUnitCommissioner).let {
                    val modificationTime = Date()
                    val controlUnit = arg1 as ControlUnit
                    controlUnit.lastModificationTime = modificationTime
                    try {
                        it.storage.saveControlUnit(controlUnit)
                    } catch (e: StorageServiceException) {
                        Logger.log(Logger.LogType.ERROR, "Failed to save control unit's location info.")
                    }
                    (arg2 as SensorController.Callback).onStart()
                }
            }
            // The gauge metadata manager is initialized for every session, and only the metadata
            // logging depends on the session.
            1 -> {
                val context = arg1 as Context
                val session = arg2 as SessionInfo
                // The gauges are set up for the app, and the session's metadata is logged when
                // the session collects gauges.
                val gaugeManager = (target as SessionManager).gaugeManager
                gaugeManager.initializeGaugeMetadataManager(context)
                if (session.isGaugeAndEventCollectionEnabled) {
                    gaugeManager.logGaugeMetadata(session.sessionId(), ApplicationProcessState.FOREGROUND)
                }
            }
            // Kinds 2 to 4 differ only in which metric field of a fresh PerfMetric builder is set.
            // Each passes that builder and arg2's process state to syncLog.
            2 -> {
                (target as MetricDispatcher).apply {
                    val builder = PerfMetric.newBuilder()
                    builder.setGaugeMetric(arg1 as GaugeMetric)
                    syncLog(builder, arg2 as ApplicationProcessState)
                }
            }
            3 -> {
                (target as MetricDispatcher).apply {
                    val builder = PerfMetric.newBuilder()
                    builder.setTraceMetric(arg1 as TraceMetric)
                    syncLog(builder, arg2 as ApplicationProcessState)
                }
            }
            4 -> {
                (target as MetricDispatcher).apply {
                    val builder = PerfMetric.newBuilder()
                    builder.setNetworkRequestMetric(arg1 as NetworkRequestMetric)
                    syncLog(builder, arg2 as ApplicationProcessState)
                }
            }
            // Passes the string and config container to the consumer unchanged.
            5 -> {
                (target as BiConsumer<String, ConfigContainer>).accept(arg1 as String, arg2 as ConfigContainer)
            }
            6 -> {
                val context = target as Context
                val loadCallback = arg1 as EmojiCompat.MetadataRepoLoaderCallback
                val executor = arg2 as ThreadPoolExecutor
                // Any failure, including a missing font provider, goes to the load callback and
                // shuts the executor down; so does the end of the load.
                try {
                    // create gives null when no font provider is found. The throw sends that case
                    // into the catch below, so the callback still hears about it.
                    val config = DefaultEmojiCompatConfig.create(context)
                        ?: throw RuntimeException("EmojiCompat font provider not available on this device.")
                    config.setLoadingExecutor(executor)
                    config.metadataRepoLoader.load(object : EmojiCompat.MetadataRepoLoaderCallback() {
                        override fun onLoaded(metadataRepo: MetadataRepo) {
                            // The finally blocks shut the executor down even if the caller's
                            // callback throws, so its pool threads can end once the load is over.
                            try { loadCallback.onLoaded(metadataRepo) } finally { executor.shutdown() }
                        }

                        override fun onFailed(throwable: Throwable?) {
                            try { loadCallback.onFailed(throwable) } finally { executor.shutdown() }
                        }
                    })
                } catch (e: Throwable) {
                    loadCallback.onFailed(e)
                    executor.shutdown()
                }
            }
            7 -> {
                // The final state is applied only while the operation is still awaited. It is
                // removed first, so running this twice for the same operation does nothing the
                // second time.
                val awaiting = target as MutableList<SpecialEffectsController.Operation>
                val operation = arg1 as SpecialEffectsController.Operation
                if (awaiting.contains(operation)) {
                    awaiting.remove(operation)
                    val view = operation.fragment.mView
                    operation.finalState.applyState(view)
                }
            }
            // Ends the transition of arg1's view on the controller's container, then marks arg2's
            // animation effect complete.
            8 -> {
                (target as DefaultSpecialEffectsController).apply {
                    val transitionInfo = arg2 as DefaultSpecialEffectsController.AnimationInfo
                    container.endViewTransition(arg1 as View)
                    transitionInfo.completeSpecialEffect()
                }
            }
            9 -> {
                val callable = target as Callable<*>
                // continueWith runs the relay on this executor rather than on the thread that runs
                // this runnable.
                val executor = arg1 as Executor
                val source = arg2 as TaskCompletionSource<Any?>
                // Failure of call(), or a result that is not a Task, fails the source task
                // instead of propagating; otherwise the source ends as the returned task ends.
                try {
                    (callable.call() as Task<Any?>).continueWith(executor) { task ->
                        if (task.isSuccessful) source.setResult(task.result) else source.setException(task.exception!!)
                    }
                } catch (e: Exception) {
                    source.setException(e)
                }
            }
            // On success this re-applies the presenter's current off mode and reports true to the
            // listener. On failure it logs the error description, shows a generic message and
            // reports false.
            10 -> {
                val presenter = arg1 as RotaryOffModePresenter
                val listener = arg2 as (Boolean) -> Unit
                val result = target as Result2<*, *>
                val success = result.isSuccess
                presenter.view.let {
                    if (success) {
                        presenter.setRotaryOffMode(presenter.rotaryOffMode)
                        listener.invoke(true)
                    } else {
                        Logger.logDetailed(Logger.LogType.ERROR, "Off mode value can not be set: ${(result.error as BIOLUXCommunicationError?)?.description}", null, 12)
                        it.showMessage(CollectionUtils.getString(R.string.message_something_went_wrong))
                        listener.invoke(false)
                    }
                    // Cleared after the listener runs in both outcomes. The CallbackHandler with
                    // code 5 then runs on the fragment's UI thread, and only if a fragment exists.
                    presenter.offModeAvailable = false
                    it.getFragment()?.runOnUiThreadSafe { CallbackHandler(5, presenter).invoke(null) }
                }
            }
            11 -> {
                val view = target as WebView
                val funcName = arg1 as String
                val args = arg2 as List<*>
                // Arguments are joined with commas exactly as toString renders them, with no
                // quoting. For example, funcName f with args [1, 'a'] loads javascript:f(1,'a'),
                // so string arguments must already carry their quotes.
                view.loadUrl("javascript:$funcName(${args.joinToString(",")})")
            }
            12 -> {
                val controlUnit = (target as Room).controlUnit
                val activity = arg1 as Activity
                val presenter = arg2 as RoomListPresenter
                // A room without a control unit skips analytics tracking but is still refreshed.
                if (controlUnit != null) {
                    AnalyticsService
                        .getInstance(activity)
                        .trackControlUnit(controlUnit)
                }
                // The view is refreshed before rooms reload and scanning starts, in that order.
                with(presenter) {
                    view.refresh()
                    loadRooms()
                    startScanning()
                }
            }
            // A call canceled by the time this runs gets onFailure with an IOException reading
            // "Canceled" instead of arg2's response.
            13 -> {
                (target as Call<Any?>).let { call ->
                    if (call.isCanceled) {
                        (arg1 as Callback<Any?>).onFailure(call, IOException("Canceled"))
                    } else {
                        (arg1 as Callback<Any?>).onResponse(call, arg2 as Response<Any?>)
                    }
                }
            }
            // Passes arg2 as the failure cause unchanged, whatever its type.
            14 -> {
                val call = target as Call<Any?>
                (arg1 as Callback<Any?>).onFailure(call, arg2 as Throwable)
            }
            else -> {
                (target as AssetWebViewClient).let { client ->
                    val webView = arg2 as WebView
                    // The error dialog reference is dropped before the ready notice. A context
                    // that is not a WebViewReadyListener gets no notice.
                    client.errorDialog = null
                    val context = arg1 as Context
                    (context as? WebViewReadyListener)?.onWebViewReady(webView)
                }
            }
        }
    }
}
