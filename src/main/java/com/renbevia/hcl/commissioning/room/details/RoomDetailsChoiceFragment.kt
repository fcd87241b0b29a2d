/*
 * Shows a full-screen bottom sheet with two choices. Its kind-0 RoomDetailsMenuListener runs
 * onFirstOption or onSecondOption and then dismisses the sheet.
 */
package com.renbevia.hcl.commissioning.room.details

import android.os.Bundle
import android.view.View
import bottomsheet.BindingBottomSheetFragment
import app.databinding.BottomNavBaseBinding2
import app.ui.RunnableAction

class RoomDetailsChoiceFragment(
    val onFirstOption: RunnableAction,
    val onSecondOption: RunnableAction

) : BindingBottomSheetFragment<BottomNavBaseBinding2>(2131492931) {

    override val isFullScreen: Boolean
        get() = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding?.bottomNavigation?.setOnItemSelectedListener(RoomDetailsMenuListener(0, this))
    }
}
