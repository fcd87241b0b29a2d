/*
 * Binding for a timetable layout with the same view id map as TimetableNavBinding, exposing only
 * its bottom navigation at slot 3. It has no variables or observed fields: o() claims every id,
 * and b() only clears the dirty flags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public final class TimetableNavItemBinding extends BottomNavBaseBinding2 {

    public static final SparseIntArray sViewIdIndexes = new SparseIntArray();

    static {
        sViewIdIndexes.put(2131296971, 1);
        sViewIdIndexes.put(2131296490, 2);
        sViewIdIndexes.put(2131296421, 3);
    }

    public long mDirtyFlags = -1L;

    public TimetableNavItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.h(root, 4, sViewIdIndexes));
    }

    // Receives the views looked up by h() so they can be handed to the base constructor.
    private TimetableNavItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (BottomNavigationView) bindings[3]);
        ((ConstraintLayout) bindings[0]).setTag(null);
        n(root);
        synchronized (this) {
            // Bit 1 is the initial flag, so e() returns true until the first b() resets the flags
            // to 0.
            mDirtyFlags = 1L;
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
        // With zero local fields there is nothing to observe, so no change ever marks this binding
        // dirty.
        return false;
    }

    @Override
    public final boolean o(int variableId, Object variable) {
        // Every variable id is reported as set, whatever the value, and nothing is stored.
        return true;
    }

    @Override
    public final void b() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }
}
