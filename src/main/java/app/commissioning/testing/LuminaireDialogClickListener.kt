package app.commissioning.testing

import android.content.DialogInterface

import android.app.Activity
import com.renbevia.hcl.commissioning.details.luminaire.LuminaireDetailsActivity

/**
 * Dialog on click listener for the luminaire details activity and the barcode scanner.
 *
 * @param action Dialog action
 * @param target Object the action is applied to
 */
class LuminaireDialogClickListener(val action: Int, val target: Any?) : DialogInterface.OnClickListener {

    /**
     * which is ignored, so any button runs the same action.
     */
    override fun onClick(dialog: DialogInterface, which: Int) {
        // Action 0 resets the node when a presenter exists. Any other action casts target to the
        // scanner's Activity and finishes it.
        when (action) {
            0 -> (target as LuminaireDetailsActivity)
                .presenter?.resetNode()

            else -> (target as Activity)
                .finish()
        }
    }

}
