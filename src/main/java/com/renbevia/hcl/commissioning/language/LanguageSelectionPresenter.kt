/*
 * Works out once, at construction, which Language matches the first configured locale, and may
 * hold null. It also keeps the fromMenu flag for the view, so the view's activity must already
 * have its resources when this is built.
 */
package com.renbevia.hcl.commissioning.language

import android.app.Activity
import androidx.core.os.ConfigurationCompat
import com.renbevia.hcl.commissioning.data.models.Language

class LanguageSelectionPresenter(@JvmField val view: LanguageSelectionView, @JvmField val fromMenu: Boolean) {
    private val language: Language? = Language.fromLocale(ConfigurationCompat.getLocales(view.getActivity().resources.configuration)[0])

    fun getLanguage(): Language? {
        return language
    }

    interface LanguageSelectionView {
        fun getActivity(): Activity

        /** Leaves the language selection. */
        fun close()
    }

}
