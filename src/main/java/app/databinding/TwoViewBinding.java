/*
 * Binds no data to a ConstraintLayout root that holds two plain views at slots 1 and 2.
 * Construction raises dirty bit 0 and calls l(). b() only clears the flags, so e() is true until
 * the first pass. o() returns true for any id, and j() returns false.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public final class TwoViewBinding extends PlainBinding {
    public static final SparseIntArray viewIdMap = new SparseIntArray();
    public long dirtyFlags = -1L;

    static {
        viewIdMap.put(2131296985, 1);
        viewIdMap.put(2131296891, 2);
    }
    
    public TwoViewBinding(final androidx.databinding.DataBindingComponent bindingComponent, final View view) {
        super(bindingComponent, view, 0);
        // Three slots: the root at 0 and the two mapped views.
        final Object[] bindings = ViewDataBinding.h(view, 3, viewIdMap);
        // Views without their own fields, only checked for their types
        final View secondView = (View)bindings[2];
        final View firstView = (View)bindings[1];
        ((ConstraintLayout)bindings[0]).setTag((Object)null);
        this.n(view);
        synchronized (this) {
            // Overwrites the -1 initializer so that exactly one pass is pending.
            this.dirtyFlags = 1L;
        }
        this.l();
    }
    
    @Override
    public final void b() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }
    
    @Override
    public final boolean e() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }
    
    @Override
    public final boolean j(final int n, final int n2, final Object o) {
        return false;
    }
    
    @Override
    public final boolean o(final int n, final Object o) {
        // Returns true for any id without storing the value or raising a bit.
        return true;
    }
}
