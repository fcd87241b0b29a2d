/*
 * Draws a divider drawable under each RecyclerView child that the caller's filter accepts, inset
 * by fixed pixel amounts from the left edge and from the parent's right edge.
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

class FilteredDividerDecoration(
    context: Context,
    private val leftInset: Int,
    private val rightInset: Int,
    private val filter: (parent: RecyclerView, view: View) -> Boolean
) : RecyclerView.ItemDecoration() {
    /**
     * This may be null; every use below is null-safe, so a missing drawable simply draws nothing.
     */
    private val drawable = AppCompatResources.getDrawable(context, R.drawable.line_divider_inverted_0_16)

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        canvas.save()
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val shouldDecorate = filter(parent, child)
            if (shouldDecorate) {
                val bounds = Rect()
                parent.getDecoratedBoundsWithMargins(child, bounds)
                // Adding translationY keeps the line attached to rows that are moving during an
                // item animation.
                val y = bounds.bottom + child.translationY.roundToInt()
                val dr = drawable
                // The line sits inside the bottom of the decorated bounds: with a bottom of 200
                // and an intrinsic height of 2, it covers 198 to 200, and a null drawable gives a
                // zero-height line.
                val firstLineTop = y - (dr?.intrinsicHeight ?: 0)
                val firstLineBottom = y
                dr?.setBounds(leftInset, firstLineTop, parent.right - rightInset, firstLineBottom)
                dr?.draw(canvas)
            }
        }
        canvas.restore()
    }
}
