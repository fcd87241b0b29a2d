/*
 * Switches which parts of a node details screen are visible, using the editable flag and the
 * NodeDetailsMode. setEditable raises bit 1, setMode raises bit 2 and the constructor raises bit 4
 * for the first bind; executeBindings combines them. The details layout follows the editable flag
 * and the list follows its negation. The navigation bar is shown only when the screen is not
 * editable and the mode equals EDITABLE.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.renbevia.hcl.commissioning.R;
import com.renbevia.hcl.commissioning.manager.NodeDetailsMode;
import app.ui.ViewUtilsKt;

public final class NodeDetailsBindingImpl extends NodeDetailsBinding2  {

    public static final SparseIntArray sIdToIndex;
    static {
        sIdToIndex = new SparseIntArray();
        sIdToIndex.put(R.id.interactions, 4);
    }

    public final ConstraintLayout mDetailsLayout;
    /**
     * Input bits are 1 editable, 2 mode and 4 initial bind. Bits 8 and 16 are set inside
     * executeBindings to record which branch of notEditable was taken.
     */
    public long mDirtyFlags = -1L;

    public NodeDetailsBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, h(root, 5, sIdToIndex));
    }

    // The layout's views are mapped once and shared by all assignments below.
    private NodeDetailsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (BottomNavigationView) bindings[3], (RecyclerView) bindings[2]);
        mNavigation.setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);
        mDetailsLayout = (ConstraintLayout) bindings[1];
        mDetailsLayout.setTag(null);
        mList.setTag(null);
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
                case 17: {
                    setMode((NodeDetailsMode) value);
                    return true;
                }
                case 20: {
                    // The value is unboxed, so passing null for variable 20 throws
                    // NullPointerException.
                    setEditable((Boolean) value);
                    return true;
                }
        }
        return false;
    }

    @Override
    public final void setMode(NodeDetailsMode mode) {
        this.mDetailsMode = mode;
        synchronized(this) {
            mDirtyFlags |= 2L;
        }
        notifyPropertyChanged(17);
        requestRebind();
    }

    @Override
    public final void setEditable(boolean editable) {
        this.mEditable = editable;
        synchronized(this) {
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(20);
        requestRebind();
    }

    @Override
    public final boolean j(int localFieldId, int fieldId, Object object) {
        return false;
    }

    @Override
    public final void executeBindings() {
        long mDirtyFlags = 0;
        boolean navigationVisible = false;
        boolean notEditable = false;
        boolean modeEditable = false;
        synchronized(this) {
            mDirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        boolean editable = this.mEditable;
        NodeDetailsMode detailsMode = this.mDetailsMode;
        // Mask 7 covers all three input bits. Any change recomputes notEditable and adds bit 16
        // when not editable, or bit 8 when editable.
        if ((mDirtyFlags & 7L) != 0L) {
            notEditable = !editable;
            if ((mDirtyFlags & 7L) != 0L) {
                mDirtyFlags |= notEditable ? 16L : 8L;
            }
        }

        // The mode is compared only on the not-editable branch. When editable, modeEditable stays
        // false and the mode is ignored.
        if ((mDirtyFlags & 16L) != 0L) {
            if (detailsMode != null) {
                modeEditable = detailsMode.equals(NodeDetailsMode.EDITABLE);
            }
        }

            // Example: editable false with mode EDITABLE gives navigationVisible true. Editable
            // true gives false whatever the mode, and a null mode also gives false.
            if ((mDirtyFlags & 7L) != 0L) {
                if (notEditable) {
                navigationVisible = modeEditable;
            }
        }
        if ((mDirtyFlags & 7L) != 0L) {
            mNavigation.setVisibility(ViewUtilsKt.toVisibility(navigationVisible));
        }
        // Mask 5 is editable plus the initial bind, so a setMode call alone leaves these two views
        // unchanged.
        if ((mDirtyFlags & 5L) != 0L) {
            mDetailsLayout.setVisibility(ViewUtilsKt.toVisibility(editable));
            // The two views receive opposite flags, editable and its negation.
            mList.setVisibility(ViewUtilsKt.toVisibility(notEditable));
        }
    }


}
