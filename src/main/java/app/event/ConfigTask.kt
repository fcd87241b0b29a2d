/*
 * Runs one of many unrelated deferred actions from a single Runnable. The constructor stores a
 * receiver (target), a branch number (taskId) and one argument, and run() picks a branch by
 * taskId, casts target and argument to the types that branch expects, and acts on them. Branches 0
 * to 4 fan player events out to listeners. The other branches hand fonts, job parameters, metrics,
 * payloads and runnables to their owners, update fragments and views, read a BLE characteristic,
 * build a barcode scan result, or fetch device details and menu pages over HTTP. The casts are not
 * checked against taskId, so a caller must pair each id with the matching target and argument
 * types, or run() throws ClassCastException.
 */
package app.event

import api.gson.GsonConverterFactory
import app.api.AppApi
import app.api.FirmwareApi
import app.api.ZigbeeApi
import app.databinding.MenuListBinding
import app.dispatch.Dispatcher
import app.dispatch.Payload
import app.http.HttpTimeouts
import loader.LoaderDialogFragment
import app.pdfview.PdfPageAdapter
import app.pdfview.PdfPresenter
import app.pdfview.ViewTask
import androidx.core.content.res.ResourcesCompat
import app.result.Result2
import app.settings.PrefsCache
import app.tracker.Tracker
import app.ui.FileUtils
import app.ui.JsonUtils
import app.ui.isOnline
import app.ui2.runOnUiThreadSafe
import app.uimodel.RoomTimetableItem
import util.CollectionUtils
import firmware.FirmwareInterceptor
import firmware.FirmwareUtils
import firmware.ResponseCallback

import android.app.Activity
import android.app.job.JobParameters
import android.bluetooth.BluetoothGattCharacteristic
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.YuvImage
import android.graphics.pdf.PdfRenderer
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Process
import android.os.StrictMode
import android.util.Log
import android.view.inputmethod.InputMethodManager

import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedDispatcher
import androidx.fragment.app.strictmode.Violation
import androidx.profileinstaller.ProfileInstallerInitializer

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.firebase.concurrent.DelegatingScheduledFuture
import com.google.firebase.perf.metrics.AppStartTrace
import com.google.firebase.perf.v1.ApplicationProcessState
import com.google.firebase.perf.v1.TraceMetric
import com.google.zxing.ResultMetadataType
import com.journeyapps.barcodescanner.CaptureManager
import com.renbevia.hcl.commissioning.R
import com.renbevia.hcl.commissioning.communication.blemanager.BLEUuids
import com.renbevia.hcl.commissioning.communication.blemanager.GattConnection
import com.renbevia.hcl.commissioning.data.commissioning.CommissioningException
import com.renbevia.hcl.commissioning.data.device.DeviceDetailRepository
import com.renbevia.hcl.commissioning.data.device.DeviceListTask
import com.renbevia.hcl.commissioning.data.models.Timetable
import com.renbevia.hcl.commissioning.details.controlunit.OffModeRotaryFragment
import com.renbevia.hcl.commissioning.details.luminaire.LuminaireDetailsPresenter
import com.renbevia.hcl.commissioning.logger.Logger
import com.renbevia.hcl.commissioning.room.details.RoomDetailsPresenter
import com.renbevia.hcl.commissioning.room.details.RoomDetailsTimerHandler
import com.renbevia.hcl.commissioning.room.details.RoomDetailsCreateRoomFragment
import com.renbevia.hcl.commissioning.room.details.RoomDetailsRegularFragment
import com.renbevia.hcl.commissioning.timetable.detail.TimetableDetailFragment
import com.renbevia.hcl.commissioning.timetable.list.TimetableListFragment
import com.renbevia.hcl.commissioning.view.BioluxEditText
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlaybackQuality
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlaybackRate
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlayerError
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlayerState

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.Random
import java.util.concurrent.Callable
import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.Cache

import retrofit2.Retrofit

/**
 * Runnable that performs one of several deferred actions, selected by [taskId],
 * on [target] with [argument].
 */
class ConfigTask(
    @JvmField final val target: Any,
    @JvmField final val taskId: Int,
    @JvmField final val argument: Any
) : Runnable {
    /**
     * run() does not switch threads itself. It runs on whichever thread executes this Runnable,
     * and only some branches pass work elsewhere, through a Handler, runOnUiThread,
     * runOnUiThreadSafe, an enqueued call or a dispatch queue.
     */
    public override fun run() {
        // Any taskId outside 0 to 28 reaches the else branch, so an unknown id is not ignored. Its
        // target is cast to PdfPresenter, and the cast fails if target is some other type.
        when (taskId) {
            0 -> {
                val dispatcher = target as PlayerEventDispatcher
                // Both casts happen before the loop, so a wrong argument type throws before any
                // listener is notified.
                val quality = argument as PlaybackQuality
                val host = dispatcher.host
                // Every listener is called in iteration order with the same host.getInstance().
                // Branches 1 to 4 follow the same pattern.
                for (listener in host.listeners) {
                    listener.onPlaybackQualityChange(host.getInstance(), quality)
                }
            }
            1 -> {
                val dispatcher = target as PlayerEventDispatcher
                val rate = argument as PlaybackRate
                val host = dispatcher.host
                for (listener in host.listeners) {
                    listener.onPlaybackRateChange(host.getInstance(), rate)
                }
            }
            2 -> {
                val dispatcher = target as PlayerEventDispatcher
                // In branch 2 the argument must be a String video id, and each listener receives
                // that same String.
                val videoId = argument as String
                val host = dispatcher.host
                for (listener in host.listeners) {
                    listener.onVideoId(host.getInstance(), videoId)
                }
            }
            3 -> {
                val dispatcher = target as PlayerEventDispatcher
                val error = argument as PlayerError
                val host = dispatcher.host
                for (listener in host.listeners) {
                    listener.onError(host.getInstance(), error)
                }
            }
            4 -> {
                val dispatcher = target as PlayerEventDispatcher
                val state = argument as PlayerState
                val host = dispatcher.host
                for (listener in host.listeners) {
                    listener.onStateChange(host.getInstance(), state)
                }
            }
            // Branch 5 delivers an already loaded Typeface to the callback on the thread running
            // this task.
            5 -> {
                val callback = target as ResourcesCompat.FontCallback
                val tf = argument as Typeface
                callback.onFontRetrieved(tf)
            }
            6 -> {
                val cache = target as PrefsCache
                val ctx = argument as Context?
                if (cache.prefs == null && ctx != null) {
                    cache.prefs = ctx.getSharedPreferences("FirebasePerfSharedPrefs", 0)
                }
            }
            7 -> {
                val service = target as JobInfoSchedulerService
                val params = argument as JobParameters
                // Passing false to jobFinished tells JobScheduler that the job is done and should
                // not be rescheduled.
                service.jobFinished(params, false)
            }
            8 -> {
                val trace = target as AppStartTrace
                // The builder is built only when the task runs, so the metric carries whatever was
                // set on it up to that moment. It is then logged with the FOREGROUND_BACKGROUND
                // process state.
                val b = (argument as TraceMetric.Builder).build()
                trace.transportManager.log(b, ApplicationProcessState.FOREGROUND_BACKGROUND)
            }
            9 -> {
                val dispatcher = target as Dispatcher
                val pair = argument as Payload
                // The payload's two parts are passed to dispatch separately, first then second.
                dispatcher.dispatch(pair.first, pair.second)
            }
            10 -> {
                val presenter = target as LuminaireDetailsPresenter
                val ex = argument as CommissioningException
                val view = presenter.view
                // The loader is hidden before anything is logged or shown, so the loading view
                // does not stay over the error toast.
                view.hideLoader()
                Logger.logSimple(Logger.LogType.ERROR, "Failed to delete node.")
                // The fallback label depends on the node's hardware: the sensor label for sensor
                // hardware, the lamp label for any other hardware, and the unknown-name label when
                // the node or its hardware is null.
                val h = presenter.node?.hardware
                val label =
                    CollectionUtils.resolveString(if (h != null) (if (h.isSensor()) R.string.device_details_sensor_node else R.string.device_details_lamp_node) else R.string.deleted_nodes_unknown_name)
                // The exception's own message wins. Only a null or empty message is replaced: an
                // exception whose message is "Timeout" is shown as "Timeout", while one with an
                // empty message shows the delete-fail string formatted with the label.
                var msg = ex.message
                if (msg == null || msg.length == 0) {
                    msg = view.activity.getString(R.string.luminaire_details_delete_fail, label)
                }
                view.showToast(msg)
            }
            11 -> {
                val activity = target as ComponentActivity
                val dispatcher = argument as OnBackPressedDispatcher
                // The observer acts only on ON_CREATE. At that event it gives the activity's
                // onBackInvokedDispatcher to the OnBackPressedDispatcher, and every other
                // lifecycle event is ignored.
                val callback =
                    androidx.lifecycle.LifecycleEventObserver { source, event -> if (event == androidx.lifecycle.Lifecycle.Event.ON_CREATE) dispatcher.setOnBackInvokedDispatcher((source as ComponentActivity).onBackInvokedDispatcher) }
                // The observer built from dispatcher and activity is added to the activity's
                // lifecycle.
                activity.lifecycle.addObserver(callback)
            }
            // Branch 12 only enqueues. Whether and when r runs is decided by q, not by this task.
            12 -> {
                @Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE") val q = target as androidx.lifecycle.DispatchQueue
                val r = argument as Runnable
                // r is passed straight through to q's enqueue.
                @Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE") q.enqueue(r)
            }
            // The delay is nextInt(max(1000, 1)) plus 5000, so the posted task runs between 5000
            // and 5999 ms after this branch runs. For example, a draw of 437 gives 5437 ms. API 28
            // and above get their Handler from ProfileInstallerInitializer.Handler28Impl; older levels use a
            // plain Handler on the main looper.
            13 -> {
                val installer = target as ProfileInstallerInitializer
                val handler: Handler
                if (Build.VERSION.SDK_INT >= 28) {
                    @Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE") handler = ProfileInstallerInitializer.Handler28Impl.createAsync(Looper.getMainLooper())
                } else {
                    val looper = Looper.getMainLooper()
                    handler = Handler(looper)
                }
                val rand1 = Random()
                val rand2 = Math.max(1000, 1)
                val delay = rand1.nextInt(rand2)
                // The posted Runnable captures this Context, so the context stays referenced until
                // the delayed background write has run.
                val context = argument as Context
                handler.postDelayed(
                    Runnable { @Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE") ProfileInstallerInitializer.writeInBackground(context) },
                    (delay + 5000).toLong()
                )
            }
            14 -> {
                val tpe = target as com.google.firebase.concurrent.CustomThreadFactory
                // The priority and the StrictMode policy are applied to the current thread before
                // r runs, so r executes with them. They are not restored afterwards, so they stay
                // in effect on this thread.
                Process.setThreadPriority(tpe.priority)
                val policy = tpe.policy
                if (policy != null) {
                    StrictMode.setThreadPolicy(policy)
                }
                val r = argument as Runnable
                r.run()
            }
            // Exactly one of set(result) or setException(exception) is called. Only Exception is caught, so an
            // Error thrown by call() propagates, and neither is called.
            15 -> {
                val task = target as Callable<*>
                // The Completer is cast with an Any? type argument, so it accepts whatever call()
                // returns, including null.
                val sms = argument as DelegatingScheduledFuture.Completer<Any?>
                try {
                    val result = task.call()
                    sms.set(result)
                } catch (exception: Exception) {
                    sms.setException(exception)
                }

            }
            // The image is captured and saved only when manager.returnBarcodeImagePath is true. All other extras are
            // added regardless.
            16 -> {
                // Branch 16 builds the scan-result Intent from the barcode, returns it to the
                // capture activity as RESULT_OK, and closes the capture screen.
                val manager = target as CaptureManager
                val barcode = argument as com.journeyapps.barcodescanner.BarcodeResult
                var barcodeImagePath: String? = null
                @Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE") if (manager.returnBarcodeImagePath) {
                    val source = barcode.sourceData
                    val width = source.dataWidth
                    val height = source.dataHeight
                    // The rectangle spans the whole frame, from (0, 0) to the frame's width and
                    // height, so the entire image is converted.
                    val rect = Rect(0, 0, width, height)
                    val yuvImage = YuvImage(
                        source.data, source.imageFormat, source.dataWidth, source.dataHeight, null
                    )
                    val stream = ByteArrayOutputStream()
                    // The raw YUV frame is first compressed to JPEG at quality 90, because
                    // BitmapFactory decodes compressed images. Decoding with inSampleSize 2 then
                    // halves each dimension, so a 1920 by 1080 frame becomes a 960 by 540 bitmap.
                    yuvImage.compressToJpeg(rect, 90, stream)
                    val jpegData = stream.toByteArray()
                    val options = BitmapFactory.Options()
                    options.inSampleSize = 2
                    val decoded = BitmapFactory.decodeByteArray(jpegData, 0, jpegData.size, options)
                    var bitmap: Bitmap = decoded
                    // The bitmap is rotated by source.rotation degrees only when it is nonzero.
                    // Otherwise the decoded bitmap is used as is.
                    if (source.rotation != 0) {
                        val m = Matrix()
                        m.postRotate(source.rotation.toFloat())
                        // createBitmap with the rotation matrix returns a new bitmap. For 90 or
                        // 270 degrees its width and height are swapped, so 960 by 540 becomes 540
                        // by 960.
                        bitmap = Bitmap.createBitmap(
                            bitmap, 0, 0, bitmap.width, bitmap.height, m, false /* filter */
                        )

                    }
                    try {
                        // createTempFile adds a unique part between the prefix and the .jpg
                        // suffix, so repeated scans do not overwrite each other's images in the
                        // cache directory. The bitmap is then written at JPEG quality 100.
                        val file = File.createTempFile("barcodeimage", ".jpg", manager.activity.cacheDir)
                        val outputStream = FileOutputStream(file)
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
                        outputStream.close()
                        barcodeImagePath = file.absolutePath
                    } catch (e: IOException) {
                        Log.w(
                            "g",
                            "Unable to create temporary file and store bitmap! $e"
                        )
                    }
                }
                val intent = Intent("com.google.zxing.client.android.SCAN")
                intent.addFlags(524288)
                intent.putExtra("SCAN_RESULT", barcode.result.text)
                intent.putExtra(
                    "SCAN_RESULT_FORMAT", barcode.result.barcodeFormat.toString()
                )
                // The raw bytes are added only when they are present and non-empty, so an empty
                // array adds no extra.
                val rawBytes = barcode.result.rawBytes
                if (rawBytes != null) {
                    if (rawBytes.size > 0) {
                        intent.putExtra("SCAN_RESULT_BYTES", rawBytes)
                    }
                }
                val metadata = barcode.result.resultMetadata
                if (metadata != null) {
                    // Each metadata extra is added only when its key is present. The UPC/EAN
                    // extension is stored as its toString() text.
                    if (metadata.containsKey(ResultMetadataType.UPC_EAN_EXTENSION)) {
                        intent.putExtra(
                            "SCAN_RESULT_UPC_EAN_EXTENSION",
                            metadata[ResultMetadataType.UPC_EAN_EXTENSION].toString()
                        )
                    }
                    // The orientation may be any Number and is narrowed to Int, so a stored 90L
                    // becomes 90.
                    val orientation = metadata[ResultMetadataType.ORIENTATION] as Number?
                    if (orientation != null) {
                        intent.putExtra("SCAN_RESULT_ORIENTATION", orientation.toInt())
                    }
                    val ecLevel = metadata[ResultMetadataType.ERROR_CORRECTION_LEVEL] as String?
                    if (ecLevel != null) {
                        intent.putExtra("SCAN_RESULT_ERROR_CORRECTION_LEVEL", ecLevel)
                    }
                    // Byte segments become numbered extras starting at 0. For example, two
                    // segments produce keys ending in _0 and _1.
                    val segments = metadata[ResultMetadataType.BYTE_SEGMENTS] as Iterable<ByteArray>?
                    if (segments != null) {
                        var i = 0
                        for (segment in segments) {
                            intent.putExtra("SCAN_RESULT_BYTE_SEGMENTS_" + i, segment)
                            i++
                        }
                    }
                }
                // The image path is added last and only when the temp file was written.
                if (barcodeImagePath != null) {
                    intent.putExtra("SCAN_RESULT_IMAGE_PATH", barcodeImagePath)
                }
                // The result is set before closeAndFinish() is called.
                @Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE") manager.activity.setResult(Activity.RESULT_OK, intent)
                @Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE") manager.closeAndFinish()
            }
            17 -> {
                val connection = target as GattConnection
                val characteristic = argument as BluetoothGattCharacteristic
                // readCharacteristic returns false when the read cannot be started. In that case
                // the data callback for the matching characteristic receives null at once instead
                // of a value. A characteristic that matches neither UUID gets no callback at all.
                val initResult = connection.gatt.readCharacteristic(characteristic)
                if (!initResult) {
                    if (characteristic.uuid.equals(BLEUuids.notifyUuid)) {
                        connection.dataCallback.onSimpleData(null)
                    } else if (characteristic.uuid.equals(BLEUuids.otaNotifyUuid)) {
                        connection.dataCallback.onOtaData(null)
                    }
                }
            }
            18 -> {
                val presenter = target as DeviceDetailRepository
                val context = argument as Context
                // When offline, the branch logs an error and returns. No request is made and no
                // DeviceListTask is created.
                if (!isOnline(context)) {
                    Logger.logError(
                        Logger.LogType.ERROR,
                        "Network is not available to download device details information from API."
                    )
                    return
                }
                // The Retrofit setup uses an OkHttpClient with write, read and connect timeouts
                // from HttpTimeouts.fromUnit(SECONDS) and a FirmwareInterceptor on every request.
                // Responses are converted with Gson through JsonUtils.gson.
                val builder = Retrofit.Builder()
                    .baseUrl("https://apps-backend.example/hcl/")
                val cacheDir = File(context.cacheDir, "api-response-cache")
                Cache(
                    cacheDir,
                    10L * 1024 * 1024
                )
                val clientBuilder = OkHttpClient.Builder()
                val unit: TimeUnit = TimeUnit.SECONDS
                @Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE") clientBuilder.writeTimeout = HttpTimeouts.fromUnit(unit)
                @Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE") clientBuilder.readTimeout = HttpTimeouts.fromUnit(unit)
                @Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE") clientBuilder.connectTimeout = HttpTimeouts.fromUnit(unit)
                val firmwareInterceptor = FirmwareInterceptor(context)
                clientBuilder.addInterceptor(firmwareInterceptor)
                val client = clientBuilder.build()
                builder.client(client)
                val gsonConverterFactory = GsonConverterFactory(JsonUtils.gson)
                builder.addConverterFactory(gsonConverterFactory)
                val retrofit = builder.build()
                val api = retrofit.create(AppApi::class.java)
                // The same builder is reused with new base URLs. Each build() returns a separate
                // Retrofit instance, so the api created earlier keeps the first base URL.
                builder.baseUrl("https://apps-backend.example/hcl/firmware/")
                val retrofitFirmware = builder.build()
                val apiFirmware = retrofitFirmware.create(FirmwareApi::class.java)
                builder.baseUrl("https://update-api.example/v1/zigbee/")
                val retrofitZigbee = builder.build()
                val apiZigbee = retrofitZigbee.create(ZigbeeApi::class.java)

                val manager = DeviceListTask(presenter, context)
                // The call is enqueued, so it runs asynchronously and its response goes to a
                // ResponseCallback that wraps the DeviceListTask. run() returns without waiting
                // for the response.
                val result = api.getDeviceDetails()
                result.enqueue(ResponseCallback(manager))
            }
            19 -> {
                val fragment = argument as OffModeRotaryFragment
                val r = target as Runnable
                // r runs before loaderDialog is cleared, so r can still reach the dialog through
                // the fragment. If r throws, loaderDialog keeps its value.
                r.run()
                fragment.loaderDialog = null
            }
            20 -> {
                val fragment = target as RoomDetailsCreateRoomFragment
                val editText = argument as BioluxEditText
                val context = fragment.context
                // The keyboard is requested only when the fragment has a context and the service is an
                // InputMethodManager. Otherwise nothing happens.
                val manager = context?.getSystemService(Context.INPUT_METHOD_SERVICE)
                val inputMethodManager = if ((manager is InputMethodManager)) manager else null
                inputMethodManager?.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
            }
            21 -> {
                // Branch 21 repeats branch 20 for the regular room fragment, under the same
                // context and service checks.
                val fragment = target as RoomDetailsRegularFragment
                val editText = argument as BioluxEditText
                val context = fragment.context
                val manager = context?.getSystemService(Context.INPUT_METHOD_SERVICE)
                val inputMethodManager = if ((manager is InputMethodManager)) manager else null
                inputMethodManager?.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
            }
            22 -> {
                val presenter = target as RoomDetailsPresenter
                val fragment = presenter.view.getFragment()
                val result = argument as Result2<*, *>
                // The fragment is read from the presenter's view on this thread. It is passed to
                // runOnUiThreadSafe together with a RoomDetailsTimerHandler that wraps the
                // presenter and the result.
                runOnUiThreadSafe(fragment, RoomDetailsTimerHandler(presenter, result))
            }
            23 -> {
                val fragment = target as TimetableDetailFragment
                val info = argument as RoomTimetableItem.EntryInfo
                val holder = fragment.viewModel
                // When the fragment has no view model, the entry is not removed and nothing
                // reports it.
                holder?.removeEntry(info.timetableEntry)
            }
            24 -> {
                val fragment = target as TimetableListFragment
                val timetable = argument as Timetable
                val holder = fragment.viewModel
                // The same null rule applies as in branch 23: without a view model, the timetable
                // stays in the database.
                if (holder != null) {
                    holder.database.removeTimetable(timetable)
                }
            }
            25 -> {
                val violation = argument as Violation
                val policy = target as String
                Log.e(
                    "FragmentStrictMode", "Policy violation with PENALTY_DEATH in $policy", violation
                )
                // The violation is logged with the policy name and then thrown. The thread running
                // this task ends with that violation unless a caller above catches it.
                throw violation
            }
            26 -> {
                val fragment = target as LoaderDialogFragment
                val r = argument as Runnable
                // r is given to runWhenReady instead of being run here, so the fragment decides
                // when r executes.
                fragment.runWhenReady(r)
            }
            27 -> {
                val r = argument as Runnable
                val guard = target as Tracker.Guard
                // The finally block releases the guard whether r returns or throws. An exception
                // from r still propagates after the release.
                try {
                    r.run()
                } finally {
                    guard.release()
                }
            }
            28 -> {
                val binding = target as MenuListBinding
                val renderer = argument as PdfRenderer
                // A new PdfPageAdapter over the renderer replaces whatever adapter pdfContainer
                // had before.
                val adapter = PdfPageAdapter(renderer)
                binding.pdfContainer.setAdapter(adapter)
            }
            else -> {
                // The default branch downloads the menu entry's page and saves it under the
                // entry's file name, then opens it. It is shown as a PDF when its text starts with
                // %PDF-, and as HTML otherwise. Failures fall back to a ViewTask with the URL:
                // mode 1 after a failed download, mode 0 after a failed open.
                val presenter = target as PdfPresenter
                val activity = argument as Activity
                val menuEntry = presenter.menuEntry
                val fileName = menuEntry.getFileName(activity)
                val url = menuEntry.getUrl(activity)
                var api: AppApi
                // The run block repeats the client setup of branch 18, and only the AppApi built
                // with the first base URL is kept in api.
                run {
                    val builder = Retrofit.Builder()
                        .baseUrl("https://apps-backend.example/hcl/")
                    val cacheDir = File(activity.cacheDir, "api-response-cache")
                    Cache(
                        cacheDir,
                        10L * 1024 * 1024
                    )
                    val clientBuilder = OkHttpClient.Builder()
                    val unit: TimeUnit = TimeUnit.SECONDS
                    @Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE") clientBuilder.writeTimeout = HttpTimeouts.fromUnit(unit)
                    @Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE") clientBuilder.readTimeout = HttpTimeouts.fromUnit(unit)
                    @Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE") clientBuilder.connectTimeout = HttpTimeouts.fromUnit(unit)
                    val firmwareInterceptor = FirmwareInterceptor(activity)
                    clientBuilder.addInterceptor(firmwareInterceptor)
                    val client = clientBuilder.build()
                    builder.client(client)
                    val gsonConverterFactory =
                        GsonConverterFactory(JsonUtils.gson)
                    builder.addConverterFactory(gsonConverterFactory)
                    val retrofit = builder.build()
                    val appApi = retrofit.create(AppApi::class.java)
                    builder.baseUrl("https://apps-backend.example/hcl/firmware/")
                    val retrofitFirmware = builder.build()
                    val apiFirmware = retrofitFirmware.create(FirmwareApi::class.java)
                    builder.baseUrl("https://update-api.example/v1/zigbee/")
                    val retrofitZigbee = builder.build()
                    val apiZigbee = retrofitZigbee.create(ZigbeeApi::class.java)
                    api = appApi
                }
                val fetchResponse = api.fetchPage(url)
                // The body may be null after the cast. The Boolean result of saveResponseToFile
                // alone decides between the open path and the download-failure path.
                val body = FirmwareUtils.getResponseBody(fetchResponse) as okhttp3.ResponseBody?
                if (FirmwareUtils.saveResponseToFile(activity, body, fileName)) {
                    Logger.logWithDetails(Logger.LogType.DEBUG, fileName + " html file downloaded.")
                    val fName = menuEntry.getFileName(activity)
                    var fileOpened: Boolean = false

                    try {
                        // The file name is looked up again and the saved file is read back as
                        // text. An empty file counts as not opened and leads to the URL fallback.
                        val text = FileUtils.readFileText(activity, fName)
                        fileOpened = text.length > 0
                        if (fileOpened) {
                            // The prefix check is case-sensitive because ignoreCase is false. A
                            // file starting with %PDF-1.4 takes the PDF path, while one starting
                            // with %pdf- is shown as HTML.
                            fileOpened = if (text.startsWith("%PDF-", false)) {
                                Logger.logWithDetails(
                                    Logger.LogType.DEBUG,
                                    "Downloaded %s file is available. It is a PDF file. Try to open it as PDF.",
                                    fName
                                )
                                // loadPdf is called on this thread. The HTML text, by contrast, is
                                // posted to the UI thread as ViewTask mode 2.
                                presenter.loadPdf(activity)
                                true
                            } else {
                                Logger.logWithDetails(
                                    Logger.LogType.DEBUG, "%s html file available. Try to show it.", fName
                                )
                                activity.runOnUiThread(ViewTask(presenter, text, 2))
                                true
                            }


                        }
                    } catch (e: IOException) {
                        // An IOException while reading the file marks it as not opened. This leads
                        // to the mode 0 URL fallback below instead of leaving run() with an
                        // exception.
                        Logger.logWithDetails(Logger.LogType.ERROR, "Failed to open %s pdf file", fName)
                        fileOpened = false
                    }

                    if (fileOpened) {
                        Logger.logWithDetails(Logger.LogType.DEBUG, fileName + " html file opened.")
                    } else {
                        Logger.logWithDetails(Logger.LogType.ERROR, "Failed to open $fileName html file")
                        activity.runOnUiThread(ViewTask(presenter, url, 0))
                    }
                } else {
                    Logger.logWithDetails(Logger.LogType.ERROR, "Failed to download $fileName html file.")
                    // When the download or save fails, nothing is read and the URL is shown
                    // through ViewTask mode 1 on the UI thread.
                    activity.runOnUiThread(ViewTask(presenter, url, 1))
                }
            }
        }
    }
}
