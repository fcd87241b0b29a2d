/*
 * Mirrors a ToggleItem's observable checked flag onto two radio buttons: the second is checked
 * when the flag is true and the first when it is false. setItem raises bit 2, the constructor
 * raises bit 4 for the first bind, and a change to the observed ObservableBoolean raises bit 1
 * through onChangeModeState. Each executeBindings pass registers slot 0 on the current item's
 * checked field, so replacing the item moves observation to the new flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RadioGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;

import adapters.CheckBindings;
import com.google.android.material.radiobutton.MaterialRadioButton;
import com.renbevia.hcl.commissioning.R;
import app.uimodel.RoomTimetableItem;

public final class RadioGroupBindingImpl extends RadioGroupBinding  {

    public static final SparseIntArray sIdToIndex;
    static {
        sIdToIndex = new SparseIntArray();
        sIdToIndex.put(R.id.group, 3);
    }

    /**
     * Bits: 1 means the checked flag changed, 2 the item was replaced, 4 the initial bind.
     */
    public long mDirtyFlags = -1L;

    public RadioGroupBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, h(root, 4, sIdToIndex));
    }

    // The layout's views are mapped once and shared by all assignments below.
    private RadioGroupBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (MaterialRadioButton) bindings[1], (MaterialRadioButton) bindings[2], (RadioGroup) bindings[3]);
        mFirstButton.setTag(null);
        mSecondButton.setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);
        setRootTag(root);
        synchronized(this) {
            mDirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object value) {
        switch (variableId) {
                // 17 is the item variable id; other ids return false.
                case 17: {
                    setItem((RoomTimetableItem.ToggleItem) value);
                    return true;
                }
        }
        return false;
    }

    @Override
    public final void setItem(RoomTimetableItem.ToggleItem item) {
        this.mMode = item;
        synchronized(this) {
            mDirtyFlags |= 2L;
        }
        notifyPropertyChanged(17);
        requestRebind();
    }

    @Override
    public final boolean j(int localFieldId, int fieldId, Object object) {
        // Slot 0 is the only observed field and is registered in executeBindings. Any other slot
        // returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeModeState((ObservableBoolean) object, fieldId);
        }
        return false;
    }

    private boolean onChangeModeState(ObservableBoolean modeState, int fieldId) {
        // Only fieldId 0 sets bit 1 and returns true. Any other field id changes nothing.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long mDirtyFlags = 0;
        boolean checked = false;
        ObservableBoolean modeState = null;
        boolean notChecked = false;
        synchronized(this) {
            mDirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        RoomTimetableItem.ToggleItem mode = this.mMode;

        // Mask 7 covers all three bits, so any change rereads the flag and rebinds both buttons.
        if ((mDirtyFlags & 7L) != 0L) {
            if (mode != null) {
                modeState = mode.checked;
            }
            // Registering slot 0 on the current flag routes its later changes into the slot-0
            // branch above. The registration runs even when the flag is null.
            updateRegistration(0, modeState);
            if (modeState != null) {
                checked = modeState.get();
            }
            // A null item or flag leaves checked false, so the first button ends up checked.
            notChecked = !checked;
        }

        if ((mDirtyFlags & 7L) != 0L) {
            // The buttons always get opposite values. For example, checked true gives the first
            // button false and the second true.
            CheckBindings.setChecked(mFirstButton, notChecked);
            CheckBindings.setChecked(mSecondButton, checked);
        }
    }


}
