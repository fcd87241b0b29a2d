/*
 * Binds a layout with a toolbar and a fragment container, and has no variables or observables. The
 * constructor sets one dirty bit and requests a rebind; executeBindings only clears it, so
 * hasPendingBindings turns false after the first pass.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.renbevia.hcl.commissioning.R;

public final class ToolbarContainerBinding extends ToolbarBinding  {

    /**
     * The toolbar sits at slot 1 and the fragment container at 2; slot 0 is the root
     * ConstraintLayout.
     */
    public static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.toolbar, 1);
        VIEW_IDS.put(R.id.container, 2);
    }

    public long mDirtyFlags = -1;


    public ToolbarContainerBinding(DataBindingComponent component, View view) {
        this(component, view, ViewDataBinding.h(view, 3, VIEW_IDS));
    }

    private ToolbarContainerBinding(DataBindingComponent component, View view, Object[] bindings) {
        super(component, view, (MaterialToolbar) bindings[1]
        );
        FragmentContainerView container = (FragmentContainerView) bindings[2];
        ((ConstraintLayout) bindings[0]).setTag(null);
        setRootTag(view);
        synchronized(this) {
            // Bit 0 marks the initial pass, the only bit this class ever sets.
            mDirtyFlags = 0x1L;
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
    public final void executeBindings() {
        // With nothing to bind, clearing the flags under the lock is the whole pass.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public final boolean j(int localFieldId, int fieldId, Object object) {
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        return true;
    }
}
