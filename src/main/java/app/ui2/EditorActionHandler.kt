/*
 * Handles the keyboard Done action for an edit text, cleans the typed text and passes it to a
 * callback. The mode chosen at construction picks the rule. Mode 0 trims the text and shows an
 * error dialog on empty input. Any other mode trims and upper-cases the text, and drops empty
 * input without a message. Other IME actions return false, so default handling continues.
 */
package app.ui2

import android.text.Editable
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.renbevia.hcl.commissioning.R
import com.renbevia.hcl.commissioning.view.BioluxEditText
import app.ui.DialogHelper
import java.util.Locale

class EditorActionHandler(
    val editText: BioluxEditText,
    val callback: (String) -> Unit,
    val mode: Int,
) : TextView.OnEditorActionListener
{
    /** Captures the done action.
     * Mode 0 passes the trimmed text to the callback or shows a message if it is empty.
     * Other modes pass the trimmed, upper-cased text to the callback if it is not blank.
     */
    override fun onEditorAction(editText: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        return when (mode) {
            0 ->
                when (actionId) {
                    EditorInfo.IME_ACTION_DONE -> {
                        // Reads the listener's TextView parameter, not the stored field. Empty
                        // text becomes null, and whitespace-only text trims to empty, so both
                        // cases reach the dialog.
                        val derivedString =
                                editText?.text
                                    ?.let { it.ifEmpty { null }?.toString() }
                                    ?.let(String::trim)
                        if (!derivedString.isNullOrEmpty()) this.callback(derivedString)
                        else
                                DialogHelper.showMessageDialog(
                                        this.editText.context,
                                        this.editText.context.getString(R.string.rgbxy_gw_id_nok),
                                        null,
                                )

                        // Returning true consumes Done even after an error, so the default Done
                        // handling does not run.
                        true
                    }
                    else -> false
                }

            else ->
                when (actionId) {
                    EditorInfo.IME_ACTION_DONE -> {
                        val derivedString =
                                this.editText.text
                                        ?.let(Editable::trim)
                                        ?.toString()
                                        ?.uppercase(Locale.ROOT)

                        if (!derivedString.isNullOrEmpty()) {
                            // Example: " uncommissioned " becomes UNCOMMISSIONED_1, so exactly
                            // that word never reaches the callback unchanged.
                            val result =
                                    if (derivedString.equals("UNCOMMISSIONED", true))
                                            "${derivedString}_1"
                                    else derivedString

                            this.callback(result)
                        }

                        true
                    }
                    else -> false
                }
        }
    }
}
