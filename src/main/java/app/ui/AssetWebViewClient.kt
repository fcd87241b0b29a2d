/*
 * Handles a WebView's mailto links and load failures. Mailto links open in an external app, and
 * when a page fails to load the client shows a bundled HTML asset with the same file name in the
 * user's language. Both onReceivedError overloads lead to loadLocalHtml: the older one runs only
 * below API level M and the request-based one only from M on, and both ignore ERROR_UNKNOWN.
 * loadLocalHtml falls back to about:blank when no matching asset exists. The first such miss
 * stores its dialog in errorDialog, so later misses raise no further dialogs.
 */
package app.ui

import android.annotation.TargetApi
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AlertDialog
import androidx.core.net.toUri
import app.common.LanguagePreferences
import app.ui.base.BaseActivity
import com.renbevia.hcl.commissioning.R
import com.renbevia.hcl.commissioning.logger.Logger
import java.io.IOException
import java.util.Locale

open class AssetWebViewClient: WebViewClient() {

    /**
     * Holds the first missing-asset dialog; while it is non-null, loadLocalHtml creates no new
     * dialog.
     */
    var errorDialog: AlertDialog? = null

    override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
        super.onReceivedError(view, errorCode, description, failingUrl)
        // The SDK check keeps this deprecated overload from handling errors on M and above, where
        // the request-based overload runs instead, so each failure is handled once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                && errorCode != WebViewClient.ERROR_UNKNOWN) {
            loadLocalHtml(view)
        }
    }

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        // The request overload compares the parsed scheme exactly; returning true stops the
        // WebView from loading the link itself.
        return if (MAILTO_SCHEME == request.url.scheme) {
            openMailto(view.context, request.url)
            true
        } else {
            super.shouldOverrideUrlLoading(view, request)
        }
    }

    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        return if (url.startsWith(MAILTO_SCHEME)) {
            openMailto(view.context, url.toUri())
            true
        } else {
            super.shouldOverrideUrlLoading(view, url)
        }
    }


    @TargetApi(Build.VERSION_CODES.M)
    override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
        super.onReceivedError(view, request, error)
        if (error.errorCode != WebViewClient.ERROR_UNKNOWN
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            loadLocalHtml(view)
        }
    }

    fun loadLocalHtml(view: WebView) {
        // If the WebView has no current URL, nothing is loaded.
        view.url
                ?.let { url ->
                    val index = url.lastIndexOf('/')
                    val fileName = url.substring(index + 1)
                    // A URL ending in '/' has no file name, so a blank page is loaded instead.
                    if (TextUtils.isEmpty(fileName)) {
                        view.loadUrl(BLANK_PAGE)
                    } else {
                        val context = view.context
                        // Falls back to "en" when no language preference is set.
                        val language = LanguagePreferences
                                .getInstance(context)
                                .language?.languageCode ?: Locale.ENGLISH.language
                        try {
                            // Lists the asset folder for the language, such as "htmls/de", and the
                            // file must match one of its entries exactly.
                            val list = context
                                    .resources
                                    .assets
                                    .list("$ASSET_HTML_RELATIVE_PATH$language")
                            if (list != null && fileName in list) {
                                view.loadUrl("$ASSET_FILE_SCHEME$language/$fileName")
                            } else {
                                view.loadUrl(BLANK_PAGE)
                                //show info when local asset doesn't exist
                                if (errorDialog == null) {
                                    with(view.context) {
                                        // The dialog's action dismisses it only when the context
                                        // is a BaseActivity and the dialog is still showing.
                                        errorDialog = DialogHelper.showMessageDialog(
                                                this, resources.getString(R.string.dialog_resource_error),
                                                Runnable { with(view.context) {
                                                    if (this is BaseActivity) {
                                                        errorDialog
                                                                ?.takeIf { it.isShowing }
                                                                ?.apply { dismiss() }
                                                    }
                                                } }
                                        )
                                    }
                                }
                            }
                        } catch (e: IOException) {
                            // A failure to list the assets is only logged; the WebView keeps
                            // whatever the failed load left.
                            Logger.logMessage(Logger.LogType.ERROR, "Local HTML file not exists. Cannot load $fileName")
                        }
                    }
                }
    }
    companion object {
        private const val BLANK_PAGE = "about:blank"
        private const val ASSET_HTML_RELATIVE_PATH = "htmls/"
        private const val ASSET_FILE_SCHEME = "file:///android_asset/htmls/"
        private const val MAILTO_SCHEME = "mailto"

        /**
         * Opens the mailto URI only if some activity can handle ACTION_VIEW for it; otherwise an
         * error dialog is shown instead of starting nothing.
         */
        fun openMailto(context: Context, mail: Uri) {
            val sendIntent = Intent(Intent.ACTION_VIEW, mail)
            val shouldStartActivity = sendIntent.resolveActivity(context.packageManager) != null
            if (shouldStartActivity) {
                context.startActivity(sendIntent)
            }
            if (!shouldStartActivity) {
                DialogHelper.showErrorMessageWithAction(context, R.string.mail_not_available, null)
            }
        }
    }

}
