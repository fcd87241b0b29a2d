/*
 * Binds a MenuEntry to a row with an icon, a title, an optional subtitle and a divider. setEntry
 * stores the entry, raises dirty bit 1 and schedules a rebind. executeBindings then reads the
 * title, the icon and subtitle resources and the divider flag from the entry, and pushes them to
 * the views in one pass. Bit 2, set by the constructor, forces a first bind even before any entry
 * is given. That bind leaves the title null, both resources 0 and the divider shown.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import adapters.TextBindingAdapter;
import com.renbevia.hcl.commissioning.R;
import com.renbevia.hcl.commissioning.menu.MenuEntry;
import com.renbevia.hcl.commissioning.view.BioluxTextView;
import app.ui.ViewUtilsKt;

public final class MenuEntryItemBindingImpl extends MenuEntryBinding  {

    public static final SparseIntArray sIdToIndex;
    static {
        sIdToIndex = new SparseIntArray();
        sIdToIndex.put(R.id.icon, 5);
        sIdToIndex.put(R.id.detailsIcon, 6);
    }

    public long mDirtyFlags = -1L;
    /**
     * Divider view at index 4. It is shown unless the entry reports its divider hidden.
     */
    public final View mDividerView;

    public MenuEntryItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, h(root, 7, sIdToIndex));
    }

    // The layout's views are mapped once and shared by all assignments below.
    private MenuEntryItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The argument order here differs from the other bindings: the root comes first and the
        // binding component last.
        super(root, (AppCompatImageView) bindings[1], (ConstraintLayout) bindings[0], (BioluxTextView) bindings[3], (BioluxTextView) bindings[2], bindingComponent);
        mContainer.setTag(null);
        mIcon.setTag(null);
        mDividerView = (View) bindings[4];
        mDividerView.setTag(null);
        mTitle.setTag(null);
        mSubtitle.setTag(null);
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
        notifyPropertyChanged(15);
        requestRebind();
    }

    @Override
    public final boolean j(int localFieldId, int fieldId, Object object) {
        return false;
    }

    @Override
    public final void executeBindings() {
        // Locals start at empty defaults, so a null entry binds a null title, zero resources and a
        // visible divider.
        long mDirtyFlags = 0;
        int showDivider = 0;
        String title = null;
        int subtitleRes = 0;
        boolean dividerHidden = false;
        int iconRes = 0;
        synchronized(this) {
            mDirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        MenuEntry menuEntry = this.mEntry;
        // Mask 3 combines bit 1 (entry changed) and bit 2 (initial bind). Either one recomputes
        // every value, since all four views depend only on the entry.
        if ((mDirtyFlags & 3L) != 0L) {
            if (menuEntry != null) {
                title = menuEntry.getTitle(getRoot().getContext());
                dividerHidden = menuEntry.isDividerHidden();
                subtitleRes = menuEntry.getSubtitleRes();
                iconRes = menuEntry.getIconRes();
            }
            // Turned into 1 or 0 and tested below as showDivider != 0. A hidden divider gives 0
            // and therefore toVisibility(false).
            showDivider = !dividerHidden ? 1 : 0;
        }

        if ((mDirtyFlags & 3L) != 0L) {
            ViewUtilsKt.setImageRes(mIcon, iconRes);
            mDividerView.setVisibility(ViewUtilsKt.toVisibility(showDivider != 0));
            TextBindingAdapter.setText(mTitle, title);
            // The raw subtitle resource id is passed on, including 0 when no entry is set.
            ViewUtilsKt.setTextOrHide(mSubtitle, subtitleRes);
        }
    }


}
