package app.ui

import android.text.InputFilter
import android.text.Spanned
import java.nio.charset.StandardCharsets
import java.text.Normalizer
import java.util.regex.Pattern

class AsciiInputFilter : InputFilter {
    /**
     * Ensures that the input field can type only ASCII chars
     */
    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        if (source.isEmpty()) {
            return null
        }

        // A new encoder is made on each call, because a CharsetEncoder keeps state.
        val asciiEncoder = StandardCharsets.US_ASCII.newEncoder()
        return if (asciiEncoder.canEncode(source)) {
            null // Character is ASCII, so this change is acceptable
        } else {
            // Decompose any characters with diacritics and non-ASCII characters
            val normalized = Normalizer.normalize(source, Normalizer.Form.NFD)
            // Remove diacritics
            val newString = Pattern.compile("\\p{InCombiningDiacriticalMarks}+")
                    .matcher(normalized).replaceAll("")

            // Remove anything else that still isn't allowed
            val allowedChars = StringBuilder()
            for (c in newString.toCharArray()) {
                if (asciiEncoder.canEncode(c)) {
                    allowedChars.append(c)
                }
            }

            // Only the allowed characters are inserted.
            allowedChars.toString()
        }
    }
}
