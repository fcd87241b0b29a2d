package com.renbevia.hcl.commissioning.menu

import android.content.Context
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.os.ConfigurationCompat
import com.renbevia.hcl.commissioning.R
import com.renbevia.hcl.commissioning.data.models.Language

/**
 * The entries of the app menu. An entry with a [document] names a page that is shipped per language
 * in the assets (htmls/<language>/<document>.html) and may be kept as a file in the app files dir;
 * entries without one (language, onboarding, video tutorial) are handled by the menu itself.
 */
enum class MenuEntry(
    @StringRes private val titleRes: Int,
    @DrawableRes val iconRes: Int,
    private val document: String?,
    @StringRes val subtitleRes: Int = 0,
    val isDividerHidden: Boolean = false,
) {
    LANGUAGE(R.string.menu_language, R.drawable.ic_menu_language, null, isDividerHidden = true),
    CU_PRODUCT_INFO(R.string.menu_cu_product_info, R.drawable.ic_menu_document, "cu_product_info"),
    CU_USER_MANUAL(R.string.menu_cu_user_manual, R.drawable.ic_menu_document, "cu_user_manual"),
    PANEL_USER_MANUAL(R.string.menu_panel_user_manual, R.drawable.ic_menu_document, "panel_user_manual"),
    PANEL_1200_USER_MANUAL(R.string.menu_panel_1200_user_manual, R.drawable.ic_menu_document, "panel_1200_user_manual"),
    DOWNLIGHT_USER_MANUAL(R.string.menu_downlight_user_manual, R.drawable.ic_menu_document, "downlight_user_manual"),
    SENSOR_MANUAL(R.string.menu_sensor_manual, R.drawable.ic_menu_document, "sensor_manual"),
    ONBOARDING(R.string.menu_onboarding, R.drawable.ic_menu_video, null),
    INSTALLATION_GUIDELINE(R.string.menu_installation_guideline, R.drawable.ic_menu_document, "installation_guideline"),
    CU_TROUBLESHOOTING(R.string.menu_cu_troubleshooting, R.drawable.ic_menu_document, "cu_troubleshooting", isDividerHidden = true),
    TERMS_OF_USE(R.string.menu_terms_of_use, R.drawable.ic_menu_document, "terms_of_use"),
    OPEN_SOURCE_LICENSES(R.string.menu_open_source_licenses, R.drawable.ic_menu_document, "open_source_licenses"),
    PRIVACY_POLICY(R.string.menu_privacy_policy, R.drawable.ic_menu_document, "privacy_policy"),
    IMPRINT(R.string.menu_imprint, R.drawable.ic_menu_document, "imprint", isDividerHidden = true),

    /** No page of its own: the onboarding video then plays the tutorial from YouTube. */
    CU_VIDEO_TUTORIAL(R.string.menu_onboarding, R.drawable.ic_menu_video, null);

    fun getTitle(context: Context): String = context.getString(titleRes)

    /** Name of the entry's file in the app files dir, per language (empty without a document). */
    fun getFileName(context: Context): String =
        document?.let { "${it}_${language(context)}" } ?: ""

    /**
     * The page of the entry in the current language on the backend, or "" when it has none; a page
     * that cannot be loaded falls back to its copy in the assets (AssetWebViewClient).
     */
    fun getUrl(context: Context): String =
        document?.let { "$PAGE_URL${language(context)}/$it.html" } ?: ""

    /** Relative links of a page resolve against its language folder in the assets. */
    fun getBaseUrl(context: Context): String = "$ASSET_HTML_URL${language(context)}/"

    private fun language(context: Context) =
        Language.fromLocale(ConfigurationCompat.getLocales(context.resources.configuration)[0]).languageCode

    private companion object {
        const val ASSET_HTML_URL = "file:///android_asset/htmls/"
        const val PAGE_URL = "https://apps-backend.example/hcl/htmls/"
    }
}
