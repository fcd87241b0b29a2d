/*
 * Draws one dot per page of the attached ViewPager's adapter and fills the dot at currentPage.
 * setViewPager registers this view as the pager's page change listener. onPageSelected updates
 * currentPage and redraws, and every callback is also forwarded to the listener from
 * setOnPageChangeListener. Without a pager or adapter, the view measures to its padding plus one
 * dot's height and draws nothing.
 */
package com.renbevia.hcl.commissioning.view.indicator

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.viewpager.widget.ViewPager

/**
 * A row of dots under a [ViewPager], one per page; the current page's dot is filled. Page changes
 * are passed on to the listener set with [setOnPageChangeListener].
 */
class CirclePageIndicator(context: Context, attrs: AttributeSet?) : View(context, attrs), ViewPager.OnPageChangeListener {

    private var viewPager: ViewPager? = null
    private var listener: ViewPager.OnPageChangeListener? = null
    private var currentPage = 0
    private val density = resources.displayMetrics.density
    /**
     * Sizes are in dp; at density 2, the radius is 8 px and the gap 24 px.
     */
    private val radius = 4 * density
    private val gap = 12 * density
    private val fill = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFF1B4F72.toInt() }
    private val stroke = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = 0xFF1B4F72.toInt()
        style = Paint.Style.STROKE
        strokeWidth = density
    }

    fun setViewPager(pager: ViewPager) {
        // Unregisters from the previous pager so its page changes no longer move the dots.
        viewPager?.removeOnPageChangeListener(this)
        viewPager = pager
        pager.addOnPageChangeListener(this)
        currentPage = pager.currentItem
        invalidate()
    }

    fun setOnPageChangeListener(pageChangeListener: ViewPager.OnPageChangeListener) {
        listener = pageChangeListener
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val count = viewPager?.adapter?.count ?: 0
        // At density 2 with 3 pages: 3 × 16 + 2 × 24 = 96 px plus padding. The coerceAtLeast stops
        // 0 pages from giving a negative gap.
        val width = (paddingLeft + paddingRight + count * 2 * radius + (count - 1).coerceAtLeast(0) * gap).toInt()
        // Adds one density unit above and below the dot's diameter.
        val height = (paddingTop + paddingBottom + 2 * radius + 2 * density).toInt()
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val count = viewPager?.adapter?.count ?: return
        val total = count * 2 * radius + (count - 1).coerceAtLeast(0) * gap
        // Centres the row of dots; x is the first dot's centre. With width 200 and total 96, x is
        // 52 + 8 = 60.
        var x = (width - total) / 2 + radius
        val y = height / 2f
        for (page in 0 until count) {
            canvas.drawCircle(x, y, radius, if (page == currentPage) fill else stroke)
            x += 2 * radius + gap
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        listener?.onPageScrolled(position, positionOffset, positionOffsetPixels)
    }

    override fun onPageSelected(position: Int) {
        // The dot changes only when a page is selected, not while a swipe is in progress.
        currentPage = position
        invalidate()
        listener?.onPageSelected(position)
    }

    override fun onPageScrollStateChanged(state: Int) {
        listener?.onPageScrollStateChanged(state)
    }
}
