/*
 * Concrete detail-screen binding that binds only the MenuEntry's subtitle resource, into a text
 * view. The constructor maps views through the id table, keeps the text view at index 1 in its own
 * field and schedules the first bind with bit 2. setEntry marks bit 1. executeBindings reads
 * getSubtitleRes from the entry, or uses 0 if there is none, and passes it to setTextOrHide. The
 * list, progress indicator and web view go to the base class and receive no bound values here.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.renbevia.hcl.commissioning.R;
import com.renbevia.hcl.commissioning.menu.MenuEntry;
import com.renbevia.hcl.commissioning.view.BioluxTextView;
import com.renbevia.hcl.commissioning.view.BioluxWebView;
import app.ui.ViewUtilsKt;

public final class MenuListBindingImpl extends MenuListBinding  {

    /**
     * The container, web view, list and progress ids map to indexes 2 to 5. The constructor reads
     * 3, 4 and 5 as the web view, list and progress.
     */
    public static final SparseIntArray sIdToIndex;
    static {
        sIdToIndex = new SparseIntArray();
        sIdToIndex.put(R.id.container, 2);
        sIdToIndex.put(R.id.webView, 3);
        sIdToIndex.put(R.id.list, 4);
        sIdToIndex.put(R.id.progress, 5);
    }

    /**
     * Bit 1 marks the entry and bit 2 the initial bind. The constructor replaces -1 with 2.
     */
    public long mDirtyFlags = -1L;
    public final BioluxTextView mTextView;

    public MenuListBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, h(root, 6, sIdToIndex));
    }

    // The layout's views are mapped once and shared by all assignments below.
    private MenuListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's order: list, progress, web view.
        super(bindingComponent, root, (RecyclerView) bindings[4], (CircularProgressIndicator) bindings[5], (BioluxWebView) bindings[3]);
        ((RelativeLayout) bindings[0]).setTag(null);
        mTextView = (BioluxTextView) bindings[1];
        mTextView.setTag(null);
        setRootTag(root);
        synchronized(this) {
            mDirtyFlags = 2L;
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
                case 15: {
                    setEntry((MenuEntry) value);
                    return true;
                }
        }
        return false;
    }

    @Override
    public final void setEntry(MenuEntry entry) {
        this.mEntry = entry;
        synchronized(this) {
            mDirtyFlags |= 1L;
        }
        // Reports the change under variable id 15, the same id setVariable accepts.
        notifyPropertyChanged(15);
        requestRebind();
    }

    @Override
    public final boolean j(int localFieldId, int fieldId, Object object) {
        return false;
    }

    @Override
    public final void executeBindings() {
        // The flags are taken and cleared under the lock, so a setEntry made during binding is
        // kept for the next pass.
        long mDirtyFlags = 0;
        int subtitleRes = 0;
        synchronized(this) {
            mDirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        MenuEntry menuEntry = this.mEntry;
        // Mask 3 covers both bits, so the first pass and every setEntry recompute the subtitle.
        if ((mDirtyFlags & 3L) != 0L) {
            // A null entry leaves subtitleRes at 0.
            if (menuEntry != null) {
                subtitleRes = menuEntry.getSubtitleRes();
            }
        }

        if ((mDirtyFlags & 3L) != 0L) {
            ViewUtilsKt.setTextOrHide(mTextView, subtitleRes);
        }
    }


}
