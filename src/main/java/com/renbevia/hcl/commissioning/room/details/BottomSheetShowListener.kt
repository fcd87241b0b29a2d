/*
 * Expands a Material bottom sheet dialog to its full height as soon as it is shown, instead of
 * leaving it at its peek height. Each value of type takes the same steps.
 */
package com.renbevia.hcl.commissioning.room.details

import android.content.DialogInterface
import android.view.View
import com.google.android.material.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

class BottomSheetShowListener(val type: Int) : DialogInterface.OnShowListener {

    override fun onShow(dialog: DialogInterface) {
        when (type) {
            0 -> {
                // The cast throws ClassCastException if this listener is attached to any dialog
                // other than a BottomSheetDialog.
                val bottomSheetDialog = dialog as BottomSheetDialog
                val bottomSheetInternal =
                    bottomSheetDialog.findViewById<View>(R.id.design_bottom_sheet)
                // The sheet container is looked up by the Material library's own id; if it is not
                // found, the dialog stays in its default state.
                if (bottomSheetInternal != null) {
                    val behavior = BottomSheetBehavior.from(
                        bottomSheetInternal
                    )
                    // STATE_EXPANDED opens the sheet to full height as soon as the dialog is
                    // shown.
                    behavior.state = BottomSheetBehavior.STATE_EXPANDED
                }
            }
            else -> {
                val bottomSheetDialog = dialog as BottomSheetDialog
                val bottomSheetInternal =
                    bottomSheetDialog.findViewById<View>(R.id.design_bottom_sheet)
                if (bottomSheetInternal != null) {
                    val behavior = BottomSheetBehavior.from(
                        bottomSheetInternal
                    )
                    behavior.state = BottomSheetBehavior.STATE_EXPANDED
                }
            }
        }
    }

}
