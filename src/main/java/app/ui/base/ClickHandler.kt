package app.ui.base

import android.text.method.PasswordTransformationMethod
import android.view.View

import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment

import app.common.LanguagePreferences
import app.dialog.AppDialogFragment
import androidx.navigation.fragment.NavHostFragment as NavigationUtils
import app.textfield.ClearTextIconDelegate
import app.textfield.DropdownIconDelegate
import app.textfield.PasswordIconDelegate
import app.uimodel.RoomTimetableItem

import com.google.android.material.datepicker.n_2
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
        // kind picks the branch, and target must have the type that branch casts to. Any kind
        // above 11 closes the dialog.
        when (kind) {
            0 -> NavigationUtils.findNavController((target as MenuFragment)).navigateUp()
            1 -> (target as (() -> Unit)).invoke()
            2 -> {
                val delegate = target as ClearTextIconDelegate
                val editText = delegate.editText
                if (editText != null) {
                    // The icon state is refreshed after clearing, so it matches the now empty
                    // text.
                    editText.text?.clear()
                    delegate.refreshIconState()
                }
            }
            3 -> (target as DropdownIconDelegate).toggleDropdown()
            4 -> {
                val delegate = target as PasswordIconDelegate
                val editText = delegate.editText
                if (editText != null) {
                    // The selection end is kept so the cursor can be put back after the
                    // transformation switch. -1 means there is no selection, hence the check
                    // below.
                    val selectionEnd = editText.selectionEnd
                    if (delegate.editText?.transformationMethod is PasswordTransformationMethod) {
                        delegate.editText.transformationMethod = null
                    } else {
                        delegate.editText.transformationMethod = PasswordTransformationMethod.getInstance()
                    }
                    if (selectionEnd >= 0) {
                        delegate.editText.setSelection(selectionEnd)
                    }
                    delegate.refreshIconState()
                }
            }
            5 -> {
                val presenter = (target as InformationActivity).presenter
                // The onboarding flag is stored only for the onboarding type. Other types just
                // finish.
                if (presenter.informationType == InformationType.ONBOARDING) {
                    LanguagePreferences.getInstance(presenter.view.context)
                        .preferences.edit().putBoolean("isOnboardingSeen", true).apply()
                }
                (target as InformationActivity).finish()
            }
            6 -> {
                val picker = target as n_2
                picker.Y2.isEnabled = picker.F1().A()
                picker.W2.toggle()
                picker.L2 = if (picker.L2 != 1) 1 else 0
                picker.J1(picker.W2)
                picker.I1()
            }
            7 -> {
                val item = target as OffModeRotaryAdapter.ViewHolder.OptionViewHolder
                item.onClick.invoke()
            }
            8 -> {
                val item = target as SensorConfigurationAdapter.ViewHolder.ButtonViewHolder
                item.onClick.invoke()
            }
            9 -> {
                val item = target as RoomTimetableItem.LanguageItem
                // This only marks the item selected. Clearing the flag never happens here.
                item.selected.set(true)
            }
            10 -> {
                val fragment: Fragment = target as TimetableDetailFragment
                NavigationUtils.findNavController(fragment).navigateUp()
            }
            11 -> {
                val activity: ComponentActivity? = (target as TimetableListFragment).activity
                // Nothing happens when the fragment is detached from its activity.
                activity?.onBackPressed()
            }
            else -> (target as AppDialogFragment).z1(false, false)
        }
    }

}
