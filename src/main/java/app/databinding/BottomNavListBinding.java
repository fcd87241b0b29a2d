/*
 * Binds a layout with a bottom navigation view, a list and an overlay constraint layout to one
 * boolean, and switches which of them are visible. setEnabledState, or variable id 20 through o,
 * stores the flag and marks bit 1. The constructor marks bit 2 so the first pass runs. b reads and
 * clears the flags under the instance lock before it applies visibility. When enabled is true the
 * overlay shows and the navigation and list are hidden; when it is false, the reverse holds.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import app.ui.ViewUtilsKt;

public final class BottomNavListBinding extends NavBinding {

    /**
     * Maps one view id to slot 4 of the five-slot array read by the private constructor, which is
     * the progress bar slot.
     */
    public static final SparseIntArray viewIdIndex = new SparseIntArray();

    static {
        viewIdIndex.put(2131296789, 4);
    }

    public final ConstraintLayout rootLayout;
    /**
     * Bit 1 marks the enabled flag and bit 2 the initial pass. The value -1 sets every bit until
     * the constructor overwrites it.
     */
    public long dirtyFlags = -1;

    public BottomNavListBinding(DataBindingComponent component, View root) {
        this(component, root, ViewDataBinding.h(root, 5, viewIdIndex));
    }

    private BottomNavListBinding(DataBindingComponent component, View root, Object[] allBindings) {
        // Array slots are 0 for the root constraint layout, 1 for the overlay layout, 2 for the
        // list, 3 for the navigation view and 4 for the progress bar.
        super(component, root, (BottomNavigationView) allBindings[3], (RecyclerView) allBindings[2]);
        ProgressBar progressBar = (ProgressBar) allBindings[4];
        navView.setTag(null);
        ((ConstraintLayout) allBindings[0]).setTag(null);
        this.rootLayout = (ConstraintLayout) allBindings[1];
        this.rootLayout.setTag(null);
        listView.setTag(null);
        n(root);
        synchronized (this) {
            // Setting exactly 2 marks only the initial bit, which lies inside the mask 3 that b
            // tests, so the first pass applies visibility even if enabled was never set.
            dirtyFlags = 2;
        }
        l();
    }

    @Override
    public final void b() {
        long localDirtyFlags;
        // Copying and clearing the flags under the lock keeps any bit set by another thread after
        // this point for the next pass, so it is not lost.
        synchronized (this) {
            localDirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        boolean enabled = this.enabled;
        // Navigation and list are shown while the overlay layout is hidden, and the other way round.
        boolean listVisible = !enabled;
        // Mask 3 covers both bits. For example, flags 2 after construction gives 2 & 3 = 2, so the
        // views are updated with enabled still false.
        if (((localDirtyFlags & 3) != 0)) {
            this.navView.setVisibility(ViewUtilsKt.toVisibility(listVisible));
            this.rootLayout.setVisibility(ViewUtilsKt.toVisibility(enabled));
            this.listView.setVisibility(ViewUtilsKt.toVisibility(listVisible));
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
        return false;
    }

    @Override
    public final boolean o(int variableId, Object value) {
        boolean variableSet = true;
        // Only id 20 is accepted. Any other id changes nothing and returns false.
        if (20 == variableId) {
            setEnabledState((Boolean) value);
        }

        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public final void setEnabledState(boolean enabledState) {
        // The value is stored before bit 1 is marked, so the next b pass reads the new value.
        this.enabled = enabledState;
        synchronized (this) {
            dirtyFlags |= 1;
        }
        notifyPropertyChanged(20);
        l();
    }
}
