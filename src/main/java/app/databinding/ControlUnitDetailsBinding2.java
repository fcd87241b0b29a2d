package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.renbevia.hcl.commissioning.data.models.ControlUnitMode;
import com.renbevia.hcl.commissioning.view.BioluxCheckBox;
import com.renbevia.hcl.commissioning.view.BioluxTextView;
import ui.timetable.TimetableEntryState;
import app.ui.ViewUtilsKt;
import adapters.CheckBindings;
import adapters.TextBindingAdapter;

/**
 * Binds a TimetableEntryState to the control unit details layout. Dirty bits: 1 time, 2 mode, 4
 * adjustStep, 8 allSelected, 16 enabled, 32 isNewEntry, 64 the settings variable, 128 the first
 * pass after construction. Bits 256 to 2048 are set only on the local copy inside b().
 */
public final class ControlUnitDetailsBinding2 extends SettingsBinding {

    // Maps view ids to their binding indices.
    public static final SparseIntArray VIEW_INDICES = new SparseIntArray();

    // Listener implementations for two-way binding.
    public final ModeCheckListener modeCheckListener = new ModeCheckListener();
    public final SwitchCheckListener switchCheckListener = new SwitchCheckListener();

    // Bit flags of the bindings that need to be re-run.
    public long dirtyFlags = -1;

    public final BioluxTextView titleView;
    // The adjust step: slot 6, passed to the base as its titleView (hidden here by this titleView).
    public final BioluxTextView subtitleView1 = super.titleView;

    static {
        // Keys are view ids and values are slots in the views array. Slots 0 to 6 are not in this
        // table.
        VIEW_INDICES.put(2131296593, 7);
        VIEW_INDICES.put(2131296481, 8);
        VIEW_INDICES.put(2131296594, 9);
        VIEW_INDICES.put(2131296907, 10);
        VIEW_INDICES.put(2131296547, 11);
        VIEW_INDICES.put(2131296549, 12);
        VIEW_INDICES.put(2131296445, 13);
        VIEW_INDICES.put(2131296421, 14);
    }

    // Constructor initializing all views.
    public ControlUnitDetailsBinding2(DataBindingComponent dataBindingComponent, View view) {
        // The array size 15 must stay above the largest slot used, which is 14.
        this(dataBindingComponent, view, ViewDataBinding.h(view, 15, VIEW_INDICES));
    }

    // Initializes all views from the mapped bindings.
    private ControlUnitDetailsBinding2(DataBindingComponent dataBindingComponent, View view, Object[] views) {
        // Views are passed by position, and several share a type. Swapping two text views still
        // compiles but binds the wrong view.
        super(
                dataBindingComponent,
                view,
                (BottomNavigationView) views[14],
                (BioluxCheckBox) views[2],
                (RecyclerView) views[8],
                (SwitchMaterial) views[4],
                (BioluxTextView) views[6],
                (BioluxTextView) views[5],
                (LinearLayout) views[10],
                (BioluxTextView) views[1]
        );

        // Configure the classes being initialized here.
        checkBox.setTag(null);
        switchView.setTag(null);
        ((ConstraintLayout) views[0]).setTag(null);
        // titleView belongs to this class, so it is taken from slot 3 here rather than passed to
        // the base.
        titleView = (BioluxTextView) views[3];
        titleView.setTag(null);
        subtitleView1.setTag(null);
        subtitleView.setTag(null);
        footerView.setTag(null);
        n(view);

        // Inform the Binding class that preparations are finished.
        synchronized (this) {
            // This replaces the -1 from the field initializer, so only bit 128 is pending. Every
            // mask in b() includes 128, so the first pass binds all views even while settings is
            // null.
            dirtyFlags = 128;
        }

        l();
    }

    // Sets the data model.
    @Override
    public void setSettings(TimetableEntryState v) {

        // Updates the stored variable.
        this.settings = v;

        // Marks the bindings depending on the model as dirty.
        synchronized (this) {
            // Every mask in b() includes 64, so a new model re-reads every property and
            // re-registers every observable.
            dirtyFlags |= 64;
        }

        // Notifies that the given property has changed.
        notifyPropertyChanged(19);

        // Updates the layout with active bindings.
        l();
    }

    // Changes the bindings being tracked when a variable is changed.
    @Override
    public final boolean j(int type, int index, Object value) {

        // Distributes tracking depending on variable.
        switch (type) {
            // Each type is the local field id used when that observable is registered in b(). A
            // change is accepted only for index 0.
            case 0:
                return onChangeField0(index);
            case 1:
                return onChangeField1(index);
            case 2:
                return onChangeField2(index);
            case 3:
                return onChangeField3(index);
            case 4:
                return onChangeField4(index);
            case 5:
                // Type 5 is isNewEntry, registered with id 5, and it marks bit 32.
                if (index == 0) {
                    synchronized (this) {
                        dirtyFlags |= 32;
                    }
                    return true;
                }
                return false;
        }

        // Indicates that there was no change.
        return false;
    }

    // Handle changes in variable 0 of the binding.
    public final boolean onChangeField0(int index) {
        switch (index) {

            // Any property changed.
            case 0:
                synchronized (this) {
                    dirtyFlags |= 1;
                }

                // Indicate that the change was accepted.
                return true;
        }

        // Indicate that the change was not accepted.
        return false;
    }

    // Handle changes in variable 1 of the binding.
    public final boolean onChangeField1(int index) {
        switch (index) {

            // Any property changed.
            case 0:
                synchronized (this) {
                    dirtyFlags |= 2;
                }

                // Indicate that the change was accepted.
                return true;
        }

        // Indicate that the change was not accepted.
        return false;
    }

    // Handle changes in variable 2 of the binding.
    public final boolean onChangeField2(int index) {
        switch (index) {

            // Any property changed.
            case 0:
                synchronized (this) {
                    dirtyFlags |= 4;
                }

                // Indicate that the change was accepted.
                return true;
        }

        // Indicate that the change was not accepted.
        return false;
    }

    // Handle changes in variable 3 of the binding.
    public final boolean onChangeField3(int index) {
        switch (index) {

            // Any property changed.
            case 0:
                synchronized (this) {
                    dirtyFlags |= 8;
                }

                // Indicate that the change was accepted.
                return true;
        }

        // Indicate that the change was not accepted.
        return false;
    }

    // Handle changes in variable 4 of the binding.
    public final boolean onChangeField4(int index) {
        switch (index) {

            // Any property changed.
            case 0:
                synchronized (this) {
                    dirtyFlags |= 16;
                }

                // Indicate that the change was accepted.
                return true;
        }

        // Indicate that the change was not accepted.
        return false;
    }

    // Checks if the given Binding has pending bindings left.
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Bit 128 counts as pending, so this returns true from construction until the first
            // pass.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    // Execute all pending binding actions.
    @Override
    public final void b() {

        // Copies the dirty flags and resets them afterwards.
        long dirtyFlags;
        // The flags are taken and cleared under the lock. A change that arrives during the pass
        // sets its bit again for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        // Stores local variables.
        MutableLiveData<String> field0 = null;
        String text0 = null;
        MutableLiveData<ControlUnitMode> field1 = null;
        ControlUnitMode value12 = null;
        int value1 = 0;
        MutableLiveData<Integer> field2 = null;
        String text2 = null;
        Integer value7 = null;
        ObservableBoolean field3 = null;
        boolean value5 = false;
        String text3 = null;
        MutableLiveData<Boolean> field4 = null;
        Boolean value8 = null;
        boolean value6 = false;
        boolean value4 = false;
        boolean value11 = false;
        ObservableBoolean field5 = null;
        boolean value9 = false;
        boolean value10 = false;

        // Loads the model values.
        TimetableEntryState model = this.settings;

        // Reads the model properties.
        if ((dirtyFlags & 0xffL) != 0) {

            // Reads the first property.
            if ((dirtyFlags & 0xc1L) != 0) {

                // Copies the data model from the property.
                if (model != null) {
                    field0 = model.time;
                }

                // Updates live data observable.
                updateLiveDataRegistration(0, field0);

                // Takes the value from the live data.
                if (field0 != null) {
                    text0 = field0.getValue();
                }
            }

            // Reads the second property.
            if ((dirtyFlags & 0xc2L) != 0) {

                // Copies the data model from the property.
                if (model != null) {
                    field1 = model.mode;
                }

                // Updates live data observable.
                updateLiveDataRegistration(1, field1);

                // Takes the value from the live data.
                if (field1 != null) {
                    value12 = field1.getValue();
                }

                // Resolves the text resource of the mode.
                if (value12 != null) {
                    // value1 stays 0 when the mode or its value is null.
                    value1 = value12.getText();
                }
            }

            // Reads the third property.
            if ((dirtyFlags & 0xc4L) != 0) {

                // Copies the data model from the property.
                if (model != null) {
                    field2 = model.adjustStep;
                }

                // Updates live data observable.
                updateLiveDataRegistration(2, field2);

                // Takes the value from the live data.
                if (field2 != null) {
                    value7 = field2.getValue();
                }

                // Converts the number to text.
                if (value7 != null) {
                    // text2 stays null when the step or its value is null.
                    text2 = value7.toString();
                }
            }

            // Reads the fourth property.
            if ((dirtyFlags & 0xc8L) != 0) {

                // Copies the data model from the property.
                if (model != null) {
                    field3 = model.allSelected;
                }

                // Updates the observable registration.
                updateRegistration(3, field3);

                // Takes the value from the observable.
                if (field3 != null) {
                    value5 = field3.get();
                }
            }

            // Reads the fifth property.
            if ((dirtyFlags & 0xc0L) != 0) {

                // Copies the data model from the property.
                if (model != null) {
                    // A non-null entry adds bit 512 and a null entry adds bit 256, both on the
                    // local copy only. One of two footer strings is then picked from that test.
                    value4 = model.entry != null;
                }
                if ((dirtyFlags & 0xc0L) != 0) {
                    if (value4) {
                        dirtyFlags |= 512;
                    } else {
                        dirtyFlags |= 256;
                    }
                }

                // Picks the footer text.
                if (value4) {
                    text3 = footerView.getResources().getString(2131952173);
                } else {
                    text3 = footerView.getResources().getString(2131952170);
                }
            }

            // Reads the sixth property.
            if ((dirtyFlags & 0xd2L) != 0) {

                // Copies the data model from the property.
                if (model != null) {
                    field4 = model.enabled;
                }

                // Updates live data observable.
                updateLiveDataRegistration(4, field4);

                // Takes the value from the live data.
                if (field4 != null) {
                    value8 = field4.getValue();
                }

                // Unboxes the value, treating null as false.
                if (value8 != null) {
                    // A null or unset enabled value counts as false.
                    value6 = value8;
                } else {
                    value6 = false;
                }
                // Bit 2048 marks enabled as true and gates the second mode read below. Bit 1024
                // marks it as false.
                if ((dirtyFlags & 0xd2L) != 0) {
                    if (value6) {
                        dirtyFlags |= 2048;
                    } else {
                        dirtyFlags |= 1024;
                    }
                }

                // Takes the value for the switch.
                if ((dirtyFlags & 0xd0L) != 0) {
                    if (value8 != null) {
                        // A null enabled value leaves the switch unchecked.
                        value11 = value8;
                    }
                }
            }

            // Reads the seventh property.
            if ((dirtyFlags & 0xe0L) != 0) {

                // Copies the data model from the property.
                if (model != null) {
                    field5 = model.isNewEntry;
                }

                // Updates the observable registration.
                updateRegistration(5, field5);

                // Takes the value from the observable.
                if (field5 != null) {
                    value10 = field5.get();
                }
            }
        }

        // Reads the mode only when the model is enabled.
        if ((dirtyFlags & 0x800L) != 0) {

            // Copies the data model from the property.
            if (model != null) {
                field1 = model.mode;
            }

            // Update the live data.
            updateLiveDataRegistration(1, field1);

            // Takes the value from the live data.
            if (field1 != null) {
                value12 = field1.getValue();
            }

            // Checks that the mode is not off.
            value9 = value12 != ControlUnitMode.OFF;
        }

        // Visible only when enabled and the mode is not off.
        boolean visible0 = false;
        // Mask 0xd2 recomputes visibility when enabled or mode changes. Example: enabled true with
        // mode OFF is hidden, enabled true with any other mode is visible, and enabled false or
        // null is hidden.
        if ((dirtyFlags & 0xd2L) != 0) {
            visible0 = value6 ? value9 : false;
        }

        // Sets the checked state of the check box.
        if ((dirtyFlags & 0xc8L) != 0) {
            CheckBindings.setChecked(checkBox, value5);
        }

        // Sets the enabled state of the check box.
        if ((dirtyFlags & 0xe0L) != 0) {
            checkBox.setEnabled(value10);
        }

        // Register listeners for two-way binding.
        if ((dirtyFlags & 0x80L) != 0) {
            // Only the constructor sets bit 128, so both listeners are attached once, on the first
            // pass.
            CheckBindings.setCheckedListener(checkBox, modeCheckListener);
            CheckBindings.setCheckedListener(switchView, switchCheckListener);
        }

        // Sets the checked state of the switch.
        if ((dirtyFlags & 0xd0L) != 0) {
            CheckBindings.setChecked(switchView, value11);
        }

        // Sets the text of the title.
        if ((dirtyFlags & 0xc1L) != 0) {
            TextBindingAdapter.setText(titleView, text0);
        }

        // Sets the text of the adjust step.
        if ((dirtyFlags & 0xc4L) != 0) {
            TextBindingAdapter.setText(subtitleView1, text2);
        }

        // Sets the visibility of the adjust step.
        if ((dirtyFlags & 0xd2L) != 0) {
            subtitleView1.setVisibility(ViewUtilsKt.toVisibility(visible0));
        }

        // Sets the text of the mode.
        if ((dirtyFlags & 0xc2L) != 0) {
            ViewUtilsKt.setTextOrHide(subtitleView, value1);
        }

        // Sets the text of the footer.
        if ((dirtyFlags & 0xc0L) != 0) {
            TextBindingAdapter.setText(footerView, text3);
        }
    }

    // Returns if the named property exists and was set.
    @Override
    public boolean setVariable(int identifier, Object value) {

        // Any other id returns false and leaves the model unchanged. A value that is not a
        // TimetableEntryState throws ClassCastException.
        boolean success = true;
        switch (identifier) {
            case 19:
                setSettings((TimetableEntryState) value);
                break;
            default:
                success = false;
                break;
        }

        return success;
    }

    // Listens to changes in the view and stores the result.
    private final class ModeCheckListener implements InverseBindingListener {

        // Stores the new value.
        @Override
        public void onChange() {

            // Reads the value if checked.
            boolean delegate = checkBox.isChecked();

            // Causes the result to be stored.
            TimetableEntryState model = settings;
            // With no model or no allSelected field, the checkbox change is dropped.
            if (model != null) {

                // Stores the property.
                ObservableBoolean field = model.allSelected;
                if (field != null) {

                    // Stores the result.
                    field.set(delegate);
                }
            }
        }
    }

    // Listens to changes in the view and stores the result.
    private final class SwitchCheckListener implements InverseBindingListener {

        // Stores the new value.
        @Override
        public void onChange() {

            // Reads the value if checked.
            boolean delegate = switchView.isChecked();

            // Causes the result to be stored.
            TimetableEntryState model = settings;
            if (model != null) {

                // Stores the property.
                MutableLiveData<Boolean> field = model.enabled;
                // setValue must run on the main thread. A null model or field drops the switch
                // change.
                if (field != null) {

                    // Stores the result.
                    field.setValue(delegate);
                }
            }
        }
    }
}
