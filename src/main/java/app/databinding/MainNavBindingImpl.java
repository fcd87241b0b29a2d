/*
 * Holds the views of a layout with a bottom navigation bar and no bound variables. The static
 * table maps four view ids to slots 1 to 4 of the array from h(root, 5, sViewIds), with slot 0
 * being the root ConstraintLayout. Slots 3 and 4 go to NavigationBinding. With nothing to bind,
 * b() only clears the single 0x1 bit that the constructor sets, and e() is true until that
 * happens.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.renbevia.hcl.commissioning.view.BioluxTextView;

public final class MainNavBindingImpl extends app.databinding.NavigationBinding {

    public long androidDataBindingDirtyFlags = -1L;

    public static final SparseIntArray sViewIds;
    static {
        sViewIds = new SparseIntArray();
        sViewIds.put(2131296971, 1);
        sViewIds.put(2131296498, 2);
        sViewIds.put(2131296394, 3);
        sViewIds.put(2131296421, 4);
    }

    public MainNavBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Size 5 is slot 0 for the root plus the four ids mapped in sViewIds.
        this(bindingComponent, root, ViewDataBinding.h(root, 5, sViewIds));
    }

    // The views are looked up once and handed to the superclass and to this constructor.
    private MainNavBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 3 must be a BioluxTextView and slot 4 a BottomNavigationView, matching
        // NavigationBinding's constructor order; a mismatch throws ClassCastException here.
        super(bindingComponent, root, (BioluxTextView) bindings[3], (BottomNavigationView) bindings[4]);
        BioluxTextView subtitleLabel = (BioluxTextView) bindings[2];
        BioluxTextView titleLabel = (BioluxTextView) bindings[1];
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
        // No observable fields are registered, so this never asks for a rebind.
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
