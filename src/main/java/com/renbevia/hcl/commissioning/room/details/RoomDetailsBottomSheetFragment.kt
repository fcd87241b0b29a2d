/*
 * Shows a bottom-sheet dialog that opens fully expanded, has a transparent root view and cannot be
 * dismissed by the user. It holds a bottom navigation view whose item selections go to
 * RoomDetailsMenuListener. The show listener is attached when the dialog is created. Cancelling is
 * switched off only once view state has been restored, so it is set again after each recreation.
 */
package com.renbevia.hcl.commissioning.room.details

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.renbevia.hcl.commissioning.R

class RoomDetailsBottomSheetFragment : BottomSheetDialogFragment() {

    var pendingAction: Runnable? = null
    public override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Get the dialog of this fragment (BottomSheetDialog)
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        // Type 0 makes the dialog expand fully when it is shown, rather than stopping at its peek
        // height.
        dialog.setOnShowListener(BottomSheetShowListener(0))
        return dialog
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val view: View? = view
        // The value 0 is fully transparent in ARGB, so nothing is drawn behind the fragment's own
        // view.
        view?.setBackgroundColor(0)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Both the fragment flag and the dialog itself are set, so back presses and touches
        // outside the sheet do not dismiss it.
        isCancelable = false
        val dialog: Dialog? = dialog
        dialog?.setCancelable(false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(2131492936, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val navigationView =
            view.findViewById<View>(R.id.navigation_view) as BottomNavigationView
        // Each selected item goes to a RoomDetailsMenuListener created with 6 and this fragment.
        navigationView.setOnNavigationItemSelectedListener(
            RoomDetailsMenuListener(6, this)
        )
    }

}
