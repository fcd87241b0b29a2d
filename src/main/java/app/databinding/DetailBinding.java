/*
 * Resolves a fixed twelve-slot layout and binds no data. The root and ten inner views are cast
 * once to check their types, and slot 11, a LinearLayout, is handed to the superclass.
 * Construction raises dirty bit 0 and calls l(). b() only clears the flags, so e() turns false
 * after the first pass and stays false until dirtyFlags is set again.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textview.MaterialTextView;

public final class DetailBinding extends ContainerBinding2 {
    /**
     * Eleven view id keys are mapped to slots 1 to 11, and slot 0 is the root.
     */
    public static final SparseIntArray viewIdMap = new SparseIntArray();
    public long dirtyFlags = -1L;

    static {
        viewIdMap.put(2131296667, 1);
        viewIdMap.put(2131296960, 2);
        viewIdMap.put(2131296875, 3);
        viewIdMap.put(2131296963, 4);
        viewIdMap.put(2131296731, 5);
        viewIdMap.put(2131296962, 6);
        viewIdMap.put(2131296530, 7);
        viewIdMap.put(2131296959, 8);
        viewIdMap.put(2131296668, 9);
        viewIdMap.put(2131296961, 10);
        viewIdMap.put(2131296540, 11);
    }
    
    public DetailBinding(final androidx.databinding.DataBindingComponent bindingComponent, final View view) {
        // Twelve slots: the root plus the eleven mapped views.
        this(bindingComponent, view, ViewDataBinding.h(view, 12, viewIdMap));
    }

    private DetailBinding(final androidx.databinding.DataBindingComponent bindingComponent, final View view, final Object[] bindings) {
        super(bindingComponent, view, (LinearLayout)bindings[11]);
        // Views without their own fields, only checked for their types
        final MaterialTextView mBinding2 = (MaterialTextView)bindings[7];
        final MaterialTextView mBinding3 = (MaterialTextView)bindings[1];
        final MaterialTextView mBinding4 = (MaterialTextView)bindings[9];
        final MaterialTextView mBinding5 = (MaterialTextView)bindings[5];
        final MaterialTextView mBinding6 = (MaterialTextView)bindings[3];
        final View mBinding7 = (View)bindings[8];
        final View mBinding8 = (View)bindings[2];
        final View mBinding9 = (View)bindings[10];
        final View mBinding10 = (View)bindings[6];
        final View mBinding11 = (View)bindings[4];
        ((ConstraintLayout)bindings[0]).setTag((Object)null);
        this.n(view);
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        this.l();
    }
    
    @Override
    public final void b() {
        synchronized (this) {
            // No view depends on data, so clearing the flags is the whole pass.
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
        // No observed fields exist here, so a field change never requests a rebind.
        return false;
    }
    
    @Override
    public final boolean o(final int n, final Object o) {
        // Returns true for any id without storing the value or raising a bit.
        return true;
    }
}
