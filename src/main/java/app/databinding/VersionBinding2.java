/*
 * Binding for a screen with a RecyclerView and a text view, whose only bound content is a fixed
 * string written into emptyText on the first pass. setVariable accepts id 19 as long as the value
 * casts to LanguageSelectionPresenter, but keeps nothing, so later calls set no dirty bit and
 * cause no rebind. Only bit 2, set in the constructor, ever leads to work in executeBindings.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import adapters.TextBindingAdapter;
import com.renbevia.hcl.commissioning.language.LanguageSelectionPresenter;

import com.renbevia.hcl.commissioning.view.BioluxTextView;

public final class VersionBinding2 extends RecyclerBinding {
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public long mDirtyFlags = -1;

    static {
        // Keys are view resource ids and values are slots 2 to 6; slot 5 is the list, and the
        // others are only cast.
        sViewsWithIds.put(2131296973, 2);
        sViewsWithIds.put(2131296411, 3);
        sViewsWithIds.put(2131296971, 4);
        sViewsWithIds.put(2131296826, 5);
        sViewsWithIds.put(2131297007, 6);
    }

    public VersionBinding2(DataBindingComponent bindingComponent, View root) {
        // Seven slots, 0 to 6, cover every index the private constructor reads.
        this(bindingComponent, root, ViewDataBinding.h(root, 7, sViewsWithIds));
    }

    private VersionBinding2(DataBindingComponent bindingComponent, View root, Object[] objects) {
        // Slot 5 becomes the list and slot 1 becomes emptyText, matching the order of
        // RecyclerBinding's constructor.
        super(bindingComponent, root, (RecyclerView) objects[5], (BioluxTextView) objects[1]);
        // These views are not kept; only their types are checked
        AppCompatImageView image = (AppCompatImageView) objects[3];
        BioluxTextView firstText = (BioluxTextView) objects[4];
        ConstraintLayout container = (ConstraintLayout) objects[2];
        BioluxTextView secondText = (BioluxTextView) objects[6];
        ((ConstraintLayout) objects[0]).setTag(null);
        this.emptyText.setTag(null);
        setRootTag(root);
        synchronized (this) {
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (19 == variableId) {
            // Only the variable's type is checked; nothing is bound from it
            LanguageSelectionPresenter presenter = (LanguageSelectionPresenter) variable;
        } else {
            // Any id other than 19 is reported with false.
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public final boolean j(int localFieldId, int fieldId, Object object) {
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // Nothing in this class sets bit 1, so every pass after the first only clears the flags.
        if ((dirtyFlags & 2) != 0) {
            TextBindingAdapter.setText(this.emptyText, "2.1.0 (71)");
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }
}
