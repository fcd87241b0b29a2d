/*
 * Concrete ListToolbarBinding for a RelativeLayout root with a Toolbar in slot 1 and a
 * RecyclerView in slot 2. It binds no data: construction raises dirty bit 0 and calls l(), b()
 * only clears the flags, and o() returns true for any id.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toolbar;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public final class RelativeToolbarBinding extends ListToolbarBinding {
    public static final SparseIntArray viewIdMap = new SparseIntArray();
    public long dirtyFlags = -1L;

    static {
        viewIdMap.put(2131296982, 1);
        viewIdMap.put(2131296660, 2);
    }
    
    public RelativeToolbarBinding(final androidx.databinding.DataBindingComponent bindingComponent, final View view) {
        // Three slots: the root plus the two mapped views.
        this(bindingComponent, view, ViewDataBinding.h(view, 3, viewIdMap));
    }

    private RelativeToolbarBinding(final androidx.databinding.DataBindingComponent bindingComponent, final View view, final Object[] bindings) {
        // The superclass takes the list first, so slot 2 is passed before slot 1.
        super(bindingComponent, view, (RecyclerView)bindings[2], (Toolbar)bindings[1]);
        ((RelativeLayout)bindings[0]).setTag((Object)null);
        this.n(view);
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        this.l();
    }
    
    @Override
    public final void b() {
        synchronized (this) {
            // No view depends on data, so e() is true only between construction and this first
            // pass.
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
        return true;
    }
}
