package ui

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.renbevia.hcl.commissioning.R

/**
 * Asks the user to confirm [messageId]: the confirm button runs [onConfirm]; [onDismiss] runs
 * whenever the dialog goes away, confirmed or not.
 */
class ConfirmDialogFragment(
    @StringRes private val messageId: Int,
    private val onConfirm: Runnable,
    private val onDismiss: Runnable,
) : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext(), R.style.AlertDialogTheme)
            .setTitle(R.string.dialog_title_info)
            .setMessage(messageId)
            .setPositiveButton(R.string.dialog_button_ok) { _, _ -> onConfirm.run() }
            .setNegativeButton(R.string.dialog_button_cancel, null)
            .create()

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismiss.run()
    }
}
