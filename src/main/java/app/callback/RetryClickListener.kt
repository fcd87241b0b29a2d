package app.callback

import android.app.Activity
import app.ui.KeyboardVisibilityListener
import app.ui2.showKeyboard

/**
 * The confirm action of a message dialog that lets the user try again; [kind] picks what is retried
 * and how [target] is cast.
 */
class RetryClickListener(private val kind: Int, private val target: Any?) : Runnable {

    override fun run() {
        when (kind) {
            // A required name was left empty: back into the field, with the keyboard open.
            3 -> (target as KeyboardVisibilityListener.EditTextFocusHandler).editText.showKeyboard()
            // The video could not be played: the screen starts over and loads it again.
            else -> (target as Activity).recreate()
        }
    }
}
