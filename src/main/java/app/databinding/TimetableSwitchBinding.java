/*
 * Binds a timetable mode row with a label and a switch to a ModeSwitchState in both directions.
 * The label is the attribute name's string resource id, passed to setTextOrHide, and is 0 when
 * there is no attribute name. Setting the state with variable id 24 marks bit 2, a change of its
 * observable value marks bit 1 through j, and the constructor marks bit 4. The first pass also
 * attaches the inverse listener, which writes each toggle back into the value.
 */
package app.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.renbevia.hcl.commissioning.data.uimodels.TimetableSettingsAttributeName;
import com.renbevia.hcl.commissioning.view.BioluxTextView;

import adapters.CheckBindings;
import app.uimodel.RoomTimetableItem.ModeSwitchState;
import app.ui.ViewUtilsKt;

public final class TimetableSwitchBinding extends SwitchItemBinding {

    // Writes the switch state back into the item's observable value.
    public final InverseBindingListener checkedListener = new InverseBindingListener() {
        @Override
        public final void onChange() {
            boolean isChecked = switchView.isChecked();
            ModeSwitchState switchState = TimetableSwitchBinding.this.switchState;

            if (switchState != null) {
                ObservableBoolean valueObservable = switchState.value;

                if (valueObservable != null) {
                    valueObservable.c(isChecked);
                }
            }
        }
    };
    /**
     * Bit 1 marks a value change, bit 2 a replaced state and bit 4 the initial pass.
     */
    public long dirtyFlags = -1;

    public TimetableSwitchBinding(DataBindingComponent component, View root) {
        this(component, root, ViewDataBinding.h(root, 3, null));
    }

    private TimetableSwitchBinding(DataBindingComponent component, View root, Object[] allBindings) {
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
        TimetableSettingsAttributeName label = null;
        double contentAlpha = 0.5;
        boolean enabled = false, value = false;

        // Stays 0 when the state or its attribute name is null, and setTextOrHide then receives 0.
        int resId = 0;
        long dirtyFlagsToBeChecked = 0;
        ModeSwitchState switchState = this.switchState;

        if (((localDirtyFlags & 0x7) != 0)) {
            // Mask 0x6 means the label, enabled state and alpha are recomputed only when the state
            // was replaced or on the first pass. A value-only change, flags 1, leaves those views
            // alone.
            dirtyFlagsToBeChecked = (localDirtyFlags & 0x6);

            if (dirtyFlagsToBeChecked != 0) {
                if(switchState != null) {
                    label = switchState.attributeName;
                    enabled = switchState.enabled;
                }

                if (dirtyFlagsToBeChecked != 0) {
                    localDirtyFlags |= enabled ? 0x10 : 0x8;
                }

                if (label != null) {
                    resId = label.getTitleRes();
                }
                // An enabled state gives alpha 1.0 and a disabled or missing state gives 0.5.
                contentAlpha = (enabled ? 1.0 : 0.5);
            }

            if(switchState != null) {
                valueObservable = switchState.value;
            }

            // Called with slot 0 and the value observable on every dirty pass, null included. j
            // handles changes only on slot 0.
            z(0, valueObservable);

            if (valueObservable != null) {
                value = valueObservable.b();
            }
        }

        if ((0x6 & localDirtyFlags) != 0) {
            if (ViewDataBinding.Z >= 11) {
                labelView.setAlpha((float) contentAlpha);
                switchView.setAlpha((float) contentAlpha);
            }

            ViewUtilsKt.setTextOrHide(labelView, resId);
            switchView.setEnabled(enabled);
        }

        // The checked state is written on every dirty pass. For example, a value-only change gives
        // 1 & 7 = 1.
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
        // Only slot 0, the value observable, is handled. Other slots return false.
        if (localFieldId != 0) {
            return false;
        }
        return onChangeValue((ObservableBoolean) object, fieldId);
    }

    @Override
    public final void setSwitchState(ModeSwitchState switchState) {
        this.switchState = switchState;
        synchronized (this) {
            dirtyFlags |= 2;
        }
        notifyPropertyChanged(24);
        l();
    }

    @Override
    public final boolean o(int variableId, Object variable) {
        boolean variableSet = true;
        // Only id 24 is accepted. Other ids return false and change nothing.
        if (24 == variableId) {
            setSwitchState((ModeSwitchState) variable);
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
