/*
 * Shows each page of a PdfRenderer as one RecyclerView item, and the item count is the renderer's
 * page count. Each bind opens the page at its position, renders it to a fresh bitmap, hands the
 * bitmap to a zoomable image view and closes the page again. PdfRenderer allows only one open page
 * at a time.
 */
package app.pdfview

import android.graphics.Bitmap
import android.graphics.pdf.PdfRenderer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.renbevia.hcl.commissioning.R

/**
 * Adapter to show the [renderer] pages.
 */
class PdfPageAdapter(val renderer: PdfRenderer) :
    RecyclerView.Adapter<PdfPageAdapter.PageViewHolder>() {

    class PageViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        /**
         * The root of the inflated pdf_page layout must be a SubsamplingScaleImageView, or this
         * cast throws.
         */
        val imageView = view as SubsamplingScaleImageView
    }

    override fun onBindViewHolder(holder: PageViewHolder, position: Int) {

        // Open pdf page.
        val page = renderer.openPage(position)

        holder.imageView.run {

            // Render the page at twice the screen width.
            val width = context.resources.displayMetrics.widthPixels * 2
            // For example, a 1080 px screen gives a width of 2160. A page 540 wide and 720 high
            // then gives a ratio of 4.0 and a 2160×2880 bitmap. A page width of zero is treated as
            // 1.
            val ratio = width /
                    (if (page.width != 0) page.width else 1).toDouble()

            // Render page to the bitmap.
            val bitmap = Bitmap.createBitmap(
                width,
                (ratio * page.height).toInt(),
                Bitmap.Config.ARGB_8888
            )

            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)

            // Set image.
            resetScaleAndCenter()
            setImage(ImageSource.cachedBitmap(bitmap))
        }

        // Clean up.
        page.close()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = LayoutInflater
        .from(parent.context)
        .inflate(R.layout.pdf_page, parent, false)
        .let {

            // Create the holder object.
            PageViewHolder(it)
        }

    /**
     * pageCount throws once the renderer is closed, and runCatching turns that into zero items.
     */
    override fun getItemCount() = runCatching { renderer.pageCount }.getOrDefault(0)
}
