/*
 * Makes a bottom sheet cover the whole screen once its dialog appears: it expands the behavior,
 * sets the peek height to the full screen height taken from the fragment, and stretches the
 * sheet's container to fill its parent.
 */
package bottomsheet

import android.content.DialogInterface
import android.view.ViewGroup
import android.widget.FrameLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.R

class BottomSheetShowListener(private val dialog: BottomSheetDialog, private val fragment: BindingBottomSheetFragment<*>) : DialogInterface.OnShowListener {
    override fun onShow(dialogInterface: DialogInterface?) {
        val bottomSheetDialog = dialog
        val fragment = fragment
        val bottomSheetBehavior = bottomSheetDialog.behavior

        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED

        val peekHeight = fragment.getScreenHeight()

        bottomSheetBehavior.peekHeight = peekHeight;

        val bottomSheetInternal =
            bottomSheetDialog.findViewById<FrameLayout?>(R.id.design_bottom_sheet)

        // If the Material container is not found, only the behavior settings take effect.
        if (bottomSheetInternal != null) {
            val layoutParams = bottomSheetInternal.layoutParams
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            bottomSheetInternal.layoutParams = layoutParams
        }
    }
}
