/*
 * Runs in one of two modes, chosen by the constructor. The charset constructor caps the field's
 * content at 16 encoded bytes, and the no-argument constructor upper-cases typed text.
 * charsetOrLocale holds a Charset or a Locale to match the mode and is cast back in filter.
 */
package app.ui

import android.text.InputFilter
import android.text.Spanned
import java.nio.charset.Charset
import java.util.Locale

/**
 * Mode 0 limits the input to 16 bytes in the given charset, mode 1 converts the input to upper case.
 */
class ByteLimitInputFilter : InputFilter {

    val mode: Int
    val charsetOrLocale: Any

    constructor(charset: Charset) {
        mode = 0
        charsetOrLocale = charset
    }

    constructor() {
        mode = 1
        charsetOrLocale = Locale.ROOT
    }

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        when (mode) {
            0 -> {
                if (source.isEmpty()) {
                    return null // deleting, keep original editing
                }

                var result: CharSequence? = null
                // The net change in characters; typing "ab" over one selected character gives 2 -
                // 1 = 1.
                val diffLength = end - start - (dend - dstart)
                val newVal = dest.replaceRange(dstart until dend, source.subSequence(start, end)).toString()
                val sizeNew = newVal.toByteArray(charsetOrLocale as Charset).size
                // maximum size in bytes
                if (sizeNew > 16) {
                    // Drops diffLength characters from the end of the insertion; typing "abc" at
                    // start 0 into a 15-byte ASCII field gives diffLength 3 and an empty result,
                    // so the typed text is rejected.
                    result = source.subSequence(start, end - maxOf(diffLength, 0))
                }
                return result
            }
            else -> {
                if (source.isEmpty()) {
                    return null
                }
                // The returned copy replaces the typed text; Locale.ROOT keeps the result free of
                // locale-specific case rules.
                return source.toString().uppercase(charsetOrLocale as Locale)
            }
        }
    }
}
