/*
 * Shows a full-screen bottom sheet with a prompt that names a weekday in the saved language. Its
 * bottom-navigation selections are sent to the shared callback dispatcher.
 */
package ui.weekday

import android.os.Bundle
import android.view.View
import app.common.LanguagePreferences
import app.databinding.TimetableFooterBinding
import app.callbacks.CallbackDispatcher as NavigationListener
import app.ui2.setMenuIconEnabled
import bottomsheet.BindingBottomSheetFragment
import com.renbevia.hcl.commissioning.R
import com.renbevia.hcl.commissioning.data.models.Weekday

class WeekdayFragment(val defaultValue: Weekday?, val onWeekdaySelected: () -> Unit) :
        BindingBottomSheetFragment<TimetableFooterBinding>(R.layout.dialog_delete_timetable_day) {

    override val isFullScreen: Boolean = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding?.run {
            val language = LanguagePreferences.getInstance(view.context).language
            // A null defaultValue falls back to the config button title string.
            val weekdayName = defaultValue?.getName(language) ?: getString(R.string.config_button_title)
            val weekdayText = getString(R.string.weekday_prompt, weekdayName)
            footerText.text = weekdayText
            bottomNavigation.apply {
                // The left action's icon is switched to its enabled state with the ic_left
                // drawable.
                menu.findItem(R.id.action_left).setMenuIconEnabled(view.context, true, R.drawable.ic_left, false)
                setOnItemSelectedListener(NavigationListener(
                        0x0f, this@WeekdayFragment))
            }
        }
    }
}
