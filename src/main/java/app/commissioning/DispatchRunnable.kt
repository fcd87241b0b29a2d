package app.commissioning

import android.app.Activity
import android.content.Context
import android.view.View
import android.webkit.WebView
import androidx.emoji2.text.EmojiCompatInitializer
import androidx.emoji2.text.l_2
import androidx.fragment.app.SpecialEffectsController
import app.config.ConfigUpdateHandler
import app.perf.MetricDispatcher
import app.perf.session.SessionInfo
import app.result.Result2
import app.tasks.PendingTask
import app.tasks.TaskSource
import app.ui.AssetWebViewClient
import app.ui.WebViewReadyListener
import app.ui.base.CallbackHandler
import app.ui2.runOnUiThreadSafe
import util.CollectionUtils
import com.google.firebase.crashlytics.internal.common.J_2
import com.google.firebase.perf.session.SessionManager
import com.google.firebase.perf.v1.ApplicationProcessState
import com.google.firebase.perf.v1.NetworkRequestMetric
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
import retrofit2.`i_2$a_2$a`
import retrofit2.e_2
import retrofit2.v_2

/**
 * Runs one of several deferred actions, selected by [kind], on the given arguments.
 */
class DispatchRunnable(
    private val target: Any?,
    private val arg1: Any?,
    private val arg2: Any?,
    private val kind: Int,
) : Runnable {

    /**
     * Each kind casts target, arg1 and arg2 to fixed types. Arguments of the wrong type throw
     * ClassCastException only when run, not when constructed.
     */
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        when (kind) {
            0 -> {
                (target as ControlUnitCommissioner).let {
                    // The unit is stamped before the save so the stored copy carries the new
                    // modification time.
                    val modificationTime = Date()
                    val controlUnit = arg1 as ControlUnit
                    controlUnit.lastModificationTime = modificationTime
                    try {
                        it.storage.saveControlUnit(controlUnit)
                    } catch (e: StorageServiceException) {
                        // A failed save is only logged. onStart still runs, so commissioning
                        // continues with an unsaved unit.
                        Logger.log(Logger.LogType.ERROR, "Failed to save control unit's location info.")
                    }
                    (arg2 as SensorController.Callback).onStart()
                }
            }
            1 -> {
                val context = arg1 as Context
                val session = arg2 as SessionInfo
                SessionManager.b(target as SessionManager, context, session)
            }
            2 -> {
                (target as MetricDispatcher).apply {
                    // Kinds 2, 3 and 4 differ only in the metric type taken from arg1. Each is
                    // dispatched with the process state from arg2.
                    val builder = com.google.firebase.perf.v1.g_2.I()
                    builder.r()
                    com.google.firebase.perf.v1.g_2.D(builder.d, arg1 as com.google.firebase.perf.v1.f_2)
                    dispatch(builder, arg2 as ApplicationProcessState)
                }
            }
            3 -> {
                (target as MetricDispatcher).apply {
                    val builder = com.google.firebase.perf.v1.g_2.I()
                    builder.r()
                    com.google.firebase.perf.v1.g_2.E(builder.d, arg1 as com.google.firebase.perf.v1.i_2)
                    dispatch(builder, arg2 as ApplicationProcessState)
                }
            }
            4 -> {
                (target as MetricDispatcher).apply {
                    val builder = com.google.firebase.perf.v1.g_2.I()
                    builder.r()
                    com.google.firebase.perf.v1.g_2.F(builder.d, arg1 as NetworkRequestMetric)
                    dispatch(builder, arg2 as ApplicationProcessState)
                }
            }
            5 -> {
                with(target as ConfigUpdateHandler) {
                    handle(arg1 as String, arg2 as com.google.firebase.remoteconfig.internal.b_2)
                }
            }
            6 -> {
                val initializer = target as EmojiCompatInitializer.b_2
                val loadCallback = arg1 as androidx.emoji2.text.f_2.i_2
                val executor = arg2 as ThreadPoolExecutor
                // Any failure, including a missing font provider, goes to the load callback and
                // shuts the executor down.
                try {
                    val asyncInitializer = androidx.emoji2.text.c_2.a(initializer.a)
                        ?: throw RuntimeException("EmojiCompat font provider not available on this device.")
                    val config = asyncInitializer.a as l_2.b_2
                    // The executor is assigned while holding the config's monitor.
                    synchronized(config.d) {
                        config.f = executor
                    }
                    asyncInitializer.a.a(androidx.emoji2.text.g_2(loadCallback, executor))
                } catch (e: Throwable) {
                    loadCallback.a(e)
                    executor.shutdown()
                }
            }
            7 -> {
                val awaiting = target as MutableList<SpecialEffectsController.Operation>
                val operation = arg1 as SpecialEffectsController.Operation
                // The operation is acted on only while it is still awaited. Removing it first
                // means a second run for the same operation does nothing.
                if (awaiting.contains(operation)) {
                    awaiting.remove(operation)
                    val view = operation.c.R1
                    operation.a.b(view)
                }
            }
            8 -> {
                (target as androidx.fragment.app.d_2).apply {
                    val transitionInfo = arg2 as androidx.fragment.app.d_2.a_2
                    a.endViewTransition(arg1 as View)
                    transitionInfo.a()
                }
            }
            9 -> {
                val callable = target as Callable<*>
                val executor = arg1 as Executor
                val source = arg2 as TaskSource
                // Failure of call(), or a result that is not a PendingTask, fails the source task
                // instead of propagating.
                try {
                    (callable.call() as PendingTask<*>)
                        .addListener(executor, J_2(source, 2))
                } catch (e: Exception) {
                    source.task.setFailure(e)
                }
            }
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
                    // On both outcomes the mode is marked unavailable and handler kind 5 is posted
                    // to the UI thread.
                    presenter.offModeAvailable = false
                    it.fragment.runOnUiThreadSafe(CallbackHandler(5, presenter))
                }
            }
            11 -> {
                val view = target as WebView
                val funcName = arg1 as String
                val args = arg2 as List<*>
                // Arguments are joined with their toString and no quoting. For example, "f" with
                // [1, 2] loads "javascript:f(1,2)", so string arguments must already be JavaScript
                // literals.
                view.loadUrl("javascript:$funcName(${args.joinToString(",")})")
            }
            12 -> {
                val controlUnit = (target as Room).controlUnit
                val activity = arg1 as Activity
                val presenter = arg2 as RoomListPresenter
                // A room without a control unit skips tracking but still refreshes.
                if (controlUnit != null) {
                    AnalyticsService
                        .getInstance(activity)
                        .trackControlUnit(controlUnit)
                }
                with(presenter) {
                    // Order: refresh the view, reload the rooms, then restart scanning.
                    view.refreshRooms()
                    loadRooms()
                    startScanning()
                }
            }
            // Exactly one of the two arg1 methods runs: either with an IOException("Canceled") or
            // with the response in arg2.
            13 -> {
                (target as `i_2$a_2$a`).`this$0`.let { call ->
                    if (call.d.g()) {
                        (arg1 as e_2<Any?>).b(call, IOException("Canceled"))
                    } else {
                        (arg1 as e_2<Any?>).a(call, arg2 as v_2<Any?>)
                    }
                }
            }
            14 -> {
                val call = (target as `i_2$a_2$a`).`this$0`
                (arg1 as e_2<Any?>).b(call, arg2 as Throwable)
            }
            else -> {
                (target as AssetWebViewClient).let { client ->
                    val webView = arg2 as WebView
                    // Any kind outside 0 to 14 lands here. The error dialog reference is cleared
                    // before the listener is notified.
                    client.errorDialog = null
                    // Only a context implementing WebViewReadyListener is notified. Any other
                    // context gets nothing.
                    val context = arg1 as Context
                    (context as? WebViewReadyListener)?.onWebViewReady(webView)
                }
            }
        }
    }
}
