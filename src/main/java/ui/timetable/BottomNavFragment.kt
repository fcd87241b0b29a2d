/*
 * Full-screen bottom sheet whose navigation bar works as a two-button dialog: save runs
 * onPrimaryClick, cancel runs onSecondaryClick, and either one then dismisses the sheet.
 */
package ui.timetable

import app.databinding.BottomNavBaseBinding
import bottomsheet.BindingBottomSheetFragment
import android.os.Bundle
import android.view.View
import com.renbevia.hcl.commissioning.R

class BottomNavFragment(
    private val onPrimaryClick: () -> Unit,
    private val onSecondaryClick: () -> Unit,
) : BindingBottomSheetFragment<BottomNavBaseBinding>(R.layout.dialog_create_timetable) {
    override val isFullScreen: Boolean = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding?.bottomNavigation?.apply {
            // A null tint list leaves the menu icons in their own colours.
            itemIconTintList = null
            setOnItemSelectedListener { item ->
                when (item.itemId) {
                    R.id.save -> {
                        onPrimaryClick()
                        dismiss()
                    }

                    R.id.cancel -> {
                        onSecondaryClick()
                        dismiss()
                    }
                }
                // Returning false stops the bar from marking the tapped item as selected.
                false
            }
        }
    }
}
