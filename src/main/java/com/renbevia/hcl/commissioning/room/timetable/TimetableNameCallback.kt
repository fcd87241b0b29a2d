/*
 * Handles a name typed into an editable timetable title on four screens, choosing the binding and
 * fragment types by kind. Each branch first asks that screen's presenter or view model whether the
 * name is valid. A null model counts as invalid and shows a "name taken" message dialog, and the
 * field stays editable. A valid name is applied through the presenter, a copied live data value or
 * the repository's rename, and then the title field is locked again.
 */
package com.renbevia.hcl.commissioning.room.timetable

import androidx.fragment.app.Fragment
import com.renbevia.hcl.commissioning.R
import app.databinding.SearchBindingBase
import app.databinding.TimetableBackupBaseBinding
import app.databinding.TimetableBindingBase
import app.databinding.TimetableDetailBaseBinding
import app.ui2.setEditableState
import app.ui.DialogHelper
import com.renbevia.hcl.commissioning.timetable.backup.TimetableImportFragment
import com.renbevia.hcl.commissioning.timetable.detail.TimetableDetailFragment
import create.CreateTimetableFragment
import androidx.databinding.ViewDataBinding
import android.view.View

class TimetableNameCallback(
  val binding: ViewDataBinding,
  val fragment: Fragment,
  val view: View,
  val kind: Int,
) : (String) -> Unit {

    override fun invoke(name: String) {
        when (kind) {
            0 -> {
                val b = binding as TimetableBindingBase
                val frag = fragment as RoomTimetableFragment
                val presenter = b.presenter
                if (presenter?.isTimetableNameValid(name) != true) {
                    DialogHelper.showMessageDialog(view.context, frag.getString(R.string.error_section_name_taken, name), null)
                } else {
                    b.presenter?.renameTimetable(name)
                    b.timetableName.setEditableState(frag.activity, false)
                }
            }
            1 -> {
                val b = binding as TimetableBackupBaseBinding
                val frag = fragment as TimetableImportFragment
                val viewModel = b.backupItem
                if (viewModel?.isNameValid(name) != true) {
                    DialogHelper.showMessageDialog(view.context, frag.getString(R.string.error_section_name_taken, name), null)
                } else {
                    // If the live data is null or holds no value, nothing is posted, but the field
                    // is still locked.
                    b.backupItem?.timetable?.let { liveData ->
                        liveData.value?.let {
                            liveData.postValue(it.copy(name = name))
                        }
                    }
                    b.timetableName.setEditableState(frag.activity, false)
                }
            }
            2 -> {
                val b = binding as TimetableDetailBaseBinding
                val frag = fragment as TimetableDetailFragment
                val viewModel = b.timetableDetail
                if (true != viewModel?.isNameValid(name)) {
                    DialogHelper.showMessageDialog(view.context, frag.getString(R.string.error_section_name_taken, name), null)
                } else {
                    b.timetableDetail?.let { model ->
                        val liveData = model.timetableData
                        liveData.value?.let {
                            // Here the new name goes through the repository's rename instead of a
                            // data-class copy, and its result is posted as the new value.
                            liveData.postValue(model.timetableRepository.rename(it, name)
)
                        }
                    }
                    b.timetableName.setEditableState(frag.activity, false)
                }
            }
            else -> {
                val b = binding as SearchBindingBase
                val frag = fragment as CreateTimetableFragment
                val presenter = b.viewModel
                if (presenter?.isNameValid(name) != true) {
                    DialogHelper.showMessageDialog(view.context, frag.getString(R.string.error_section_name_taken, name), null)
                } else {
                    b.viewModel?.timetable?.let { liveData ->
                        liveData.value?.let {
                            liveData.postValue(it.copy(name = name))
                        }
                    }
                    // requireActivity throws when the fragment is detached, while the other
                    // branches pass the nullable activity.
                    b.timetableName.setEditableState(frag.requireActivity(), false)
                }
            }
        }
    }
}
