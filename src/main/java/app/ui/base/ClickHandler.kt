/*
 * Provides a View.OnClickListener whose action is chosen by kind, with target as the object that
 * action works on, so one class covers up-navigation, forwarding to another listener, closing
 * screens and item selection. Each branch casts target to the type it needs, so a mismatched pair
 * fails only when clicked. Only kinds 2, 3, 4 and 6 pass the clicked view on, and any kind outside
 * 0 to 11 dismisses target as a DialogFragment.
 */
package app.ui.base

import android.view.View

import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment

import app.common.LanguagePreferences
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.NavHostFragment as NavigationUtils
import app.uimodel.RoomTimetableItem

import com.renbevia.hcl.commissioning.details.controlunit.OffModeRotaryAdapter
import com.renbevia.hcl.commissioning.information.InformationActivity
import com.renbevia.hcl.commissioning.information.InformationType
import com.renbevia.hcl.commissioning.sensor.configuration.SensorConfigurationAdapter
import com.renbevia.hcl.commissioning.timetable.detail.TimetableDetailFragment
import com.renbevia.hcl.commissioning.timetable.list.TimetableListFragment

/**
 * Click listener which dispatches to one of several targets, selected by [kind].
 */
class ClickHandler(
    @JvmField val kind: Int,
    @JvmField val target: Any?
) : View.OnClickListener {

    @Suppress("UNCHECKED_CAST")
    override fun onClick(view: View?) {
        when (kind) {
            // Kind 0 navigates up from the menu fragment.
            0 -> NavigationUtils.findNavController((target as MenuFragment)).navigateUp()
            // Kind 1 runs a lambda that takes no arguments.
            1 -> (target as (() -> Unit)).invoke()
            // Kinds 2 to 4 are Material's text field end icons (clear text, dropdown, password
            // toggle), whose delegates Material keeps private: the target is the delegate's own
            // click listener.
            2, 3, 4 -> (target as View.OnClickListener).onClick(view)
            5 -> {
                val presenter = (target as InformationActivity).presenter
                // Closing the onboarding screen first records "isOnboardingSeen" as true; other
                // information types just finish the activity.
                if (presenter.informationType == InformationType.ONBOARDING) {
                    LanguagePreferences.getInstance(presenter.view.getContext())
                        .preferences.edit().putBoolean("isOnboardingSeen", true).apply()
                }
                (target as InformationActivity).finish()
            }
            // Material keeps the date picker's input-mode toggle private: the target is the
            // picker's own toggle listener.
            6 -> (target as View.OnClickListener).onClick(view)
            7 -> {
                val item = target as OffModeRotaryAdapter.ViewHolder.OptionViewHolder
                // Kind 7 runs the click action held by the view holder.
                item.onClick.invoke()
            }
            8 -> {
                val item = target as SensorConfigurationAdapter.ViewHolder.ButtonViewHolder
                item.onClick.invoke()
            }
            9 -> {
                val item = target as RoomTimetableItem.LanguageItem
                // Kind 9 only marks this item as selected and leaves other items unchanged.
                item.selected.set(true)
            }
            10 -> {
                val fragment: Fragment = target as TimetableDetailFragment
                // Kind 10 navigates up from the timetable detail fragment.
                NavigationUtils.findNavController(fragment).navigateUp()
            }
            11 -> {
                val activity: ComponentActivity? = (target as TimetableListFragment).activity
                // Kind 11 does nothing when the fragment is not attached to an activity.
                activity?.onBackPressed()
            }
            else -> (target as DialogFragment).dismiss()
        }
    }

}
