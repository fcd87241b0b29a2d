/*
 * Draws a horizontal divider below each visible RecyclerView row, inset 24 dp from both padded
 * edges. Rows whose layout contains a view with id hide get no divider, and a missing divider
 * drawable only logs an error.
 */
package app.commissioning.testing

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import androidx.appcompat.content.res.AppCompatResources
import kotlin.math.roundToInt

import com.renbevia.hcl.commissioning.R
import com.renbevia.hcl.commissioning.logger.Logger

/**
 * Luminaire item decoration
 *
 * @param context Context
 */
class LuminaireItemDecoration(context: Context) : RecyclerView.ItemDecoration() {

    // Divider drawable
    val divider: Drawable? = AppCompatResources.getDrawable(context, 2131165536)

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        divider?.run {
            // 24 dp is converted to pixels; at density 2.0 the inset is 48 px on each side.
            val margin = (24 * parent.resources.displayMetrics.density).roundToInt()
            val left = parent.paddingLeft + margin
            val right = parent.width - parent.paddingRight - margin

            for (i in 0 until parent.childCount) {
                val child = parent.getChildAt(i)
                // findViewById searches the child's whole subtree, so any descendant with id hide
                // suppresses that row's divider.
                val hideDivider = child.findViewById<View>(R.id.hide) != null
                val params = child.layoutParams as RecyclerView.LayoutParams
                // The divider starts just below the child's bottom margin and is as tall as the
                // drawable's intrinsic height.
                val top = child.bottom + params.bottomMargin
                val bottom = top + intrinsicHeight
                if (hideDivider) {
                    // Zero bounds make draw paint nothing, while the same drawable is reused for
                    // the next row.
                    setBounds(0, 0, 0, 0)
                } else {
                    setBounds(left, top, right, bottom)
                }
                draw(canvas)
            }
        } ?: Logger.log(Logger.LogType.ERROR, "Can not apply luminaire item decoration, because divider drawable is null")
    }

}
