package app.pdfview

import android.app.Activity
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import com.renbevia.hcl.commissioning.logger.Logger
import com.renbevia.hcl.commissioning.menu.MenuEntry
import java.io.File
import java.io.IOException

class PdfPresenter(val view: PdfView,
                   val menuEntry: MenuEntry) {

    /**
     * Interface for the the views methods.
     */
    interface PdfView {

        /**
         * Show the pdf. The renderer is passed to the view.
         */
        fun showPdf(renderer: PdfRenderer)

        /**
         * Show the given [url] in a web view.
         */
        fun showUrl(url: String)

        /**
         * Show the given [html] code as page within a url.
         */
        fun showHtml(html: String)

        /**
         * Retrieves the hosting Activity.
         */
        fun hostActivity(): Activity?

    }

    /**
     * Written by the loading thread. The fragment reads it on the UI thread to close it in
     * onDestroyView.
     */
    var renderer: PdfRenderer? = null

    /**
     * Opens the pdf file of the menu entry and passes a [PdfRenderer] instance to the view.
     */
    fun loadPdf(parent: Activity) {
        // The file name is resolved against the app's private files directory.
        menuEntry.getFileName(parent).also { path ->

            try {

                // Try to create a pdf descriptor.
                ParcelFileDescriptor.open(
                    File(parent.filesDir, path), ParcelFileDescriptor.MODE_READ_ONLY
                )?.also {

                    Logger.log(
                        Logger.LogType.DEBUG,
                        "%s pdf file available. Try to show it.",
                        path
                    )

                    // Create a PdfRenderer.
                    PdfRenderer(it).also {

                        // Publish the renderer instance - switch to ui thread for this action.
                        parent.runOnUiThread(DispatchRunnable(this, 0, it))
                        // The view receives the renderer through a post to the UI thread, so
                        // showPdf may run before this field is assigned.
                        renderer = it
                    }
                }
            } catch (e: IOException) {

                // Something went wrong: the page shipped with the app is shown instead.
                Logger.log(
                    Logger.LogType.ERROR, "Failed to open %s pdf file", path
                )
                parent.runOnUiThread(ViewTask(this, menuEntry.getUrl(parent), 0))
            } catch (e: SecurityException) {

                // Protected file: the page shipped with the app is shown instead.
                Logger.log(
                    Logger.LogType.ERROR, "Failed to open %s pdf file", path
                )
                parent.runOnUiThread(ViewTask(this, menuEntry.getUrl(parent), 0))
            }
        }
    }
}
