package com.renbevia.hcl.commissioning.details.controlunit

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.renbevia.hcl.commissioning.R
import com.renbevia.hcl.commissioning.communication.blemanager.BleActionDispatcher

/**
 * Draws a divider along the bottom edge of each child the filter accepts, inset by startInset and
 * endInset.
 */
class ControlUnitDividerDecoration(context: Context, decorationFilter: BleActionDispatcher) :
    RecyclerView.ItemDecoration() {

    private val divider =
        C.a_2.a_3.b(
            context, R.drawable.ic_fill_131
        )
    private val startInset = 24f
    private val endInset = 24f
    private var decorationFilter: Function2<RecyclerView, View, Boolean>

    init {
        this.decorationFilter = decorationFilter
    }

    override fun g(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        canvas.save()

        val startOffset = d2.b_2.y(startInset)
        val endOffset = d2.b_2.y(endInset)

        var child: View
        var top: Int
        var bottom: Int

        for (i in 0 until parent.childCount) {
            child = parent.getChildAt(i)
            if (this.decorationFilter.invoke(parent, child)) {
                // The bottom includes the child's translationY, so the divider moves with a
                // translated child.
                bottom = Rect().apply { RecyclerView.O(this, child) }.bottom +
                        d2.b_2.q(child.translationY)
                // The top sits one drawable height above the bottom; without a drawable the height
                // is 0 and nothing is drawn.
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
