/*
 * Binds a row with a label and a switch to a SettingOnOffRow in both directions. Setting the row
 * marks bit 2, a change of the row's observable value marks bit 1 through j, and the constructor
 * marks bit 4. In each b pass, the title, enabled state and alpha are applied only when the row
 * was replaced or on the first pass. The checked state is applied whenever any bit is set, and the
 * inverse listener is attached only on the first pass. When the user toggles the switch,
 * checkedListener writes the new state back into the row's value.
 */
package app.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.renbevia.hcl.commissioning.view.BioluxTextView;

import adapters.CheckBindings;
import adapters.TextBindingAdapter;
import app.uimodel.SettingsRow.SettingOnOffRow;

public final class SwitchTextBinding extends SwitchBinding {

    // Writes the switch state back into the row's observable value.
    public final InverseBindingListener checkedListener = new InverseBindingListener() {
        @Override
        public final void onChange() {
            boolean isChecked = switchView.isChecked();
            SettingOnOffRow switchState = SwitchTextBinding.this.switchState;

            if (switchState != null) {
                ObservableBoolean valueObservable = switchState.value;

                if (valueObservable != null) {
                    valueObservable.c(isChecked);
                }
            }
        }
    };
    /**
     * Bit 1 marks a value change, bit 2 a replaced row and bit 4 the initial pass.
     */
    public long dirtyFlags = -1;

    public SwitchTextBinding(DataBindingComponent component, View root) {
        this(component, root, ViewDataBinding.h(root, 3, null));
    }

    private SwitchTextBinding(DataBindingComponent component, View root, Object[] allBindings) {
        // Array slots are 0 for the root, 1 for the label and 2 for the switch. No id map is
        // passed.
        super(component, root, (BioluxTextView) allBindings[1], (SwitchMaterial) allBindings[2]);
        ((ConstraintLayout) allBindings[0]).setTag(null);
        this.labelView.setTag(null);
        this.switchView.setTag(null);
        n(root);
        synchronized (this) {
            dirtyFlags = 4;
        }
        l();
    }

    @Override
    public final void b() {
        long localDirtyFlags;
        synchronized (this) {
            localDirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        ObservableBoolean valueObservable = null;
        String label = null;
        // These defaults apply when the row is null: no label, disabled, unchecked and half alpha.
        double contentAlpha = 0.5;
        boolean enabled = false, value = false;

        long dirtyFlagsToBeChecked = 0;
        SettingOnOffRow switchState = this.switchState;

        if (((localDirtyFlags & 0x7) != 0)) {
            // Mask 0x6 means the row was replaced or this is the first pass. A value-only change,
            // flags 1, skips the title and enabled state, and those views are not touched below.
            dirtyFlagsToBeChecked = (localDirtyFlags & 0x6);

            if (dirtyFlagsToBeChecked != 0) {
                if(switchState != null) {
                    label = switchState.title;
                    enabled = switchState.enabled;
                }

                if (dirtyFlagsToBeChecked != 0) {
                    localDirtyFlags |= enabled ? 0x10 : 0x8;
                }

                // A row gives full opacity when enabled and 0.5 when disabled. A null row keeps
                // 0.5.
                contentAlpha = (enabled ? 1.0 : 0.5);
            }

            if(switchState != null) {
                valueObservable = switchState.value;
            }

            // Registers the current row's value in slot 0 on every dirty pass, null included, so j
            // receives changes from that value.
            updateRegistration(0, valueObservable);

            if (valueObservable != null) {
                value = valueObservable.get();
            }
        }

        if ((0x6 & localDirtyFlags) != 0) {
            // Alpha is set only when the static Z is at least 11. Text and enabled state are set
            // either way.
            if (ViewDataBinding.Z >= 11) {
                labelView.setAlpha((float) contentAlpha);
                switchView.setAlpha((float) contentAlpha);
            }

            TextBindingAdapter.setText(labelView, label);
            switchView.setEnabled(enabled);
        }

        // Mask 0x7 means even a value-only change, 1 & 7 = 1, rewrites the checked state.
        if ((localDirtyFlags & 0x7) != 0) {
            CheckBindings.setChecked(switchView, value);
        }

        // Bit 4 is set only by the constructor, so the listener is attached once, on the first
        // pass.
        if ((0x4 & localDirtyFlags) != 0) {
            CheckBindings.setCheckedListener(switchView, (InverseBindingListener) checkedListener);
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
        // Slot 0 holds the value observable registered in b. Notifications for other slots are
        // ignored.
        if (localFieldId != 0) {
            return false;
        }
        return onChangeValue((ObservableBoolean) object, fieldId);
    }

    @Override
    public final void setSwitchState(SettingOnOffRow switchState) {
        this.switchState = switchState;
        synchronized (this) {
            dirtyFlags |= 2;
        }
        notifyPropertyChanged(18);
        l();
    }

    @Override
    public final boolean o(int variableId, Object variable) {
        boolean variableSet = true;
        // Only id 18 is accepted. Other ids return false and change nothing.
        if (18 == variableId) {
            setSwitchState((SettingOnOffRow) variable);
        }

        else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Only field id 0 marks bit 1. Other ids return false.
     */
    private boolean onChangeValue(ObservableBoolean ignored, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x1;
            }
            return true;
        }
        return false;
    }
}
