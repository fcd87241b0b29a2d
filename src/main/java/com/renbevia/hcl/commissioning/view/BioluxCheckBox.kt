/*
 * Check box that applies a FontManager typeface chosen by the first attribute of its
 * BioluxCheckBox styleable.
 */
package com.renbevia.hcl.commissioning.view

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import com.renbevia.hcl.commissioning.manager.FontManager
import androidx.appcompat.widget.AppCompatCheckBox
import com.renbevia.hcl.commissioning.R

/**
 * Custom CheckBox with font-handling.
 */
class BioluxCheckBox(context: Context, attrs: AttributeSet?) :
    AppCompatCheckBox(context, attrs, android.R.attr.checkboxStyle) {
    init {
        var fontCode = FontManager.FontTypes.NORMAL.ordinal
        attrs?.let {
            val typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.BioluxCheckBox)
            // Without that attribute, or without attrs at all, the code stays NORMAL, which is
            // still applied below.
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
