package app.ui2

import android.content.Context
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.renbevia.hcl.commissioning.R
import com.renbevia.hcl.commissioning.sensor.configuration.DividerItemFilter
import com.renbevia.hcl.commissioning.view.BioluxEditText
import androidx.core.content.res.ResourcesCompat
import app.ui.DividerItemDecoration

/** Adds a divider item decoration to the recycler view.
 */
fun RecyclerView.addDivider() {
    val resources = resources
    val resourceId = R.drawable.divider_line1
    val theme = context?.theme

    // Each call adds another decoration, so calling it twice on one list stacks dividers.
    addItemDecoration(
            DividerItemDecoration(
                    ResourcesCompat.getDrawable(resources, resourceId, theme),
                    resources.getDimension(R.dimen.fivepxs_dp).toInt(),
                    resources.getDimension(R.dimen.fivepxs_dp).toInt(),
                    DividerItemFilter(this, 1)
            )
    )
}

/** Triggers UI operation for opening software keyboard dialog.
 */
fun BioluxEditText.showKeyboard() {
    // Null when the service is unavailable; then only the cursor is moved.
    val inputMethodManager: InputMethodManager? = this.context?.getSystemService(
        Context.INPUT_METHOD_SERVICE) as? InputMethodManager

    // UI changes for text editing views must be posted on main thread. Use view itself, because
    // fragment cannot be null when view is present!
    this.postDelayed(
            { inputMethodManager?.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT) }
    , 100L)
    // The cursor moves to the end right away, before the delayed keyboard request runs.
    text?.let {
        setSelection(it.length)
    }
}

/** Triggers UI operation for closing software keyboard dialog.
 */
fun BioluxEditText.hideKeyboard() {
    val imm = this.context?.getSystemService(
        Context.INPUT_METHOD_SERVICE
    )
    // Flags 0 hides the keyboard however it was shown.
    if (imm is InputMethodManager) imm.hideSoftInputFromWindow(windowToken, 0)
}

/**  Hook functions for user input.
 */
fun BioluxEditText.setEditorActionListener(callback: (String) -> Unit) {
    // Mode 0: trimmed text is passed on, empty input shows a message dialog.
    this.setOnEditorActionListener(
            EditorActionHandler(this, callback, mode = 0)
    )
}

/**
 * Enabling shows the keyboard and focuses the field; disabling hides it and drops focus. A null
 * activity skips only the window soft-input mode.
 */
fun BioluxEditText.setEditableState(
        activity: FragmentActivity?,
        canEnabled: Boolean
) {
    setEnabled(canEnabled)
    if (isEnabled) {
        // The soft-input mode is set on the whole window, so it also applies to other fields
        // there.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        showKeyboard()
        // Focus is requested before the keyboard request posted 100 ms earlier actually runs.
        requestFocus()
    } else {
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        hideKeyboard()
        clearFocus()
    }
}
