/*
 * Draws a divider drawable along the bottom edge of each visible RecyclerView child that the
 * predicate accepts. The divider spans from leftOffset to the RecyclerView's right edge minus
 * rightInset.
 */
package app.ui

import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.roundToInt

class DividerItemDecoration(val divider: Drawable?, val leftOffset: Int,
                            val rightInset: Int, val shouldDrawPredicate: (container: RecyclerView, child: View) -> Boolean
): RecyclerView.ItemDecoration() {

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        canvas.save()
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (shouldDrawPredicate(parent, child)) {
                val bounds = Rect()
                parent.getDecoratedBoundsWithMargins(child, bounds)
                // Adding translationY makes the divider follow items while they animate.
                val bottom = bounds.bottom + child.translationY.roundToInt()
                // The divider takes its intrinsic height just above the decorated bottom, inside
                // the item's bounds; a null divider gives zero height and draws nothing.
                val top = bottom - (divider?.intrinsicHeight ?: 0)
                // With parent.right at 1080 and rightInset 16, the divider ends at x 1064.
                divider?.setBounds(leftOffset, top, parent.right - rightInset, bottom)
                divider?.draw(canvas)
            }
        }
        canvas.restore()
    }
}
