/*
 * Draws a divider under each visible RecyclerView child that the shouldDecorate predicate accepts.
 * The drawable is loaded once when the decoration is built and is reused on every draw pass.
 */
package app.commissioning.rooms

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.RecyclerView
import com.renbevia.hcl.commissioning.R
import kotlin.math.roundToInt

class RoomDividerDecoration(
    context: Context,
    private val insetStart: Int,
    private val insetEnd: Int,
    private val shouldDecorate: (Any?, Any?) -> Any
) : RecyclerView.ItemDecoration() {

    private val divider: Drawable? =
        AppCompatResources.getDrawable(context, R.drawable.divider_default_gray)

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        canvas.save()

        for (i in 0 until parent.childCount) {
            val view = parent.getChildAt(i)
            // Only a result exactly equal to true draws a divider; any other returned value skips
            // the child.
            if (shouldDecorate(parent, view) == true) {
                val rect = Rect()
                parent.getDecoratedBoundsWithMargins(view, rect)

                // The divider's bottom edge sits on the child's decorated bottom, margins
                // included, plus its current translationY, so it follows animated items. For
                // example, bottom 200 and translationY 12.4 give y 212; with an intrinsic height
                // of 1 the bounds run from 211 to 212.
                val y = rect.bottom + view.translationY.roundToInt()
                val top = y - (divider?.intrinsicHeight ?: 0)
                val bottom = y
                val left = insetStart
                val right = parent.right - insetEnd

                divider?.setBounds(left, top, right, bottom)
                divider?.draw(canvas)
            }
        }

        canvas.restore()
    }
}
