/*
 * Draws a divider drawable beneath every visible RecyclerView child, spanning the space between
 * the parent's left and right padding.
 */
package com.renbevia.hcl.commissioning.room.details

import android.content.Context
import android.graphics.Canvas
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.RecyclerView
import com.renbevia.hcl.commissioning.R

class ListDividerDecoration(context: Context) : RecyclerView.ItemDecoration() {
    private val divider = AppCompatResources.getDrawable(context, R.drawable.line_divider_inverted_0_16)

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // Without the drawable, no divider is drawn for any row.
        if (divider == null) {
            return
        }

        // The first row's divider spans the full width, all others are inset on both sides
        val inset = parent.resources.getDimension(R.dimen.horizontal_divider_padding).toInt()
        val left = parent.paddingLeft
        val right = parent.width - parent.paddingRight

        val childCount = parent.childCount
        for (i in 0 until childCount) {
            val child: View = parent.getChildAt(i)
            val params: RecyclerView.LayoutParams = child.layoutParams as RecyclerView.LayoutParams
            // The line starts below the child's bottom margin and ignores translationY: a child
            // bottom of 300 with a margin of 8 and a 2 px drawable gives 308 to 310.
            val top: Int = child.bottom + params.bottomMargin
            val bottom: Int = top + divider.intrinsicHeight
            // i counts visible children, so the full-width line goes under whichever row is first
            // on screen, which is not necessarily adapter position 0.
            val padding = if (i == 0) 0 else inset
            divider.setBounds(left + padding, top, right - padding, bottom)
            divider.draw(canvas)
        }
    }
}
