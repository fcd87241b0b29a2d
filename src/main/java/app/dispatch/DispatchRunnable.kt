package app.dispatch

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Trace
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import com.google.android.material.carousel.CarouselLayoutManager
import com.google.android.material.sidesheet.SideSheetBehavior
import com.google.android.material.textfield.TextInputLayout
import com.renbevia.hcl.commissioning.BioluxApp
import com.renbevia.hcl.commissioning.backup.ImportBackupActivity
import com.renbevia.hcl.commissioning.data.models.HexInt
import com.renbevia.hcl.commissioning.data.models.firmware.CUFirmware
import com.renbevia.hcl.commissioning.data.models.firmware.CUFirmwareApiResponse
import com.renbevia.hcl.commissioning.data.models.firmware.Firmware
import com.renbevia.hcl.commissioning.data.storage.LocalStorage
import com.renbevia.hcl.commissioning.details.controlunit.ControlUnitDetailsFragment
import com.renbevia.hcl.commissioning.details.controlunit.OffModeRotaryFragment
import com.renbevia.hcl.commissioning.detecting.DetectingActivity
import com.renbevia.hcl.commissioning.log.LogActivity
import com.renbevia.hcl.commissioning.log.LogListLoader
import com.renbevia.hcl.commissioning.logger.Logger
import com.renbevia.hcl.commissioning.menu.MenuActivity
import com.renbevia.hcl.commissioning.replace.CyviRiaActivity
import com.renbevia.hcl.commissioning.sensor.configuration.SensorConfigurationFragment
import com.renbevia.hcl.commissioning.splash.SplashActivity
import com.renbevia.hcl.commissioning.splash.SplashPresenter
import com.renbevia.hcl.commissioning.terms.TermsToStartAppActivity
import api.BackendService
import api.FirmwareService
import api.ZigbeeUpdateService
import app.ui.base.BaseActivity
import bundles.BundleUtils
import app.callbacks.CallbackDispatcher
import app.common.LanguagePreferences
import app.common.NavigationHelper
import converter.JsonConverterFactory
import app.databinding.SearchBindingBase
import app.databinding.TimetableBackupBaseBinding
import app.databinding.TimetableDetailBaseBinding
import deeplink.DeepLinkRequest
import endicons.DropdownIconDelegate
import endicons.IconDelegate
import app.commissioning.callbacks.FirmwareCache
import graphics.BufferUtils
import graphics.TypefaceFactory
import navutils.NavigationUtils
import network.ApiHelper
import network.AppInterceptor
import scheduler.JobRunner
import scheduling.DeferredAction
import streams.StreamUtils
import timing.DurationChecks
import app.ui.JsonUtils
import app.ui2.EditTextUtils
import workers.WorkTask
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.util.Arrays
import java.util.Date
import java.util.concurrent.TimeUnit
import okhttp3.internal.cache.DiskLruCache

/**
 * Runs one of several unrelated tasks, chosen by kind. Each branch casts target to the type that
 * branch expects, so a target of the wrong type throws ClassCastException when run. Any kind
 * outside 0 to 28 is handled by the final branch and must carry a SplashPresenter.
 */
class DispatchRunnable(val kind: Int, val target: Any) : Runnable {
    @Suppress("deprecation")
    override fun run() {
        when (kind) {
            0 -> (target as Activity).run {
                // A finishing activity is left alone, so nothing is rebuilt on its way out.
                if (isFinishing) return
                val version = Build.VERSION.SDK_INT
                // From API 28 the plain recreate() is used directly; the reflective path below
                // only runs on older releases.
                if (version >= 28) {
                    recreate()
                    return
                }
                val isOorO = version == 26 || version == 27
                // Any path that cannot relaunch through the activity thread falls back to recreate()
                run attempt@{
                    // On API 26 and 27 the relaunch needs the reflected method, so without it this
                    // falls straight back to recreate().
                    if (isOorO && RecreateHelper.method == null) {
                        return@attempt
                    }
                    if (RecreateHelper.stopMethod == null && RecreateHelper.legacyStopMethod == null) {
                        return@attempt
                    }
                    val token: Any
                    val mainThreadField: Any
                    val app: Application
                    val config: RecreateHelper.Callbacks
                    try {
                        // A null token or thread reference also falls back to recreate() instead
                        // of failing.
                        token = RecreateHelper.tokenField[this] ?: return@attempt
                        mainThreadField = RecreateHelper.observerField[this] ?: return@attempt
                        app = application
                        config = RecreateHelper.Callbacks(this)
                        // The callbacks are registered before anything is posted, so they are in
                        // place when the relaunch happens.
                        app.registerActivityLifecycleCallbacks(config)
                    } catch (e: Throwable) {
                        return@attempt
                    }
                    val main = RecreateHelper.handler
                    try {
                        // This is posted ahead of the relaunch call, so it runs on the main
                        // handler only after the current message finishes.
                        main.post(RecreateRunnable(config, token))
                        try {
                            if (isOorO) {
                                // The reflected call takes the token plus fixed null, zero and
                                // false arguments. Their count and order must match the method
                                // found at runtime.
                                RecreateHelper.method!!.invoke(
                                    mainThreadField,
                                    token,
                                    null,
                                    null,
                                    0,
                                    false,
                                    null,
                                    null,
                                    false,
                                    false
                                )
                            } else {
                                recreate()
                            }
                        } finally {
                            // The cleanup is posted in finally, so the lifecycle callbacks are
                            // removed even if the invoke throws.
                            main.post(ApplicationCleanupRunnable(app, config))
                        }
                        return
                    } catch (e: Throwable) {
                        // Any failure after registration still ends in the recreate() below, so
                        // the activity is always rebuilt once.
                        return@attempt
                    }
                }
                recreate()
            }
            1 -> {
                (target as CarouselLayoutManager).c1()
                return
            }
            2 -> {
                (target as DeferredAction.PendingRunnable).run {
                    // The flag is cleared before perform(), so perform() can schedule the action
                    // again.
                    `this$0`.isPending = false
                    `this$0`.perform()
                }
                return
            }
            3 -> {
                (target as BioluxApp).run {
                    // Refresh the stored firmware list and download missing firmware files
                    val firmwareCache = FirmwareCache.getInstance()
                    val appContext = applicationContext
                    // The first run loads the list from local storage and applies it before the
                    // freshness checks.
                    if (firmwareCache.storedFirmwares == null) {
                        val loaded = LocalStorage.getInstance(appContext).loadFirmwares()
                        firmwareCache.storedFirmwares = loaded
                        FirmwareCache.applyFirmwares(appContext, loaded.firmwares)
                    }
                    val stored = firmwareCache.storedFirmwares
                    run check@{
                        // A missing list or a missing timestamp does not stop the work; it jumps
                        // past the checks and forces a full refresh.
                        if (stored == null || stored.firmwares == null || firmwareCache.storedFirmwares.lastUpdateTime == null) {
                            Logger.log(Logger.LogType.DEBUG, "Firmwares are not stored or not downloaded yet.")
                            return@check
                        }
                        if (firmwareCache.storedFirmwares.firmwares.isEmpty()) {
                            Logger.log(
                                Logger.LogType.DEBUG,
                                "Firmwares are not stored of has at least one missing firmware file."
                            )
                            return@check
                        }
                        val current = firmwareCache.storedFirmwares?.firmwares
                        // An entry with no data counts as incomplete and also forces a refresh.
                        if (current != null && current.isNotEmpty() && current.any { it.data == null }) {
                            Logger.log(
                                Logger.LogType.DEBUG,
                                "Firmwares are not stored of has at least one missing firmware file."
                            )
                            return@check
                        }
                        // For example, with a 24 h interval, a list stamped 3 h ago is not
                        // refreshed.
                        if (System.currentTimeMillis() - firmwareCache.storedFirmwares.lastUpdateTime.time <
                            FirmwareCache.updateIntervalMillis
                        ) {
                            Logger.log(Logger.LogType.DEBUG, "Firmwares updated recently. No need to run update now...")
                            // This return leaves the whole task, not just the check block, so
                            // nothing below runs when the list is fresh.
                            return
                        }
                    }
                    val firmwares = firmwareCache.storedFirmwares.firmwares
                    val retrofitBuilder = retrofit2.w_2.b_2()
                    retrofitBuilder.a("https://appsbackend.example/hcl/")
                    val cacheDir = appContext.cacheDir
                    val cacheFile = File(cacheDir, "api-response-cache")
                    DiskLruCache(cacheFile, JobRunner.INSTANCE)
                    val clientBuilder = okhttp3.r_2.a_2()
                    val unit = TimeUnit.SECONDS
                    clientBuilder.t = DurationChecks.toMillis(unit)
                    clientBuilder.s = DurationChecks.toMillis(unit)
                    clientBuilder.r = DurationChecks.toMillis(unit)
                    clientBuilder.d.add(AppInterceptor(appContext))
                    retrofitBuilder.a = okhttp3.r_2(clientBuilder)
                    retrofitBuilder.c.add(JsonConverterFactory(JsonUtils.createGson()))
                    val backendService = retrofitBuilder.b().b(BackendService::class.java)
                    retrofitBuilder.a("https://appsbackend.example/hcl/firmware/")
                    val firmwareService = retrofitBuilder.b().b(FirmwareService::class.java)
                    retrofitBuilder.a("https://api.update.example/v1/zigbee/")
                    val zigbeeService = retrofitBuilder.b().b(ZigbeeUpdateService::class.java)
                    // Both the control unit list and the node list are mapped against the same
                    // files list. Nodes use the true flag.
                    val response = ApiHelper.execute(firmwareService.getFirmwares()) as CUFirmwareApiResponse?
                    val cuFirmwares: ArrayList<CUFirmware>
                    if (response != null && response.cu != null && response.files != null) {
                        cuFirmwares = ArrayList(ApiHelper.mapFirmwares(response.cu, response.files, false))
                        cuFirmwares.addAll(ApiHelper.mapFirmwares(response.nodes, response.files, true))
                    } else {
                        cuFirmwares = ArrayList()
                    }
                    val newFirmwares = ArrayList<Firmware>()
                    // Each file of a control unit firmware becomes its own Firmware entry with
                    // null data, so one entry can turn into several.
                    for (cuFirmware in cuFirmwares) {
                        for (firmwareFile in cuFirmware.files) {
                            newFirmwares.add(
                                Firmware(
                                    cuFirmware.description,
                                    firmwareFile.notes,
                                    HexInt(cuFirmware.manufacturer),
                                    HexInt(cuFirmware.model),
                                    cuFirmware.revision,
                                    cuFirmware.type,
                                    firmwareFile.name,
                                    null,
                                    firmwareFile.size,
                                    firmwareFile.hash,
                                    firmwareFile.version
                                )
                            )
                        }
                    }
                    var merged: ArrayList<Firmware> = ArrayList(newFirmwares)
                    if (firmwares != null && firmwares.isNotEmpty()) {
                        // Keep unchanged stored entries, replace changed ones and delete their old files
                        val result = ArrayList<Firmware>()
                        for (firmware in merged) {
                            val manufacturer = firmware.manufacturer
                            val model = firmware.model
                            val type = firmware.type
                            // A stored entry is matched on type, manufacturer and model only. When
                            // several match, the first one wins.
                            val existing = firmwares.firstOrNull {
                                it.type == type && it.manufacturer == manufacturer && it.model == model
                            }
                            if (existing != null) {
                                if (existing != firmware) {
                                    // Deleting the old file forces the download loop below to
                                    // fetch it again, even when the file name has not changed.
                                    appContext.deleteFile(existing.fileName)
                                    result.add(firmware)
                                } else {
                                    // An equal stored entry is kept, so the data it already holds
                                    // is carried over.
                                    result.add(existing)
                                }
                            } else {
                                result.add(firmware)
                            }
                        }
                        merged = result
                    }
                    firmwareCache.storedFirmwares.firmwares = merged
                    // The timestamp is set before saving, so a successful save also pushes back
                    // the next refresh by one interval.
                    firmwareCache.storedFirmwares.lastUpdateTime = Date()
                    try {
                        LocalStorage.getInstance(appContext).saveFirmwares(firmwareCache.storedFirmwares)
                    } catch (e: IOException) {
                        Logger.logMessage(Logger.LogType.ERROR, "Failed to save firmwares locally.")
                    }
                    // The file list is read once, before downloading. An entry counts as present
                    // when its fileName is among the app's files.
                    val storedFiles = Arrays.asList(*appContext.fileList())
                    for (firmware in merged) {
                        if (!storedFiles.contains(firmware.fileName)) {
                            val downloadRetrofitBuilder = retrofit2.w_2.b_2()
                            downloadRetrofitBuilder.a("https://appsbackend.example/hcl/")
                            val downloadCacheDir = appContext.cacheDir
                            val downloadCacheFile = File(downloadCacheDir, "api-response-cache")
                            DiskLruCache(downloadCacheFile, JobRunner.INSTANCE)
                            val downloadClientBuilder = okhttp3.r_2.a_2()
                            val downloadUnit = TimeUnit.SECONDS
                            downloadClientBuilder.t = DurationChecks.toMillis(downloadUnit)
                            downloadClientBuilder.s = DurationChecks.toMillis(downloadUnit)
                            downloadClientBuilder.r = DurationChecks.toMillis(downloadUnit)
                            downloadClientBuilder.d.add(AppInterceptor(appContext))
                            downloadRetrofitBuilder.a = okhttp3.r_2(downloadClientBuilder)
                            downloadRetrofitBuilder.c.add(JsonConverterFactory(JsonUtils.createGson()))
                            val downloadBackendService = downloadRetrofitBuilder.b().b(BackendService::class.java)
                            downloadRetrofitBuilder.a("https://appsbackend.example/hcl/firmware/")
                            val downloadFirmwareService = downloadRetrofitBuilder.b().b(FirmwareService::class.java)
                            downloadRetrofitBuilder.a("https://api.update.example/v1/zigbee/")
                            val downloadZigbeeService = downloadRetrofitBuilder.b().b(ZigbeeUpdateService::class.java)
                            // Each missing file gets its own freshly built client and services,
                            // and is saved under the entry's fileName.
                            ApiHelper.saveFile(
                                appContext,
                                ApiHelper.execute(downloadFirmwareService.downloadFirmware(firmware.urlString)) as okhttp3.x_2,
                                firmware.fileName
                            )
                        }
                    }
                    // The list is applied only after every download has been attempted.
                    FirmwareCache.applyFirmwares(appContext, firmwareCache.storedFirmwares.firmwares)
                }
                return
            }
            4 -> {
                (target as BaseActivity).run {
                    val extras = Bundle()
                    // The saved state travels in the relaunch intent's extras, so the new instance
                    // can restore it.
                    onSaveInstanceState(extras)
                    intent.putExtras(extras)
                    startActivity(intent)
                    // The same transition is set after startActivity and again after finish(), so
                    // both the enter and the exit use it.
                    overridePendingTransition(2130772016, 2130772016)
                    finish()
                    overridePendingTransition(2130772016, 2130772016)
                }
                return
            }
            5 -> {
                (target as WorkTask).run {
                    // The actual work is handed to the task executor instead of running on this
                    // thread.
                    taskExecutor.execute(CallbackDispatcher(6, this))
                }
                return
            }
            6 -> {
                (target as SideSheetBehavior.d_2).run {
                    // The flag is cleared before either branch runs.
                    b = false
                    when {
                        `this$0`.M?.isSettling() == true -> {
                            a(a)
                        }
                        `this$0`.L == 2 -> {
                            `this$0`.x(a)
                        }
                    }
                }
                return
            }
            7 -> {
                (target as IconDelegate).run {
                    setAdapter(true)
                }
                return
            }
            8 -> {
                (target as DropdownIconDelegate).run {
                    val newPopupShowingState = popup.isPopupShowing
                    setAdapter(newPopupShowingState)
                    // The state just applied is recorded, so later calls can compare against it.
                    lastPopupState = newPopupShowingState
                }
                return
            }
            9 -> {
                (target as TextInputLayout).run {
                    q.requestLayout()
                }
                return
            }
            10 -> {
                (target as ComponentActivity.c_2).run {

                    // The stored action runs at most once. It is cleared after running.
                    this@run.d?.let {
                        it.run()
                        this@run.d = null
                    }
                }
                return
            }
            11 -> {
                androidx.activity.j_2.a(target as androidx.activity.j_2)
                return
            }
            12 -> {
                target as View
                val imm = target.context.getSystemService(
                    Context.INPUT_METHOD_SERVICE
                ) as InputMethodManager
                // Flag 0 requests the keyboard with no extra show options.
                imm.showSoftInput(target, 0)
                return
            }
            13 -> {
                (target as androidx.emoji2.text.l_2.b_2).run {
                    // If h is already gone, nobody is waiting for the result, so the font fetch is
                    // skipped.
                    synchronized(d) {
                        if (h == null) {
                            return
                        }
                    }
                    try {
                        val result = d()
                        val resultCode = result.resultCode
                        if (resultCode == 2) {
                            synchronized(d) {}
                        }
                        // Any code other than 0 is raised here and reported through h.a in the
                        // catch below.
                        if (resultCode != 0) {
                            throw RuntimeException(
                                "fetchFonts result is not OK. (" +
                                        resultCode + ")"
                            )
                        }
                        val repo = try {
                            // The two trace sections are nested. Each finally ends one, inner
                            // first, even when building throws.
                            Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface")
                            val typeface = TypefaceFactory.impl.createFromFonts(a, arrayOf(result), 0)
                            val buffer = BufferUtils.mapFile(a, result.location)
                            // A missing buffer or typeface is treated as a failure, like a bad
                            // result code.
                            if (buffer == null || typeface == null) {
                                throw RuntimeException("Unable to open file.")
                            }
                            try {
                                Trace.beginSection("EmojiCompat.MetadataRepo.create")
                                androidx.emoji2.text.m_2(typeface, androidx.emoji2.text.i_2.b(buffer))
                            } finally {
                                Trace.endSection()
                            }
                        } finally {
                            Trace.endSection()
                        }
                        synchronized(d) {
                            // Success and failure are both delivered under the lock on d, and h
                            // may have been cleared meanwhile.
                            h?.b(repo)
                        }
                        // b() runs on both the success and the failure path.
                        b()
                    } catch (e: Throwable) {
                        synchronized(d) {
                            h?.a(e)
                        }
                        b()
                    }
                }
                return
            }
            14 -> {
                target as Fragment
                target.run {

                    a2.y.b(q)
                    // q is cleared after being handed over, so it is not passed twice.
                    q = null
                }
                return
            }
            15 -> StreamUtils.close(target as InputStream)

            16 -> {
                (target as com.airbnb.lottie.w_2).d()
                return
            }
            17 -> {
                com.journeyapps.barcodescanner.d_2.a(
                    (target as com.journeyapps.barcodescanner.d_2.c).`this$0`
                )
                return
            }
            18 -> {
                target as ImportBackupActivity

                // Nothing happens when no presenter is attached.
                target.backupPresenter?.run {

                    NavigationHelper.goBack(view.getHostActivity(), false)
                }

            }

            19 -> (target as ControlUnitDetailsFragment).run {
                setOverriddenOffMode()
            }

            20 -> (target as OffModeRotaryFragment).run {
                overriddenOffMode = null
            }

            // Navigate up, rebuilding the back stack when the activity was opened from a deep link
            21 -> (target as SensorConfigurationFragment).run {
                val navController = NavigationUtils.getNavController(this)
                // Otherwise p() below handles going up.
                if (navController.h() == 1) {
                    val activity = navController.b
                    val intent = activity?.intent
                    val extras = intent?.extras
                    val deepLinkIds = extras?.getIntArray(
                        "android-support-nav:controller:deepLinkIds"
                    )
                    // Without deep link ids, this walks from the current destination up through
                    // its parents. It stops at the first parent whose Y differs from the child's
                    // id.
                    if (deepLinkIds == null) {
                        val currentDestination = navController.g()!!
                        var childId = currentDestination.L
                        var parent: androidx.navigation.m_2? = currentDestination.d
                        while (parent != null) {
                            if (parent.Y != childId) {
                                val args = Bundle()
                                // The launch intent and its matched arguments are forwarded only
                                // when the intent carries data.
                                if (activity != null && activity.intent != null && activity.intent.data != null) {
                                    args.putParcelable(
                                        "android-support-nav:controller:deepLinkIntent",
                                        activity.intent
                                    )
                                    val graph = navController.k(navController.g)
                                    val match = graph.u(DeepLinkRequest(activity.intent), true, true, graph)
                                    if (match?.d != null) {
                                        args.putAll(match.c.e(match.d))
                                    }
                                }
                                val builder = androidx.navigation.k_2(navController)
                                val destinations = builder.d
                                destinations.clear()
                                // The new task starts at that parent alone, replacing any
                                // destinations already in the builder.
                                destinations.add(androidx.navigation.k_2.a_2(parent.L, null))
                                if (builder.c != null) {
                                    builder.c()
                                }
                                builder.b.putExtra("android-support-nav:controller:deepLinkExtras", args)
                                builder.a().e()
                                // This activity finishes after starting the rebuilt task. If no
                                // parent qualifies, nothing happens.
                                activity?.finish()
                                return
                            }
                            childId = parent.L
                            parent = parent.d
                        }
                        return
                    }
                    if (navController.f) {
                        val launchIntent = activity!!.intent
                        val launchExtras = launchIntent.extras!!
                        val deepLinkArray = launchExtras.getIntArray(
                            "android-support-nav:controller:deepLinkIds"
                        )!!
                        val deepLinkList = deepLinkArray.toMutableList()
                        val deepLinkArgs = launchExtras.getParcelableArrayList<Bundle>(
                            "android-support-nav:controller:deepLinkArgs"
                        )
                        // The last id and its arguments belong to the current destination. They
                        // are dropped so the rest forms the up path.
                        var destinationId = deepLinkList.removeLast()
                        deepLinkArgs?.removeLast()
                        if (deepLinkList.isNotEmpty()) {
                            val startDestination = NavController.e(
                                destinationId,
                                navController.i(), false
                            )
                            if (startDestination is androidx.navigation.m_2) {
                                // A graph id is resolved through a_2.a to its L before the
                                // comparison.
                                destinationId = androidx.navigation.m_2.a_2.a(startDestination).L
                            }
                            val currentDestination = navController.g()
                            // The task is rebuilt only when the resolved id matches the current
                            // destination.
                            if (
                                currentDestination != null

                                && destinationId == currentDestination.L
                            ) {
                                val builder = androidx.navigation.k_2(navController)
                                val args = BundleUtils.of(
                                    Pair(
                                        "android-support-nav:controller:deepLinkIntent",
                                        launchIntent
                                    )
                                )

                                val bundle = launchExtras.getBundle(
                                    "android-support-nav:controller:deepLinkExtras"
                                )
                                if (bundle != null) {
                                    args.putAll(bundle)
                                }
                                builder.b.putExtra("android-support-nav:controller:deepLinkExtras", args)
                                // The argument bundles line up by index with the remaining ids,
                                // and a missing list gives null arguments.
                                deepLinkList.forEachIndexed { index, destId ->
                                    val destArgs = deepLinkArgs?.get(index)
                                    builder.d.add(androidx.navigation.k_2.a_2(destId, destArgs))
                                    if (builder.c != null) {
                                        builder.c()
                                    }
                                }
                                builder.a().e()
                                activity.finish()
                            }
                        }
                    }
                } else {
                    navController.p()
                }
            }

            22 -> {
                (target as TimetableDetailBaseBinding).run {
                    EditTextUtils.showKeyboard(timetableName)
                }
            }
            23 -> {
                (target as TimetableBackupBaseBinding).run {
                    EditTextUtils.showKeyboard(timetableName)
                }
            }
            24 -> {
                (target as LogActivity).run {
                    this.finish()
                }
            }
            25 -> {
                (target as LogListLoader).run {
                    listener.onEntriesLoaded(entries)
                }
            }
            26 -> {
                (target as MenuActivity).run {
                    setResultAndFinish()
                }
            }
            27 -> {
                NavigationHelper.goBack(target as CyviRiaActivity, false)
            }
            28 -> {
                (target as SearchBindingBase).run {
                    EditTextUtils.showKeyboard(timetableName)
                }
            }
            else -> {
                (target as SplashPresenter).run {
                    // A missing flag counts as not accepted, so a first launch always goes to the
                    // terms screen.
                    if (!LanguagePreferences.getInstance(view.activity).preferences
                            .getBoolean("isTermsAccepted", false)
                    ) {
                        // Both branches launch with the same flags and differ only in the target
                        // screen.
                        NavigationHelper.launch(view as SplashActivity, TermsToStartAppActivity::class.java, true, false)
                    } else {
                        NavigationHelper.launch(view as SplashActivity, DetectingActivity::class.java, true, false)
                    }
                }
            }
        }
    }
}
