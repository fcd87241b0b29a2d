package com.renbevia.hcl.commissioning.terms

import android.app.Activity
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import com.renbevia.hcl.commissioning.logger.Logger
import com.renbevia.hcl.commissioning.menu.MenuEntry
import java.io.File
import java.io.IOException

// Presenter class for the terms of use screen. It opens the terms PDF if it is available.

class TermsPresenter(@JvmField val view: View) {

    /**
     * Stays null when no PDF could be opened; the activity closes it before switching language.
     */
    var renderer: PdfRenderer? = null

    /**
     * View of the terms of use screen.
     */
    interface View {

        val activity: Activity

        fun goBack()

        fun canGoBack(): Boolean

        fun showPdf(renderer: PdfRenderer)

        fun showUrl(url: String)

        fun showHtml(html: String)

        /** The accept button below the terms was clicked. */
        fun onContainerClicked()
    }

    /**
     * Opens the terms of use PDF from the app files and hands it to the view.
     */
    fun openPdf(activity: Activity) {
        // Runs on a background thread, so the view is only touched through runOnUiThread.
        val pdfFileName = MenuEntry.TERMS_OF_USE.getFileName(activity)

        try { // Opens file or if non existing throws FileNotFound Exception

            val file = File(activity.filesDir, pdfFileName)
            // A missing file raises FileNotFoundException, which the IOException catch below logs;
            // the terms page shipped with the app is shown instead.
            val descriptor = ParcelFileDescriptor.open(
                file,
                ParcelFileDescriptor.MODE_READ_ONLY
            )
            if (descriptor != null) {
                Logger.log(
                    Logger.LogType.DEBUG,
                    "$pdfFileName pdf file available. Try to show it."
                )
                // A damaged PDF makes this constructor throw IOException, logged the same way as a
                // missing file.
                val pdfRenderer = PdfRenderer(descriptor)
                activity.runOnUiThread { view.showPdf(pdfRenderer) }//updates the view with the opened renderer
                renderer = pdfRenderer
            }
        } catch (e: IOException) {

            Logger.log(Logger.LogType.ERROR, "Failed to open $pdfFileName pdf file")
            val url = MenuEntry.TERMS_OF_USE.getUrl(activity)
            activity.runOnUiThread { view.showUrl(url) }
        } catch (e: SecurityException) {

            // Protected file: the page shipped with the app is shown instead.
            Logger.log(Logger.LogType.ERROR, "Failed to open $pdfFileName pdf file")
            val url = MenuEntry.TERMS_OF_USE.getUrl(activity)
            activity.runOnUiThread { view.showUrl(url) }
        }
    }
}
