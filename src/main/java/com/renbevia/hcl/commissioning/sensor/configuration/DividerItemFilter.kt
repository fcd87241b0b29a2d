package com.renbevia.hcl.commissioning.sensor.configuration

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Tells a DividerItemDecoration whether to draw a divider below a child of [recyclerView]; [kind]
 * picks the rule.
 */
class DividerItemFilter(private val recyclerView: RecyclerView, private val kind: Int) : (RecyclerView, View) -> Boolean {

    override fun invoke(parent: RecyclerView, child: View): Boolean {
        val position = recyclerView.getChildAdapterPosition(child)
        val count = parent.adapter?.itemCount ?: 0
        return when (kind) {
            // A plain list: a divider between rows, none below the last one or a row being removed.
            else -> position != RecyclerView.NO_POSITION && position < count - 1
        }
    }
}
