/*
 * Binds an on/off sensor row to a title and a Material switch in both directions. executeBindings
 * pushes the item's title, enabled state and checked value into the views, and checkedListener
 * writes user toggles back into the item's ObservableBoolean. setItem only marks the item dirty.
 * The item's observable is registered in slot 0 during executeBindings, so its later set() calls
 * come back through j as dirty bit 0 and rebind the checked state alone.
 */
package app.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.renbevia.hcl.commissioning.data.uimodels.SensorSettingsAttributeName;
import com.renbevia.hcl.commissioning.view.BioluxTextView;

import adapters.CheckBindings;
import app.ui.ViewUtilsKt;
import app.uimodel.SensorRow;

public final class SensorSwitchBindingImpl extends SwitchSettingBindingBase {

    // writes the switch state back into the item's observable
    public final InverseBindingListener checkedListener = new InverseBindingListener() {
        @Override
        public final void onChange() {
            SwitchSettingBindingBase binding = SensorSwitchBindingImpl.this;
            boolean checked = binding.settingSwitch.isChecked();
            SensorRow.SensorOnOffRow item = binding.mItem;
            // With no item, or no observable on it, the toggled state is not stored anywhere.
            if (item != null) {
                ObservableBoolean checkedState = item.value;
                if (checkedState != null) {
                    checkedState.set(checked);
                }
            }
        }
    };
    public long dirtyFlags = -1L;

    public SensorSwitchBindingImpl(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.h(view, 3, null));
    }

    private SensorSwitchBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, (BioluxTextView) bindings[1], (SwitchMaterial) bindings[2]);
        ((ConstraintLayout) bindings[0]).setTag(null);
        titleText.setTag(null);
        settingSwitch.setTag(null);
        setRootTag(view);
        // Starting with only bit 2 makes the first bind run all three blocks: title and enabled
        // state (mask 6), checked state (mask 7) and the listener (mask 4).
        synchronized (this) {
            dirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public final void setItem(SensorRow.SensorOnOffRow item) {
        // No registration happens here; executeBindings registers the new item's observable in
        // slot 0, replacing the previous one.
        mItem = item;
        synchronized (this) {
            dirtyFlags |= 2L;
        }
        notifyPropertyChanged(24);
        requestRebind();
    }

    @Override
    public final void executeBindings() {
        long flags;
        synchronized (this) {
            flags = dirtyFlags;
            dirtyFlags = 0L;
        }
        SensorRow.SensorOnOffRow item = mItem;
        int titleRes = 0;
        float alpha = 0.0F;
        boolean enabled;
        boolean checked;
        // bit 0: checked state, bit 1: item, bit 2: initial bind
        if ((flags & 7L) != 0L) {
            ObservableBoolean checkedState = null;
            // When only bit 0 is set because the observable changed, this block is skipped. Mask 6
            // is then also zero below, so the title, enabled state and alpha are left untouched.
            long itemFlags = flags & 6L;
            if (itemFlags != 0L) {
                SensorSettingsAttributeName attributeName;
                if (item != null) {
                    attributeName = item.name;
                    enabled = item.enabled;
                } else {
                    attributeName = null;
                    enabled = false;
                }
                if (itemFlags != 0L) {
                    flags |= enabled ? 16L : 8L;
                }
                if (attributeName != null) {
                    titleRes = attributeName.getTitle();
                } else {
                    titleRes = 0;
                }
                // An enabled row gets alpha 1.0; a disabled row, or no item at all, gets 0.5.
                if (enabled) {
                    alpha = 1.0F;
                } else {
                    alpha = 0.5F;
                }
            } else {
                titleRes = 0;
                enabled = false;
            }
            if (item != null) {
                checkedState = item.value;
            }
            // Re-registered on every pass through this block, so a replaced item's new observable
            // is watched; a null item registers null.
            updateRegistration(0, checkedState);
            if (checkedState != null) {
                checked = checkedState.get();
            } else {
                checked = false;
            }
        } else {
            checked = false;
            enabled = false;
        }
        if ((6L & flags) != 0L) {
            ViewUtilsKt.setTextRes(titleText, titleRes);
            settingSwitch.setEnabled(enabled);
            if (ViewDataBinding.Z >= 11) {
                titleText.setAlpha(alpha);
                settingSwitch.setAlpha(alpha);
            }
        }
        if ((7L & flags) != 0L) {
            CheckBindings.setChecked(settingSwitch, checked);
        }
        if ((flags & 4L) != 0L) {
            CheckBindings.setCheckedListener(settingSwitch, checkedListener);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags == 0L) {
                return false;
            }
        }
        return true;
    }

    /**
     * Only slot 0's field 0 counts as a change; it sets bit 0 so the next bind re-reads get().
     * Every other notification returns false.
     */
    @Override
    public final boolean j(int localFieldId, int fieldId, Object object) {
        boolean changed = false;
        if (localFieldId != 0) {
            return false;
        }
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 1L;
                changed = true;
            }
        }
        return changed;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        boolean handled;
        // Id 24 matches the id setItem reports through notifyPropertyChanged.
        if (24 == variableId) {
            setItem((SensorRow.SensorOnOffRow) variable);
            handled = true;
        } else {
            handled = false;
        }
        return handled;
    }
}
