/*
 * Draws a divider line below selected rows of a RecyclerView. The drawable is loaded once. On each
 * draw, the code walks the attached child views, asks the predicate about each one, and paints the
 * divider along the bottom of each accepted row's decorated bounds, following the row's
 * translation.
 */
package com.renbevia.hcl.commissioning.room.details

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.RecyclerView
import com.renbevia.hcl.commissioning.R
import kotlin.math.roundToInt

/**
 * Draws a divider line, inset from the left and right edges, below each row the predicate
 * accepts (given the list, the row view and its adapter position).
 */
class SpacingItemDecoration(
    context: Context,
    private val leftInset: Int,
    private val rightInset: Int,
    private val predicate: (RecyclerView, View, Int) -> Boolean
) : RecyclerView.ItemDecoration() {
    private val drawable = AppCompatResources.getDrawable(context, R.drawable.line_divider_inverted_0_16)

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // Without the drawable, nothing is drawn.
        val divider = drawable ?: return
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            // Rows without an adapter position, such as rows being removed, are skipped before the
            // predicate sees them.
            if (position == RecyclerView.NO_POSITION || !predicate(parent, child, position)) {
                continue
            }
            val bounds = Rect()
            parent.getDecoratedBoundsWithMargins(child, bounds)
            // Adding translationY keeps the line under the row while it animates; for example, a
            // bottom of 200 with a translation of 12.4 gives 212.
            val bottom = bounds.bottom + child.translationY.roundToInt()
            // The line rises by its own height from that bottom edge.
            divider.setBounds(leftInset, bottom - divider.intrinsicHeight, parent.right - rightInset, bottom)
            divider.draw(canvas)
        }
    }
}
