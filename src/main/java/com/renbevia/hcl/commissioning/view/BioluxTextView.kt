/*
 * Text view that applies a FontManager typeface chosen by the first attribute of its
 * BioluxTextView styleable.
 */
package com.renbevia.hcl.commissioning.view

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.renbevia.hcl.commissioning.manager.FontManager
import com.renbevia.hcl.commissioning.R

/**
 * Custom textView with font-handling.
 */
class BioluxTextView(context: Context, attrs: AttributeSet?) :
    AppCompatTextView(context, attrs, android.R.attr.textViewStyle) {

    init {
        var fontCode = FontManager.FontTypes.NORMAL.ordinal
        attrs?.let {
            val typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.BioluxTextView)
            // Without attrs or that attribute, the code stays NORMAL, which is still applied
            // below.
            fontCode = typedArray.getInt(0, fontCode)
            typedArray.recycle()
        }
        // REGULAR keeps the inherited typeface; BOLD also gets the bold style, and every other
        // type gets the normal style.
        if (fontCode != FontManager.FontTypes.REGULAR.ordinal) {
            val fontType = FontManager.FontTypes.values()[fontCode]
            setTypeface(FontManager.getTypeface(context, fontType), if(fontType == FontManager.FontTypes.BOLD) Typeface.BOLD else Typeface.NORMAL)
        }
    }
}
