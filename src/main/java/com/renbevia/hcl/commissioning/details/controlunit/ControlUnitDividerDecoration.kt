/*
 * Draws a divider along the bottom edge of each visible RecyclerView child for which the supplied
 * BleActionDispatcher, called with the parent and the child, returns true. The divider is inset 24
 * pixels from the left edge and 24 from the parent's right edge. It follows the child's
 * translationY, so it moves with animated items.
 */
package com.renbevia.hcl.commissioning.details.controlunit

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.renbevia.hcl.commissioning.R
import com.renbevia.hcl.commissioning.communication.blemanager.BleActionDispatcher
import androidx.appcompat.content.res.AppCompatResources
import kotlin.math.roundToInt

class ControlUnitDividerDecoration(context: Context, decorationFilter: BleActionDispatcher) :
    RecyclerView.ItemDecoration() {

    private val divider =
        AppCompatResources.getDrawable(
            context, R.drawable.ic_fill_131
        )
    private val startInset = 24f
    private val endInset = 24f
    private var decorationFilter: BleActionDispatcher

    init {
        this.decorationFilter = decorationFilter
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        canvas.save()

        val startOffset = startInset.roundToInt()
        val endOffset = endInset.roundToInt()

        var child: View
        var top: Int
        var bottom: Int

        for (i in 0 until parent.childCount) {
            child = parent.getChildAt(i)
            // A null or false result from the filter skips this child.
            if (this.decorationFilter.invoke(parent, child) == true) {
                // Bottom is the decorated bottom, margins included, plus the translation. Top sits
                // one intrinsic drawable height above it, so a bottom of 300 with a 2-pixel
                // drawable gives a top of 298. A missing drawable gives height 0 and draws
                // nothing.
                bottom = Rect().apply { parent.getDecoratedBoundsWithMargins(child, this) }.bottom +
                        child.translationY.roundToInt()
                top = bottom - (divider?.intrinsicHeight ?: 0)

                divider?.setBounds(
                    startOffset, top, parent.right - endOffset, bottom
                )

                divider?.draw(canvas)
            }
        }

        canvas.restore()
    }
}
