/*
 * Runs on a name field's focus change, receiving the focus flag and the typed text, and acts only
 * once focus is lost. The kind decides which binding type the stored binding is cast to and which
 * object validates and stores the name: a presenter that renames it, or a LiveData whose current
 * timetable is replaced through postValue. A valid name also locks the field through
 * setEditableState. An invalid name opens a message dialog built from a string formatted with that
 * name, passing a follow-up runnable that receives the binding, and nothing is stored.
 */
package com.renbevia.hcl.commissioning.room.timetable

import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import com.renbevia.hcl.commissioning.timetable.backup.TimetableImportFragment
import com.renbevia.hcl.commissioning.timetable.detail.TimetableDetailFragment
import app.databinding.SearchBindingBase
import app.databinding.TimetableBackupBaseBinding
import app.databinding.TimetableBindingBase
import app.databinding.TimetableDetailBaseBinding
import app.ui.DialogHelper.showMessageDialog
import app.dispatch.DispatchRunnable
import app.ui2.setEditableState

/**
 * Handles validation of names in fragments.
 *
 * Kind = 0 - Processes the result of evaluating the validity of a name for a [RoomTimetableFragment].
 * Kind = 1 - Processes the result of evaluating the validity of a name for a [TimetableImportFragment].
 * Kind = 2 - Processes the result of evaluating the validity of a name for a [TimetableDetailFragment].
 * Other kinds - Processes the result of evaluating the validity of a name for the fragment bound to [SearchBindingBase].
 */
class NameValidationHandler(
    private val binding: ViewDataBinding,
    private val fragment: Fragment,
    private val view: View,
    private val kind: Int
): Function2<Any?, Any?, Unit> {
    override fun invoke(p1: Any?, p2: Any?) {
        when (kind) {
            0 -> {
                val hasFocus = p1 as Boolean
                val name = p2 as String
                val base = binding as TimetableBindingBase
                // Gaining focus is ignored, so validation happens once, when editing ends.
                if (!hasFocus) {
                    // A null presenter makes the comparison false, so the error dialog is shown
                    // instead of renaming.
                    if (base.presenter?.isTimetableNameValid(name) == true) {
                        base.presenter?.renameTimetable(name)
                        base.timetableName.setEditableState(fragment.activity, false)
                    } else {
                        // DeferredActionTask with kind 1 shows the keyboard on the timetable name
                        // again after the dialog.
                        showMessageDialog(view.context, fragment.getString(
                            2131951924, name),
                            DeferredActionTask(1, binding))
                    }
                }
            }
            1 -> {
                val hasFocus = p1 as Boolean
                val name = p2 as String
                val base = binding as TimetableBackupBaseBinding
                if (!hasFocus) {
                    // A null backup item counts as invalid and leads to the dialog.
                    if (base.backupItem?.isNameValid(name) == true) {
                        // If the LiveData holds no timetable yet, nothing is posted, but the field
                        // is still locked below.
                        base.backupItem?.let { item ->
                            item.timetable.value?.let { item.timetable.postValue(it.copy(name)) }
                        }
                        base.timetableName.setEditableState(fragment.activity, false)
                    } else {
                        showMessageDialog(view.context, fragment.getString(2131951924, name),
                        DispatchRunnable(22, binding))
                    }
                }
            }
            2 -> {
                val hasFocus = p1 as Boolean
                val name = p2 as String
                val base = binding as TimetableDetailBaseBinding
                if (!hasFocus) {
                    // A null detail counts as invalid and leads to the dialog.
                    if (base.timetableDetail?.isNameValid(name) == true) {
                        base.timetableDetail?.let { detail ->
                            detail.timetableData.value?.let {
                                // Here the repository's rename result is posted, rather than a
                                // copy made with the new name.
                                detail.timetableData.postValue(detail.timetableRepository.rename(it, name)
)
                            }
                        }
                        base.timetableName.setEditableState(fragment.activity, false)
                    } else {
                        showMessageDialog(view.context, fragment.getString(
                            2131951924, name),
                        DispatchRunnable(23, binding))
                    }
                }
            }
            else -> {
                val hasFocus = p1 as Boolean
                val name = p2 as String
                val base = binding as SearchBindingBase
                if (!hasFocus) {
                    // A null view model counts as invalid; postValue delivers the renamed copy
                    // asynchronously, after the field has already been locked.
                    if (base.viewModel?.isNameValid(name) == true) {
                        base.viewModel?.let { model ->
                            model.timetable.value?.let { model.timetable.postValue(it.copy(name)) }
                        }
                        base.timetableName.setEditableState(fragment.activity, false)
                    } else {
                        showMessageDialog(view.context, fragment.getString(
                            2131951924, name),
                        DispatchRunnable(28, binding))
                    }
                }
            }
        }
    }
}
