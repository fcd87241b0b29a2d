/*
 * Applies the language stored in LanguagePreferences to every activity built on this class, caps
 * the font scale and pulls an inflated screen density back toward the panel's measured density.
 * attachBaseContext hands the activity a context whose configuration carries the stored locale
 * before the activity is created. onCreate then pads the decor view by the system bar insets and
 * rewrites the resource configuration. onResume compares the language this instance started with
 * against the stored one and schedules a recreate when they differ; currentLanguage holds that
 * starting language and stays null until the first syncLanguage call.
 */
package app.ui.base

import android.content.Context
import android.content.ContextWrapper
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.LocaleList
import android.os.Looper
import android.util.DisplayMetrics

import androidx.annotation.CallSuper
import androidx.core.view.ViewCompat

import app.common.LanguagePreferences
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.ConfigurationCompat
import androidx.core.view.WindowInsetsCompat

import com.renbevia.hcl.commissioning.analytics.AnalyticsService
import com.renbevia.hcl.commissioning.data.models.Language
import com.renbevia.hcl.commissioning.logger.Logger

import java.util.Locale

import kotlin.math.ceil

/**
 * Base activity which enforces the stored app language and limits font scaling and custom DPI.
 */
abstract class BaseActivity : AppCompatActivity() {

    /**
     * Null until syncLanguage first runs, after which it is never changed by this class, so any
     * later mismatch with the stored language keeps triggering scheduleRecreate until the activity
     * is rebuilt.
     */
    @JvmField
    var currentLanguage: Language? = null

    @CallSuper
    override fun onResume() {
        super.onResume()

        // Runs on every resume, so a language chosen in another activity is detected when the user
        // comes back here.
        syncLanguage()
    }

    /**
     * Final so subclasses cannot skip the locale override; the stored language is read through
     * newBase because the activity's own resources do not exist yet at this point.
     */
    final override fun attachBaseContext(newBase: Context) {
        // Intercept the context coming from the system in order to enforce our own locale.
        val languagePreferences = LanguagePreferences.getInstance(newBase)
        val currentLanguage = languagePreferences.currentLanguage
        // Without a stored language the system context is used unchanged and the device locale
        // applies.
        if (currentLanguage == null) {
            super.attachBaseContext(newBase)
        } else {
            val locale = currentLanguage.locale

            var configuration = newBase.resources.configuration
            // Also changes the process-wide default locale, which String.format in onCreate and
            // other locale-sensitive code then use.
            Locale.setDefault(locale)
            val contextWithLocale = when {
                // From API 24 the configuration holds a locale list, so a one-element list with
                // the stored locale is set both as the process default list and on the
                // configuration.
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.N -> {
                    configuration.setLocale(locale)
                    val localeList = LocaleList(locale)
                    LocaleList.setDefault(localeList)
                    configuration.setLocales(localeList)

                    newBase.createConfigurationContext(configuration)
                }
                else -> {
                    configuration.setLocale(locale)

                    newBase.createConfigurationContext(configuration)
                }
            }
            // createConfigurationContext returns a new context and leaves newBase untouched, so
            // only this activity sees the changed configuration.
            super.attachBaseContext(ContextWrapper(contextWithLocale))
        }
    }

    @CallSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Apply window insets to the decor view.
        with(window.decorView) {
            // Pads the decor view by the status and navigation bar sizes; returning CONSUMED stops
            // the insets from reaching child views, so they are not applied a second time.
            ViewCompat.setOnApplyWindowInsetsListener(this) { view, insets ->
                val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                view.setPadding(bars.left, bars.top, bars.right, bars.bottom)
                WindowInsetsCompat.CONSUMED
            }
        }

        // Disable font size scaling
        val configuration = resources.configuration
        val fontScale = configuration.fontScale
        // MAX_FONT_SCALE is 1, so only enlarged text is reset and a user scale below 1 is kept.
        if (fontScale > MAX_FONT_SCALE) {
            Logger.log(
                Logger.LogType.WARNING,
                String.format(Locale.getDefault(), "Changing font scale from %.2f to %.2f", fontScale, MAX_FONT_SCALE)
            )

            configuration.fontScale = MAX_FONT_SCALE
            val metrics: DisplayMetrics = resources.displayMetrics
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                display?.getRealMetrics(metrics)
            } else {
                @Suppress("DEPRECATION")
                windowManager.defaultDisplay.getMetrics(metrics)
            }
            // scaledDensity converts sp to pixels; with density 2.75 and an original scale of 1.3
            // it drops from 3.575 to 2.75.
            metrics.scaledDensity = metrics.density * configuration.fontScale
            baseContext.resources.updateConfiguration(configuration, metrics)
        }

        // Disable custom DPI
        val originalMetrics: DisplayMetrics = resources.displayMetrics
        val originalDpi = originalMetrics.densityDpi.toFloat()
        // The average of the physical x and y dpi approximates the panel's true density.
        val realDpi = (originalMetrics.xdpi + originalMetrics.ydpi) / 2f
        // Only a density set more than 20 above the measured one is changed; lowered densities are
        // left alone.
        if (originalDpi - realDpi > DPI_DIFFERENCE_THRESHOLD) {
            // Rounds the measured density up to a multiple of 20: densityDpi 480 with xdpi 400.1
            // and ydpi 401.9 gives realDpi 401, and ceil(20.05) times 20 yields 420.
            val newDpi = (ceil((realDpi / DPI_DIFFERENCE_THRESHOLD).toDouble()) * DPI_DIFFERENCE_THRESHOLD).toInt()
            Logger.log(
                Logger.LogType.WARNING,
                "Changing DPI from $originalDpi to $newDpi"
            )

            with(resources) {
                val newConfiguration = this.configuration
                originalMetrics.densityDpi = newDpi
                newConfiguration.densityDpi = newDpi

                originalMetrics.setTo(originalMetrics)
                newConfiguration.setTo(newConfiguration)
                updateConfiguration(newConfiguration, originalMetrics)
            }
        }
    }

    /** Public, so DispatchRunnable kind 4 can carry the saved state into the relaunch intent. */
    public override fun onSaveInstanceState(outState: Bundle) = super.onSaveInstanceState(outState)

    open fun scheduleRecreate() {
        // Posts recreate to the main thread 200 ms later instead of rebuilding inside onResume.
        Handler(Looper.getMainLooper()).postDelayed({ recreate() }, RECREATE_DELAY)
    }

    fun syncLanguage() {
        val previousLanguage = currentLanguage
        // The first call only records and reports a language and never recreates.
        if (previousLanguage == null) {
            // Report the system language as the app language user property.
            val systemLanguage = Language.fromLocale(
                ConfigurationCompat.getLocales(resources.configuration).get(0)
            )
            val service = AnalyticsService.getInstance(this)
            val languageCode = systemLanguage.locale.language
            val tracker = service.tracker
            val propertyName = AnalyticsService.UserProperty.APP_LANGUAGE.propertyName
            tracker.firebaseAnalytics.setUserProperty(propertyName, languageCode)
            currentLanguage = systemLanguage
            return
        }
        // With no stored language there is nothing to compare against, so nothing happens.
        val storedLanguage = LanguagePreferences.getInstance(this).currentLanguage ?: return
        if (previousLanguage != storedLanguage) {
            scheduleRecreate()
            AnalyticsService.getInstance(this)
                .onLanguageChanged(storedLanguage.locale.language)
        }
    }

    companion object {
        private const val MAX_FONT_SCALE = 1f

        private const val DPI_DIFFERENCE_THRESHOLD = 20f

        private const val RECREATE_DELAY = 200L
    }

}
