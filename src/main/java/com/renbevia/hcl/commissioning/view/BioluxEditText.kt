/*
 * Edit text with a FontManager typeface chosen by its styleable, which can keep the soft keyboard
 * open when back is pressed.
 */
package com.renbevia.hcl.commissioning.view

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.KeyEvent
import com.renbevia.hcl.commissioning.manager.FontManager
import androidx.appcompat.widget.AppCompatEditText
import com.renbevia.hcl.commissioning.R

class BioluxEditText(context: Context, attrs: AttributeSet?) :
    AppCompatEditText(context, attrs, android.R.attr.editTextStyle) {

    var preventKeyboardHide = false

    init {
        var fontCode = FontManager.FontTypes.NORMAL.ordinal
        attrs?.let {
            getContext().obtainStyledAttributes(attrs, R.styleable.BioluxEditText).let {
                // Reads the first attribute of the styleable, defaulting to NORMAL.
                fontCode = it.getInt(0, FontManager.FontTypes.NORMAL.ordinal)
                it.recycle()
            }
        }
        // REGULAR leaves the inherited typeface untouched; any other type, including the default
        // NORMAL, is loaded and applied, with the bold style only for BOLD.
        if (fontCode != FontManager.FontTypes.REGULAR.ordinal) {
            val fontType = FontManager.FontTypes.values()[fontCode]
            setTypeface(
                FontManager.getTypeface(context, fontType),
                if (fontType == FontManager.FontTypes.BOLD) Typeface.BOLD else Typeface.NORMAL
            )
        }
    }

    override fun onKeyPreIme(keyCode: Int, event: KeyEvent): Boolean {
        // Consuming back here, before the input method sees it, keeps the keyboard from being
        // dismissed.
        if(preventKeyboardHide && keyCode == KeyEvent.KEYCODE_BACK) return true
        return super.onKeyPreIme(keyCode, event)
    }
}
