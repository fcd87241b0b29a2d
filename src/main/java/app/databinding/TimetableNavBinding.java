/*
 * Binding for a timetable layout whose only bound view is the bottom navigation at slot 3 of four.
 * It accepts variable id 19, checking only that the value casts to TimetableEntryState. Its b()
 * just clears the dirty flags, so no view is written from data.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import ui.timetable.TimetableEntryState;

public final class TimetableNavBinding extends BottomNavBaseBinding {

    public static final SparseIntArray sViewIdIndexes = new SparseIntArray();

    static {
        // Three view ids fill slots 1 to 3; slot 3 is the bottom navigation given to the base.
        sViewIdIndexes.put(2131296971, 1);
        sViewIdIndexes.put(2131296490, 2);
        sViewIdIndexes.put(2131296421, 3);
    }

    public long mDirtyFlags = -1L;

    public TimetableNavBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.h(root, 4, sViewIdIndexes));
    }

    // Receives the views looked up by h() so they can be handed to the base constructor.
    private TimetableNavBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (BottomNavigationView) bindings[3]);
        ((ConstraintLayout) bindings[0]).setTag(null);
        n(root);
        synchronized (this) {
            // Bit 2 is the only initial flag, so e() reports pending work until the first b()
            // clears it.
            mDirtyFlags = 2L;
        }
        l();
    }

    @Override
    public final boolean e() {
        synchronized (this) {
            if (mDirtyFlags == 0L) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final boolean j(int localFieldId, int fieldId, Object object) {
        return false;
    }

    @Override
    public final boolean o(int variableId, Object variable) {
        boolean variableSet = true;
        if (19 == variableId) {
            // A value of another type throws ClassCastException here, while null passes the cast.
            TimetableEntryState state = (TimetableEntryState) variable;
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public final void b() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }
}
