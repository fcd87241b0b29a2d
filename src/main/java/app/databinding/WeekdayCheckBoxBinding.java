/*
 * Binds a weekday check box to a DaySelection and a Language. The checked state comes from the
 * day's selected observable, the enabled state from selectable, and the text from the day's short
 * name in the given language. Setting the day with id 3 marks bit 2, setting the language with id
 * 12 marks bit 4, and a change of selected marks bit 1 through j. Bit 8 controls attaching
 * checkedChangeListener, which writes toggles back into selected. Each b pass updates only the
 * views whose masks overlap the pending bits.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.InverseBindingListener;

import com.renbevia.hcl.commissioning.data.models.Language;
import com.renbevia.hcl.commissioning.data.models.Weekday;
import com.renbevia.hcl.commissioning.view.BioluxCheckBox;

import adapters.CheckBindings;
import adapters.TextBindingAdapter;
import ui.timetable.DaySelection;

public final class WeekdayCheckBoxBinding extends LanguageCheckBoxBinding {

    public CheckedChangeListener checkedChangeListener;
    /**
     * Bit 1 marks a selection change, bit 2 a replaced day, bit 4 a replaced language and bit 8
     * listener attachment. It starts at 0, and this constructor sets no bits.
     */
    public long dirtyFlags;

    public WeekdayCheckBoxBinding(Object component, View root, BioluxCheckBox checkBox) {
        super(component, root, checkBox);
    }

    @Override
    public final void b() {
        long localDirtyFlags;
        synchronized (this) {
            localDirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        DaySelection weekdayState = this.weekdayState;
        Language language = this.language;
        String value = null;
        boolean checked = false, enabled = false;
        Weekday weekdayNameObservable = null;

        long dirtyFlagsToBeChecked = (localDirtyFlags & 0xF);

        if (dirtyFlagsToBeChecked != 0) {
            // Mask 0xE covers the day, the language or bit 8. The day is read only then, because
            // the text depends on both the day and the language.
            dirtyFlagsToBeChecked = (localDirtyFlags & 0xE);

            if (dirtyFlagsToBeChecked != 0 && weekdayState != null) {
                weekdayNameObservable = weekdayState.day;
            }

            // Mask 0xB leaves out the language bit, since the language does not affect the checked
            // state. For example, flags 4 gives 4 & 0xB = 0, so the selection is not re-read.
            dirtyFlagsToBeChecked = (localDirtyFlags & 0xB);

            if (dirtyFlagsToBeChecked != 0) {
                ObservableBoolean cBObservable = null;

                if (weekdayState != null) {
                    cBObservable = weekdayState.selected;
                }

                // Registers the selected observable in slot 0, null included. j sends slot 0
                // notifications to onChangeSelected.
                z(0, cBObservable);

                if (cBObservable != null) {
                    checked = cBObservable.b();
                }
            }

            // Mask 0xA means the enabled state depends only on the day or bit 8. For example, a
            // selection change alone gives 1 & 0xA = 0, so enabled is not rewritten.
            dirtyFlagsToBeChecked = (localDirtyFlags & 0xA);

            if (dirtyFlagsToBeChecked != 0 && weekdayState != null) {
                enabled = weekdayState.selectable;
            }
        }

        // With no day, value stays null and the text is cleared. A null language is passed
        // unchanged to getShortName.
        if ((localDirtyFlags & 0xE) != 0 && weekdayNameObservable != null) {
            value = weekdayNameObservable.getShortName(language);
        }

        if ((localDirtyFlags & 0xB) != 0) {
            CheckBindings.setChecked(this.checkBox, checked);
        }

        if ((localDirtyFlags & 0xA) != 0) {
            checkBox.setEnabled(enabled);
        }

        if ((localDirtyFlags & 0xE) != 0) {
            TextBindingAdapter.setText(checkBox, value);
        }

        // Only bit 8 attaches the listener. The field's current value, possibly null, is what
        // setCheckedListener receives.
        if ((localDirtyFlags & 8) != 0) {
            CheckBindings.setCheckedListener(this.checkBox, this.checkedChangeListener);
        }
    }

    @Override
    public final boolean e() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public final boolean j(int localFieldId, int fieldId, Object object) {
        if (localFieldId != 0) {
            return false;
        }
        return onChangeSelected((ObservableBoolean) object, fieldId);
    }

    @Override
    public final boolean o(int variableId, Object variable) {
        boolean variableSet = true;
        // Ids 3 and 12 are accepted. Any other id returns false and changes nothing.
        if (3 == variableId) {
            setWeekdayState((DaySelection) variable);
        }

        else if (12 == variableId) {
            setLanguage((Language) variable);
        }

        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public final void setWeekdayState(DaySelection weekdayState) {
        this.weekdayState = weekdayState;
        synchronized (this) {
            dirtyFlags |= 0x2;
        }
        notifyPropertyChanged(3);
        l();
    }

    @Override
    public final void setLanguage(Language language) {
        this.language = language;
        synchronized (this) {
            dirtyFlags |= 0x4;
        }
        notifyPropertyChanged(12);
        l();
    }

    /**
     * Only field id 0 marks bit 1. Other ids return false.
     */
    private boolean onChangeSelected(ObservableBoolean ignored, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x1;
            }
            return true;
        }
        return false;
    }

    // Writes the check box state back into the day's observable selection.
    public static final class CheckedChangeListener implements InverseBindingListener {

        public final WeekdayCheckBoxBinding binding;

        public CheckedChangeListener(WeekdayCheckBoxBinding binding) {
            this.binding = binding;
        }

        @Override
        public final void onChange() {
            // Reads the day through the binding at toggle time, so a later setWeekdayState is
            // followed. Nothing is written when there is no day or no selected observable.
            boolean isChecked = binding.checkBox.isChecked();
            DaySelection weekdayState = binding.weekdayState;

            if (weekdayState != null) {
                ObservableBoolean cBObservable = weekdayState.selected;

                if (cBObservable != null) {
                    cBObservable.c(isChecked);
                }
            }
        }
    }
}
