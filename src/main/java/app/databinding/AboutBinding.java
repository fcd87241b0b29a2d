/*
 * Puts a fixed literal text into the inherited title view of a layout that also has a list, and
 * binds no variables. The constructor fills a four-slot array, raises dirty bit 0 and calls l().
 * The next b() takes that bit and writes the text. e() reports whether any bit is still pending,
 * while o() and j() change nothing.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.renbevia.hcl.commissioning.view.BioluxTextView;

import adapters.TextBindingAdapter;

public final class AboutBinding extends ItemListBinding {
    /**
     * Maps two view id keys to slots 2 and 3. Slot 0 is cast to the root ConstraintLayout and slot
     * 1 goes to the superclass.
     */
    public static final SparseIntArray viewIdMap = new SparseIntArray();
    public long dirtyFlags = -1L;

    static {
        viewIdMap.put(2131296461, 2);
        viewIdMap.put(2131297007, 3);
    }

    public AboutBinding(final androidx.databinding.DataBindingComponent bindingComponent, final View view) {
        this(bindingComponent, view, ViewDataBinding.h(view, 4, viewIdMap));
    }

    private AboutBinding(final androidx.databinding.DataBindingComponent bindingComponent, final View view, final Object[] bindings) {
        super(bindingComponent, view, (RecyclerView)bindings[2], (BioluxTextView)bindings[1]);
        // View without its own field, only checked for its type
        final BioluxTextView labelView = (BioluxTextView)bindings[3];
        ((ConstraintLayout)bindings[0]).setTag((Object)null);
        this.mTitle.setTag((Object)null);
        this.n(view);
        synchronized (this) {
            // Replaces the -1 initializer with bit 0, the only bit b() tests, so the text is
            // written on the first pass after construction.
            this.dirtyFlags = 1L;
        }
        this.l();
    }
    
    @Override
    public final void b() {
        final long dirtyFlags;
        synchronized (this) {
            // The flags are read and cleared under one lock, so a bit raised after this point
            // waits for the next pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        if ((dirtyFlags & 0x1L) != 0x0L) {
            TextBindingAdapter.setText(this.mTitle, "2.1.0 (71)");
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
        // Returns true for any variable id, though nothing is stored and no bit is raised.
        return true;
    }
}
