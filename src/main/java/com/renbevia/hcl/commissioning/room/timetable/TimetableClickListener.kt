/*
 * Routes view clicks to one of eleven behaviours chosen by kind, casting owner and argument to
 * whatever that branch expects. Kinds 0, 2, 5 and 9 make a timetable name field editable for a
 * fragment's activity. Other kinds forward a clicked entry, timetable, language or menu entry to
 * its holder or handler, and one opens a popup of picker values. The fallback reports a time
 * picker's hour and minute and then dismisses its dialog. Kind is not checked against the casts,
 * so a listener built with the wrong pairing fails with ClassCastException on click.
 */
package com.renbevia.hcl.commissioning.room.timetable

import android.os.Build
import android.view.View
import android.widget.TimePicker
import androidx.appcompat.widget.PopupMenu
import app.callbacks.CallbackDispatcher
import app.databinding.SensorSettingsBinding
import app.databinding.TimePickerBinding
import app.databinding.SearchBindingBase
import app.databinding.TimetableBackupBaseBinding
import app.databinding.TimetableBindingBase
import app.databinding.TimetableDetailBaseBinding
import app.language.LanguageAdapter
import app.ui2.setEditableState
import app.uimodel.SensorRow
import app.uimodel.RoomTimetableItem
import com.renbevia.hcl.commissioning.data.models.Language
import com.renbevia.hcl.commissioning.data.models.Timetable
import com.renbevia.hcl.commissioning.data.models.TimetableEntry
import com.renbevia.hcl.commissioning.menu.MenuListItem
import com.renbevia.hcl.commissioning.timetable.backup.TimetableImportFragment
import com.renbevia.hcl.commissioning.timetable.detail.TimetableDetailAdapter
import com.renbevia.hcl.commissioning.timetable.detail.TimetableDetailFragment
import create.CreateTimetableFragment
import com.renbevia.hcl.commissioning.timetable.list.TimetableListAdapter
import timepicker.TimePickerFragment

class TimetableClickListener(
    val owner: Any?,
    val kind: Int,
    val argument: Any,
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val binding = owner as TimetableBindingBase
                val fragment = argument as RoomTimetableFragment
                binding.timetableName.setEditableState(fragment.activity, true)
            }
            1 -> {
                val binding = owner as SensorSettingsBinding
                val pickerRow = argument as SensorRow.SensorPickerRow
                // Each picker value becomes a menu item with group, id and order all 0, so the ids
                // do not tell the items apart; clicks go to a CallbackDispatcher built with 24 and
                // the picker row.
                PopupMenu(view.context, binding.valueText).apply {
                    for (x in pickerRow.values) {
                        menu.add(0, 0, 0, x)
                    }
                    setOnMenuItemClickListener(CallbackDispatcher(24, pickerRow))
                }.show()
            }
            2 -> {
                val binding = owner as TimetableBackupBaseBinding
                val fragment = argument as TimetableImportFragment
                binding.timetableName.setEditableState(fragment.activity, true)
            }
            3 -> {
                val holder = owner as TimetableDetailAdapter.ViewHolder.TimetableEntryViewHolder
                val item = argument as RoomTimetableItem.EntryInfo
                holder.onTimetableClicked(item.entry)
            }
            4 -> {
                val holder = owner as TimetableDetailAdapter.ViewHolder.TimetableHeaderViewHolder
                val entry = argument as TimetableEntry
                holder.onTimetableClicked(entry)
            }
            5 -> {
                val binding = owner as TimetableDetailBaseBinding
                val fragment = argument as TimetableDetailFragment
                binding.timetableName.setEditableState(fragment.activity, true)
            }
            6 -> {
                // In this kind owner may be null, and a null timetable makes the click do nothing.
                val holder = argument as TimetableListAdapter.TimetableViewHolder
                (owner as Timetable?)?.let { timetable ->
                    holder.onTimetableClicked(timetable)
                }
            }
            7 -> {
                val adapter = owner as LanguageAdapter
                val language = argument as Language
                adapter.onLanguageSelected(language)
            }
            8 -> {
                // owner is cast without a check to a function type, and only the item's menuEntry
                // is passed to it.
                val (onItemClick, item) = (owner as (Any?) -> Unit) to (argument as MenuListItem.Item)
                onItemClick(item.menuEntry)
            }
            9 -> {
                val binding = owner as SearchBindingBase
                val fragment = argument as CreateTimetableFragment
                // Unlike the other editable-name kinds, this one uses requireActivity, which
                // throws if the fragment is not attached.
                binding.timetableName.setEditableState(fragment.requireActivity(), true)
            }
            else -> {
                val dialog = owner as TimePickerFragment
                val pickerBinding = argument as TimePickerBinding
                val timePicker: TimePicker = pickerBinding.timePicker
                val listener: (Int, Int) -> Unit = dialog.onTimeSet
                // TimePicker.getHour and getMinute exist only from API 23 (M); older devices read
                // the deprecated currentHour and currentMinute instead. The time is reported
                // before the dialog is dismissed.
                when {
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.M -> {
                        listener(timePicker.hour, timePicker.minute)
                    }
                    else -> {
                        listener(timePicker.currentHour, timePicker.currentMinute)
                    }
                }
                dialog.dismiss()
            }
        }
    }
}
