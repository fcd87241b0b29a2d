/*
 * Concrete binding for a layout that holds a toolbar and a FragmentContainerView and has no
 * variables. Two view ids map to slots 1 and 2, and slot 0 is the root ConstraintLayout. Slot 1 is
 * handed to ToolbarBinding2 as the toolbar, while slot 2 is cast to FragmentContainerView and kept
 * only in a local variable. The constructor sets bit 0x1, b() only clears it, and e() reports it
 * until then.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import com.google.android.material.appbar.MaterialToolbar;

public final class ToolbarFragmentBindingImpl extends app.databinding.ToolbarBinding2 {

    public long androidDataBindingDirtyFlags = -1L;

    public static final SparseIntArray sViewIds;
    static {
        sViewIds = new SparseIntArray();
        sViewIds.put(2131296982, 1);
        sViewIds.put(2131296704, 2);
    }

    public ToolbarFragmentBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Size 3 is the root slot plus the two ids mapped in sViewIds.
        this(bindingComponent, root, ViewDataBinding.h(root, 3, sViewIds));
    }

    // The views are looked up once and handed to the superclass and to this constructor.
    private ToolbarFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast throws ClassCastException if the view in that slot has another type, so the
        // slots must match the layout.
        super(bindingComponent, root, (MaterialToolbar) bindings[1]);
        FragmentContainerView fragmentContainer = (FragmentContainerView) bindings[2];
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
