/*
 * Runs one of many small deferred actions chosen by an integer kind, with the object that action
 * works on passed as target. Whoever posts an instance must pair each kind with a target of the
 * type that branch casts to, or run() throws ClassCastException. The heaviest branches relaunch an
 * activity while keeping its state, and refresh the application's firmware list from the backend
 * and download any firmware files not yet on disk. The other branches forward to a library's own
 * runnable, show the keyboard, navigate back or finish a screen. Any kind outside 0 to 28 is taken
 * as a splash presenter.
 */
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
import com.renbevia.hcl.commissioning.data.storage.StorageService as LocalStorage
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
import app.callbacks.CallbackDispatcher
import app.common.LanguagePreferences
import app.common.NavigationHelper
import api.gson.GsonConverterFactory as JsonConverterFactory
import app.databinding.SearchBindingBase
import app.databinding.TimetableBackupBaseBinding
import app.databinding.TimetableDetailBaseBinding
import app.commissioning.callbacks.FirmwareCache
import androidx.navigation.fragment.NavHostFragment
import firmware.FirmwareUtils as ApiHelper
import firmware.FirmwareInterceptor as AppInterceptor
import scheduling.DeferredAction
import app.ui.JsonUtils
import app.ui2.showKeyboard
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.util.Arrays
import java.util.Date
import java.util.concurrent.TimeUnit
import okhttp3.Cache

/**
 * Holds no state beyond the two constructor values, so one instance can be posted more than once
 * and repeats the same action each time.
 */
class DispatchRunnable(val kind: Int, val target: Any) : Runnable {
    @Suppress("deprecation")
    override fun run() {
        // Most branches end in an explicit return; those that do not simply fall out of the when,
        // and the effect is the same.
        when (kind) {
            0 -> (target as Activity).run {
                // An activity that is already finishing is left alone, so no new instance is
                // started for it.
                if (isFinishing) return
                val version = Build.VERSION.SDK_INT
                // From API 28 the platform recreate() is used directly and none of the reflective
                // steps below run.
                if (version >= 28) {
                    recreate()
                    return
                }
                // On API 26 and 27 the relaunch goes through RecreateHelper.method instead of
                // recreate(); below 26 recreate() is still called, but wrapped by the same
                // lifecycle callbacks.
                val isOorO = version == 26 || version == 27
                // Any path that cannot relaunch through the activity thread falls back to recreate()
                run attempt@{
                    // Without the reflected relaunch method, API 26 and 27 cannot take the
                    // reflective path, so control drops to the plain recreate() at the end.
                    if (isOorO && RecreateHelper.method == null) {
                        return@attempt
                    }
                    // At least one of the two stop methods must have been found by RecreateHelper;
                    // if both are null the reflective path is skipped.
                    if (RecreateHelper.stopMethod == null && RecreateHelper.legacyStopMethod == null) {
                        return@attempt
                    }
                    val token: Any
                    val mainThreadField: Any
                    val app: Application
                    val config: RecreateHelper.Callbacks
                    try {
                        // Both values are read from this activity through RecreateHelper; a null
                        // from either means the relaunch cannot be addressed, so the fallback is
                        // used.
                        token = RecreateHelper.tokenField[this] ?: return@attempt
                        mainThreadField = RecreateHelper.observerField[this] ?: return@attempt
                        app = application
                        config = RecreateHelper.Callbacks(this)
                        // The callbacks are registered before anything is posted or invoked, so
                        // they are in place for the relaunch; any throw while reading the fields
                        // or registering sends control to the fallback.
                        app.registerActivityLifecycleCallbacks(config)
                    } catch (e: Throwable) {
                        return@attempt
                    }
                    val main = RecreateHelper.handler
                    try {
                        // The callbacks and token are posted to RecreateHelper.handler before the
                        // relaunch call is made, so that runnable is queued ahead of the cleanup
                        // posted below.
                        main.post(RecreateRunnable(config, token))
                        try {
                            if (isOorO) {
                                // Invoked on the object read through observerField, with the
                                // activity token first and fixed values for the remaining nine
                                // arguments.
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
                                // Reached only below API 26, since API 28 and up returned earlier
                                // and 26 and 27 take the branch above.
                                recreate()
                            }
                        } finally {
                            // The finally posts the cleanup for the application and callbacks even
                            // when the relaunch call throws; in that case the outer catch then
                            // falls through, so recreate() still runs after the cleanup has been
                            // queued.
                            main.post(ApplicationCleanupRunnable(app, config))
                        }
                        // A relaunch that did not throw returns here and never reaches the
                        // fallback.
                        return
                    } catch (e: Throwable) {
                        return@attempt
                    }
                }
                // Every return@attempt above ends here, so the activity is still recreated
                // whenever the reflective path is unavailable or fails.
                recreate()
            }
            1 -> {
                (target as CarouselLayoutManager).run { carouselAlignment = carouselAlignment } // refreshes the keylines
                return
            }
            2 -> {
                (target as DeferredAction.PendingRunnable).run {
                    // The pending flag is cleared before perform() is called, so the outer object
                    // is already marked not pending while it performs.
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
                    // The firmware list is loaded from local storage only on the first run after
                    // the cache is empty; the loaded entries are then filled from the files
                    // already on disk.
                    if (firmwareCache.storedFirmwares == null) {
                        val loaded = LocalStorage.getInstance(appContext).locallyStoredFirmwares
                        firmwareCache.storedFirmwares = loaded
                        FirmwareCache.restoreFromFiles(appContext, loaded.firmwares)
                    }
                    val stored = firmwareCache.storedFirmwares
                    // Every return@check in this block means that the update must go ahead; the
                    // only way out of the whole task here is the early return when the list is
                    // still fresh.
                    run check@{
                        // No stored list, no entries or no update time all count as never
                        // downloaded, so the refresh runs.
                        if (stored == null || stored.firmwares == null || firmwareCache.storedFirmwares.lastUpdateTime == null) {
                            Logger.log(Logger.LogType.DEBUG, "Firmwares are not stored or not downloaded yet.")
                            return@check
                        }
                        // An empty list counts as missing firmware, so the refresh runs.
                        if (firmwareCache.storedFirmwares.firmwares.isEmpty()) {
                            Logger.log(
                                Logger.LogType.DEBUG,
                                "Firmwares are not stored of has at least one missing firmware file."
                            )
                            return@check
                        }
                        val current = firmwareCache.storedFirmwares?.firmwares
                        // An entry with no data is taken as a firmware file that has not been
                        // loaded, which also forces a refresh.
                        if (current != null && current.isNotEmpty() && current.any { it.data == null }) {
                            Logger.log(
                                Logger.LogType.DEBUG,
                                "Firmwares are not stored of has at least one missing firmware file."
                            )
                            return@check
                        }
                        // For example, with the 15 min interval, a list stamped 3 min ago is not
                        // refreshed.
                        if (System.currentTimeMillis() - firmwareCache.storedFirmwares.lastUpdateTime.time <
                            FirmwareCache.cacheTimeoutMillis
                        ) {
                            Logger.log(Logger.LogType.DEBUG, "Firmwares updated recently. No need to run update now...")
                            // This returns from the whole branch, so no network call is made.
                            return
                        }
                    }
                    val firmwares = firmwareCache.storedFirmwares.firmwares
                    // One builder is reused for three services; the base URL is changed before
                    // each build(), so each service gets its own base while sharing the same
                    // client and JSON converter.
                    val retrofitBuilder = retrofit2.Retrofit.Builder()
                    retrofitBuilder.baseUrl("https://appsbackend.example/hcl/")
                    val cacheDir = appContext.cacheDir
                    val cacheFile = File(cacheDir, "api-response-cache")
                    Cache(cacheFile, 10L * 1024 * 1024)
                    val clientBuilder = okhttp3.OkHttpClient.Builder()
                    val unit = TimeUnit.SECONDS
                    // Connect, read and write each time out after 30 seconds.
                    clientBuilder.connectTimeout(30, unit)
                    clientBuilder.readTimeout(30, unit)
                    clientBuilder.writeTimeout(30, unit)
                    clientBuilder.addInterceptor(AppInterceptor(appContext))
                    retrofitBuilder.client(clientBuilder.build())
                    retrofitBuilder.addConverterFactory(JsonConverterFactory(JsonUtils.createGson()))
                    val backendService = retrofitBuilder.build().create(BackendService::class.java)
                    retrofitBuilder.baseUrl("https://appsbackend.example/hcl/firmware/")
                    val firmwareService = retrofitBuilder.build().create(FirmwareService::class.java)
                    retrofitBuilder.baseUrl("https://api.update.example/v1/zigbee/")
                    val zigbeeService = retrofitBuilder.build().create(ZigbeeUpdateService::class.java)
                    // The response body is cast to the API response type; a missing body leads to
                    // an empty firmware list below.
                    val response = ApiHelper.getResponseBody(firmwareService.getFirmwares()) as CUFirmwareApiResponse?
                    val cuFirmwares: ArrayList<CUFirmware>
                    // Control-unit entries need both the cu and files lists; node entries are
                    // merged with the same file list and appended after them, with true passed as
                    // the last argument.
                    if (response != null && response.cu != null && response.files != null) {
                        cuFirmwares = ArrayList(ApiHelper.mergeFirmwareFiles(response.cu, response.files, false))
                        cuFirmwares.addAll(ApiHelper.mergeFirmwareFiles(response.nodes, response.files, true))
                    } else {
                        cuFirmwares = ArrayList()
                    }
                    val newFirmwares = ArrayList<Firmware>()
                    // Each file of an entry becomes its own Firmware, so a model with two files
                    // yields two entries with the same manufacturer, model and type but different
                    // names and versions.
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
                    // Each new entry is matched to the first stored entry with the same type,
                    // manufacturer and model. Equal entries keep the stored instance, changed ones
                    // replace it and delete its old file, and unmatched ones are added. Stored
                    // entries with no new match are not carried over. For example, stored model A
                    // at version 1 against new model A at version 2 deletes A version 1's file and
                    // keeps version 2.
                    if (firmwares != null && firmwares.isNotEmpty()) {
                        // Keep unchanged stored entries, replace changed ones and delete their old files
                        val result = ArrayList<Firmware>()
                        for (firmware in merged) {
                            val manufacturer = firmware.manufacturer
                            val model = firmware.model
                            val type = firmware.type
                            val existing = firmwares.firstOrNull {
                                it.type == type && it.manufacturer == manufacturer && it.model == model
                            }
                            if (existing != null) {
                                if (existing != firmware) {
                                    appContext.deleteFile(existing.fileName)
                                    result.add(firmware)
                                } else {
                                    result.add(existing)
                                }
                            } else {
                                result.add(firmware)
                            }
                        }
                        merged = result
                    }
                    // When the backend returned nothing, the merge result is empty and replaces
                    // the stored list. The timestamp is set to now, so a run within the cache
                    // timeout stops at the freshness check.
                    firmwareCache.storedFirmwares.firmwares = merged
                    firmwareCache.storedFirmwares.lastUpdateTime = Date()
                    try {
                        // A failed save is only logged; the in-memory list stays updated and the
                        // downloads below still run.
                        LocalStorage.getInstance(appContext).saveLocallyStoredFirmwares(firmwareCache.storedFirmwares)
                    } catch (e: IOException) {
                        Logger.logMessage(Logger.LogType.ERROR, "Failed to save firmwares locally.")
                    }
                    // The file list is read after the deletions above, so a replaced firmware
                    // whose file was deleted counts as missing and is downloaded again.
                    val storedFiles = Arrays.asList(*appContext.fileList())
                    // Only entries whose file name is absent from app storage are fetched, so a
                    // rerun skips files already downloaded.
                    for (firmware in merged) {
                        if (!storedFiles.contains(firmware.fileName)) {
                            // A fresh client and set of services is built for each missing file,
                            // with the same base URLs, timeouts and interceptor as above.
                            val downloadRetrofitBuilder = retrofit2.Retrofit.Builder()
                            downloadRetrofitBuilder.baseUrl("https://appsbackend.example/hcl/")
                            val downloadCacheDir = appContext.cacheDir
                            val downloadCacheFile = File(downloadCacheDir, "api-response-cache")
                            Cache(downloadCacheFile, 10L * 1024 * 1024)
                            val downloadClientBuilder = okhttp3.OkHttpClient.Builder()
                            val downloadUnit = TimeUnit.SECONDS
                            downloadClientBuilder.connectTimeout(30, downloadUnit)
                            downloadClientBuilder.readTimeout(30, downloadUnit)
                            downloadClientBuilder.writeTimeout(30, downloadUnit)
                            downloadClientBuilder.addInterceptor(AppInterceptor(appContext))
                            downloadRetrofitBuilder.client(downloadClientBuilder.build())
                            downloadRetrofitBuilder.addConverterFactory(JsonConverterFactory(JsonUtils.createGson()))
                            val downloadBackendService = downloadRetrofitBuilder.build().create(BackendService::class.java)
                            downloadRetrofitBuilder.baseUrl("https://appsbackend.example/hcl/firmware/")
                            val downloadFirmwareService = downloadRetrofitBuilder.build().create(FirmwareService::class.java)
                            downloadRetrofitBuilder.baseUrl("https://api.update.example/v1/zigbee/")
                            val downloadZigbeeService = downloadRetrofitBuilder.build().create(ZigbeeUpdateService::class.java)
                            // The download body is handed to ApiHelper together with the
                            // firmware's file name under which it is stored.
                            ApiHelper.saveResponseToFile(
                                appContext,
                                ApiHelper.getResponseBody(downloadFirmwareService.downloadFirmware(firmware.urlString)) as okhttp3.ResponseBody?,
                                firmware.fileName
                            )
                        }
                    }
                    // The entries are filled from disk again, so newly downloaded files are loaded
                    // into the cache.
                    FirmwareCache.restoreFromFiles(appContext, firmwareCache.storedFirmwares.firmwares)
                }
                return
            }
            4 -> {
                (target as BaseActivity).run {
                    // The current state is saved into the intent's extras before the same intent
                    // starts a new instance, so that instance starts with this state; this one
                    // then finishes.
                    val extras = Bundle()
                    onSaveInstanceState(extras)
                    intent.putExtras(extras)
                    startActivity(intent)
                    // The same transition resource is applied after starting and again after
                    // finish(), so opening and closing use one animation.
                    overridePendingTransition(2130772016, 2130772016)
                    finish()
                    overridePendingTransition(2130772016, 2130772016)
                }
                return
            }
            5 -> {
                (target as WorkInitializer).run {
                    ensureContextsScheduled()
                }
                return
            }
            6 -> {
                // Material keeps SideSheetBehavior's settling tracker private: the target is the tracker's
                // own continue-settling runnable, which clears its posted flag and settles on.
                (target as Runnable).run()
                return
            }
            7 -> {
                // Material keeps its text field end icon delegates private: the target is the clear-text
                // delegate's own runnable, which shows the end icon.
                (target as Runnable).run()
                return
            }
            8 -> {
                // Material keeps its text field end icon delegates private: the target is the dropdown
                // delegate's own runnable, which marks the icon checked while the popup shows.
                (target as Runnable).run()
                return
            }
            9 -> {
                (target as TextInputLayout).run {
                    // A layout without an edit text does nothing here.
                    editText?.requestLayout()
                }
                return
            }
            10 -> {
                // The target is ComponentActivity's report-fully-drawn runnable (private to androidx.activity):
                // it runs the stored action at most once and then clears it.
                (target as Runnable).run()
                return
            }
            11 -> {
                // The target is an androidx.activity runnable (private to the library).
                (target as Runnable).run()
                return
            }
            12 -> {
                target as View
                // The keyboard is requested for the target view itself, with no extra flags.
                val imm = target.context.getSystemService(
                    Context.INPUT_METHOD_SERVICE
                ) as InputMethodManager
                imm.showSoftInput(target, 0)
                return
            }
            13 -> {
                // The target is emoji2's font request metadata loader runnable (private to the library): it
                // fetches the font, builds the metadata repo and reports it, or the failure, to the callback.
                (target as Runnable).run()
                return
            }
            14 -> {
                // The target is a Fragment runnable (private to androidx.fragment) that hands on a pending
                // value once.
                (target as Runnable).run()
                return
            }
            15 -> try { (target as InputStream).close() } catch (e: IOException) {} // closed quietly

            16 -> {
                // The target is Lottie's notify-listeners runnable of a LottieTask (private to the library).
                (target as Runnable).run()
                return
            }
            17 -> {
                // The target is a journeyapps barcode scanner runnable (private to the library).
                (target as Runnable).run()
                return
            }
            18 -> {
                target as ImportBackupActivity

                // When the presenter is null nothing happens; otherwise the activity held by its
                // view8 is sent back, with false as the second argument.
                target.presenter?.run {

                    NavigationHelper.goBack(view8.activity, false)
                }

            }

            19 -> (target as ControlUnitDetailsFragment).run {
                // Applies the control unit's overridden off mode on this fragment.
                setOverriddenOffMode()
            }

            20 -> (target as OffModeRotaryFragment).run {
                // Null means no off mode override remains on this fragment.
                overriddenOffMode = null
            }

            // Navigate up, rebuilding the back stack when the activity was opened from a deep link
            21 -> (target as SensorConfigurationFragment).run {
                NavHostFragment.findNavController(this).navigateUp()
            }

            22 -> {
                (target as TimetableDetailBaseBinding).run {
                    // Opens the keyboard on the timetable name field through the shared
                    // showKeyboard extension; kinds 23 and 28 do the same for their own bindings.
                    timetableName.showKeyboard()
                }
            }
            23 -> {
                (target as TimetableBackupBaseBinding).run {
                    timetableName.showKeyboard()
                }
            }
            24 -> {
                (target as LogActivity).run {
                    this.finish()
                }
            }
            25 -> {
                (target as LogListLoader).run {
                    // Hands the loader's current entries to its listener.
                    listener.onEntriesLoaded(entries)
                }
            }
            26 -> {
                (target as MenuActivity).run {
                    // Sets the menu's result and closes it in one call.
                    setResultAndFinish()
                }
            }
            27 -> {
                NavigationHelper.goBack(target as CyviRiaActivity, false)
            }
            28 -> {
                (target as SearchBindingBase).run {
                    timetableName.showKeyboard()
                }
            }
            else -> {
                (target as SplashPresenter).run {
                    // Reached for any kind outside 0 to 28. A missing flag reads as false, so on a
                    // first launch the terms screen opens; once the terms are accepted the
                    // detecting screen opens instead. Both launches pass true and false as the
                    // last two arguments.
                    if (!LanguagePreferences.getInstance(view.activity).preferences
                            .getBoolean("isTermsAccepted", false)
                    ) {
                        NavigationHelper.launch(view as SplashActivity, TermsToStartAppActivity::class.java, true, false)
                    } else {
                        NavigationHelper.launch(view as SplashActivity, DetectingActivity::class.java, true, false)
                    }
                }
            }
        }
    }
}
