/*
 * Detects whether the soft keyboard is shown by checking each global layout pass of the activity's
 * content view. It measures how much of the root view's height falls outside the visible window
 * frame and reports only changes in that state. EditTextFocusHandler is one such callback: when
 * the keyboard closes, it either submits the field's text or shows a validation dialog.
 */
package app.ui

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.fragment.app.FragmentActivity
import app.callback.RetryClickListener
import com.renbevia.hcl.commissioning.R
import com.renbevia.hcl.commissioning.view.BioluxEditText

class KeyboardVisibilityListener(
    activity: FragmentActivity,
    private val callback: KeyboardCallback,
) : ViewTreeObserver.OnGlobalLayoutListener {
    private var keyboardOpen = false
    val contentView: View
    private val density: Float

    init {
        // Registering here means creating an instance starts listening at once, and
        // removeKeyboardListener must be called to stop it.
        contentView =
            (activity.findViewById<View>(android.R.id.content) as ViewGroup).getChildAt(0).apply {
                viewTreeObserver.addOnGlobalLayoutListener(this@KeyboardVisibilityListener)
            }
        density = activity.resources.displayMetrics.density
    }

    /** Stops listening: detaches this listener from the content view. */
    fun removeKeyboardListener() {
        contentView.viewTreeObserver.removeOnGlobalLayoutListener(this)
    }

    fun interface KeyboardCallback {
        fun onKeyboardVisibilityChanged(isOpen: Boolean)
    }

    override fun onGlobalLayout() {
        val listener = Rect()
        contentView.apply {
            getWindowVisibleDisplayFrame(listener)
        }
        // With a 2400 px root, a 1500 px visible frame and density 3, the hidden height is 300 dp,
        // which is over 200, so the keyboard counts as open.
        val isOpen = (contentView.rootView.height - (listener.bottom - listener.top)) / density > 200
        // keyboardOpen starts false, so layout passes with the keyboard closed fire no callback
        // until it first opens.
        if (isOpen != keyboardOpen) {
            keyboardOpen = isOpen
            callback.onKeyboardVisibilityChanged(isOpen)
        }
    }

    class EditTextFocusHandler(
        val editText: BioluxEditText,
        val onSubmit: (Boolean, String) -> Unit)
        : KeyboardCallback {
        override fun onKeyboardVisibilityChanged(isOpen: Boolean) {
            // Acts only when the keyboard closes, so on submit the flag passed on is always false.
            if (isOpen) return
            val txt = editText.text?.toString()

            if (txt.isNullOrEmpty()) {
                DialogHelper.showMessageDialog(editText.context, editText.context.getString(R.string.field_validation_name_required), RetryClickListener(3, this));
                return;
            }

            onSubmit(isOpen, txt);
        }
    }
}
