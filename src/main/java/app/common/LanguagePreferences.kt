/*
 * Reads the app language saved in a private shared preferences file and maps it to a Language. One
 * process-wide instance is created lazily with double-checked locking.
 */
package app.common

import android.content.Context
import com.renbevia.hcl.commissioning.data.models.Language
import java.util.Locale

/**
 * This class holds or retrieves the language (Locale) preferences from SharedPreferences.
 */
class LanguagePreferences(context: Context) {

    companion object {
        @Volatile private var instance: LanguagePreferences? = null

        fun getInstance(context: Context): LanguagePreferences {
            return instance ?: synchronized(this) {
                instance ?: LanguagePreferences(context)
                    .also { instance = it }
            }
        }
    }

    @JvmField val preferences = context.getSharedPreferences("RenbeviaPreferences", Context.MODE_PRIVATE)

    val language: Language?
        get() {
            val language = preferences.getString("language", null)
            // A missing or empty stored tag gives null rather than a Language built from an empty
            // Locale.
            return if (language.isNullOrEmpty()) null else Language.fromLocale(Locale(language))
        }

    val currentLanguage: Language? get() = language

}
