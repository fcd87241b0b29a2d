/*
 * Concrete binding for the time-picker layout, which has no variables to bind. The id table maps
 * three view ids to slots 1 to 3, and slot 0 is the root ConstraintLayout. b() only clears the
 * single 0x1 bit set by the constructor, and e() reports that bit until then.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TimePicker;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textview.MaterialTextView;

public final class TimePickerBindingImpl extends app.databinding.TimePickerBinding {

    public long androidDataBindingDirtyFlags = -1L;

    public static final SparseIntArray sViewIds;
    static {
        sViewIds = new SparseIntArray();
        sViewIds.put(2131296957, 1);
        sViewIds.put(2131296864, 2);
        sViewIds.put(2131296430, 3);
    }

    public TimePickerBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Size 4 is the root slot plus the three ids mapped in sViewIds.
        this(bindingComponent, root, ViewDataBinding.h(root, 4, sViewIds));
    }

    // The views are looked up once and handed to the superclass and to this constructor.
    private TimePickerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order runs opposite to the parameter order: slot 3 becomes hourLabel, slot 2
        // minuteLabel and slot 1 timePicker, so these indexes must stay in step with sViewIds.
        super(bindingComponent, root,
                (MaterialTextView) bindings[3],
                (MaterialTextView) bindings[2],
                (TimePicker) bindings[1]);
        ((ConstraintLayout) bindings[0]).setTag(null);
        n(root);
        synchronized (this) {
            androidDataBindingDirtyFlags = 0x1L;
        }
        l();
    }

    @Override
    public final boolean o(int variableId, Object variable) {
        return true;
    }

    @Override
    public final boolean j(int localFieldId, int fieldId, Object object) {
        // No observable fields are registered, so this never marks the binding dirty.
        return false;
    }

    @Override
    public final void b() {
        synchronized (this) {
            this.androidDataBindingDirtyFlags = 0;
        }
    }

    @Override
    public final boolean e() {
        synchronized (this) {
            if (androidDataBindingDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

}
