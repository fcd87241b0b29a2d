package com.renbevia.hcl.commissioning.view.indicator

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import com.renbevia.hcl.commissioning.R

/**
 * Shows that a node is joining its control unit: one image that the spinning binding adapter turns.
 */
class JoiningIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /** The view that turns while the node joins. */
    val indicatorView = AppCompatImageView(context).also {
        it.setImageResource(R.drawable.ic_joining_indicator)
        addView(it, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }
}
