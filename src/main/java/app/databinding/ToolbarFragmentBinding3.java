/*
 * Binding for a layout with a toolbar and a fragment container and no variables. b only clears the
 * pending flag, so no view is written after construction.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import androidx.fragment.app.FragmentContainerView;

public final class ToolbarFragmentBinding3 extends ToolbarBinding3 {

    /**
     * Maps two view ids: slot 2 is the fragment container and slot 1 is the toolbar.
     */
    public static final SparseIntArray viewIdIndex = new SparseIntArray();

    static {
        viewIdIndex.put(2131296704, 2);
        viewIdIndex.put(2131296982, 1);
    }

    /**
     * Only bit 1 is used here. The constructor sets it and b clears it.
     */
    public long dirtyFlags = -1;

    public ToolbarFragmentBinding3(DataBindingComponent component, View root) {
        this(component, root, ViewDataBinding.h(root, 3, viewIdIndex));
    }

    private ToolbarFragmentBinding3(DataBindingComponent component, View root, Object[] allBindings) {
        // Array slots are 0 for the root, 1 for the toolbar and 2 for the fragment container.
        super(component, root, (Toolbar) allBindings[1]);
        FragmentContainerView fragmentContainer = (FragmentContainerView) allBindings[2];
        ((ConstraintLayout) allBindings[0]).setTag(null);
        n(root);
        synchronized (this) {
            dirtyFlags = 1;
        }
        l();
    }

    @Override
    public final void b() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }

    @Override
    public final boolean e() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public final boolean j(int localFieldId, int fieldId, Object object) {
        // There are no observed fields, so every change notification returns false.
        return false;
    }

    @Override
    public final boolean o(int variableId, Object variable) {
        return true;
    }
}
