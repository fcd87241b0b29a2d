/*
 * Wires the replace screen's back button so that a click finishes the presenter's activity. The
 * constructor builds mCallback6 with this binding as its callback, raises dirty bit 1 and calls
 * l(), and b() installs that handler as the button's click listener. setReplaceItem() stores the
 * presenter, raises bit 0, announces property 19 and calls l(). onClick() reads the stored
 * presenter when a click arrives.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.renbevia.hcl.commissioning.replace.CyviRiaPresenter;
import com.renbevia.hcl.commissioning.view.BioluxTextView;

import callback.ClickHandler;

public final class ReplaceButtonBinding extends ReplaceBinding implements ClickHandler.ClickCallback
{
    public static final SparseIntArray viewIdMap = new SparseIntArray();
    public long dirtyFlags = -1L;
    /**
     * Built with this binding and the number 1, and installed on the back button by b().
     */
    public final ClickHandler mCallback6;
    
    static {
        viewIdMap.put(2131296818, 2);
        viewIdMap.put(2131296971, 3);
        viewIdMap.put(2131296825, 4);
        viewIdMap.put(2131296421, 5);
    }
    
    public ReplaceButtonBinding(final androidx.databinding.DataBindingComponent bindingComponent, final View view) {
        this(bindingComponent, view, ViewDataBinding.h(view, 6, viewIdMap));
    }

    private ReplaceButtonBinding(final androidx.databinding.DataBindingComponent bindingComponent, final View view, final Object[] bindings) {
        super(bindingComponent, view, (AppCompatImageView)bindings[1]);
        // Views without their own fields, only checked for their types
        final BottomNavigationView navigationView = (BottomNavigationView)bindings[5];
        final ConstraintLayout contentLayout = (ConstraintLayout)bindings[2];
        final RecyclerView listView = (RecyclerView)bindings[4];
        final BioluxTextView titleView = (BioluxTextView)bindings[3];
        this.backButton.setTag((Object)null);
        ((ConstraintLayout)bindings[0]).setTag((Object)null);
        this.n(view);
        // Assigned before bit 1 is raised, because bit 1 is what makes b() install it on the
        // button.
        this.mCallback6 = new ClickHandler(this, 1);
        synchronized (this) {
            this.dirtyFlags = 2L;
        }
        this.l();
    }
    
    @Override
    public final void b() {
        final long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        // Bit 0 from setReplaceItem() is not tested here. The listener is installed once, and a
        // new presenter still takes effect because onClick() reads the field at click time.
        if ((dirtyFlags & 0x2L) != 0x0L) {
            this.backButton.setOnClickListener(this.mCallback6);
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
    public final void onClick(final int n) {
        // Ignores n. With no presenter set, a click does nothing.
        final CyviRiaPresenter replaceItem = this.replaceItem;
        if (replaceItem != null) {
            // Back button closes the screen
            replaceItem.getReplaceView().getActivity().finish();
        }
    }
    
    @Override
    public final void setReplaceItem(final CyviRiaPresenter replaceItem) {
        this.replaceItem = replaceItem;
        synchronized (this) {
            this.dirtyFlags |= 0x1L;
        }
        this.notifyPropertyChanged(19);
        this.l();
    }
    
    @Override
    public final boolean o(final int n, final Object o) {
        // Other ids return false. A value of another type throws ClassCastException at the cast.
        if (19 == n) {
            this.setReplaceItem((CyviRiaPresenter)o);
            return true;
        }
        return false;
    }
}
