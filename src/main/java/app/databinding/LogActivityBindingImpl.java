/*
 * Concrete log-screen binding that puts one click listener on the icon view and forwards each
 * click to the current LogPresenter. The constructor locates views through the id-to-index table,
 * marks the initial bind dirty and schedules a rebind, and executeBindings then attaches the
 * listener. setEntry only stores the presenter and requests a rebind. No view reads the presenter
 * during binding, so later rebinds change nothing visible.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import callback.ClickHandler;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.renbevia.hcl.commissioning.R;
import com.renbevia.hcl.commissioning.log.LogPresenter;

public final class LogActivityBindingImpl extends LogActivityBinding implements ClickHandler.Listener {

    /**
     * Maps layout view ids to indexes in the bindings array that the constructor reads. For
     * example, the toolbar id maps to index 2.
     */
    public static final SparseIntArray sIdToIndex;
    static {
        sIdToIndex = new SparseIntArray();
        sIdToIndex.put(R.id.iconHcl, 5);
        sIdToIndex.put(R.id.iconItem, 4);
        sIdToIndex.put(R.id.items, 3);
        sIdToIndex.put(R.id.navigation, 6);
        sIdToIndex.put(R.id.toolbar, 2);
    }

    public final ClickHandler mOnClickListener;
    /**
     * Bit 1 marks that the entry changed and bit 2 requests the initial bind. The constructor
     * replaces the -1 start value with 2.
     */
    public long mDirtyFlags = -1L;

    public LogActivityBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, h(root, 7, sIdToIndex));
    }

    // The layout's views are mapped once and shared by all assignments below.
    private LogActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (AppCompatImageView) bindings[1], (BottomNavigationView) bindings[6], (RecyclerView) bindings[5], (Toolbar) bindings[2]);
        mIconView.setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);
        setRootTag(root);
        // The argument 1 is the id handed back to onClick. There is only one callback, so onClick
        // ignores it.
        mOnClickListener = new ClickHandler(this, 1);
        synchronized(this) {
            mDirtyFlags = 2L;
        }
        // Schedules executeBindings so the click listener is attached even if setEntry is never
        // called.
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
                // 19 is the entry variable id. Any other id returns false because this layout has
                // no such variable.
                case 19: {
                    setEntry((LogPresenter) value);
                    return true;
                }
        }
        return false;
    }

    @Override
    public final void setEntry(LogPresenter entry) {
        this.mLogEntry = entry;
        synchronized(this) {
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(19);
        requestRebind();
    }

    @Override
    public final boolean j(int localFieldId, int fieldId, Object object) {
        return false;
    }

    @Override
    public final void executeBindings() {
        // The flags are copied and cleared under the lock, so a change that arrives during binding
        // sets a fresh bit for the next pass.
        long mDirtyFlags = 0;
        synchronized(this) {
            mDirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }

        // Only initial bit 2 attaches the listener. A later setEntry sets bit 1 alone and skips
        // this step, which is enough because the listener reads mLogEntry at click time.
        if ((mDirtyFlags & 2L) != 0L) {
            mIconView.setOnClickListener(mOnClickListener);
        }
    }

    @Override
    public final void onClick(int callbackArg_0) {
        // Read into a local so that a concurrent setEntry cannot replace it between the null check
        // and the call.
        LogPresenter entry = mLogEntry;
        if (entry != null) {
            entry.logView.onIconClicked();
        }
    }

}
