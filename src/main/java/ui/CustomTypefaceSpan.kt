package ui

import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.MetricAffectingSpan

/**
 * Span that allows changing the Typeface of a part of a text.
 *
 * @property typeface Typeface to set to the text.
 */
class CustomTypefaceSpan(@JvmField val typeface: Typeface?) : MetricAffectingSpan() {
    override fun updateDrawState(textPaint: TextPaint) {
        // A null typeface keeps the paint's current typeface.
        typeface?.let { textPaint.typeface = it }
    }

    /**
     * Measuring uses the same typeface so layout matches the drawn text.
     */
    override fun updateMeasureState(textPaint: TextPaint) {
        typeface?.let { textPaint.typeface = it }
    }
}
