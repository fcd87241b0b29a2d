/*
 * Binds a luminaire list header row. setLuminaireItem, or setVariable with id 18, stores a
 * LuminaireListItem.HeaderItem in the inherited item field, marks bit 1 and requests a rebind;
 * executeBindings then writes the header's title into label through TextBindingAdapter. Bit 2, set
 * in the constructor, makes the first pass write the label before any item is set.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import adapters.TextBindingAdapter;

import com.renbevia.hcl.commissioning.details.luminaire.LuminaireListItem;
import com.renbevia.hcl.commissioning.view.BioluxTextView;

public final class LuminaireDetailsBinding2 extends LuminaireItemBinding2 {
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public long mDirtyFlags = -1;

    static {
        // Key is a view resource id and the value is slot 2, the image view that the constructor
        // passes to the superclass.
        sViewsWithIds.put(2131296411, 2);
    }

    public LuminaireDetailsBinding2(DataBindingComponent dataBindingComponent, View root) {
        // Three slots: the root layout at 0, the label at 1 and the image at 2.
        this(dataBindingComponent, root, ViewDataBinding.h(root, 3, sViewsWithIds));
    }

    private LuminaireDetailsBinding2(DataBindingComponent dataBindingComponent, View root, Object[] objects) {
        // Slot 2 and slot 1 go to the superclass constructor together with the root and component,
        // whose argument order puts the component last.
        super(root, (AppCompatImageView) objects[2], (BioluxTextView) objects[1], dataBindingComponent);
        ((ConstraintLayout) objects[0]).setTag(null);
        this.label.setTag(null);
        setRootTag(root);
        synchronized (this) {
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only id 18 is accepted; a value that is not a HeaderItem throws ClassCastException.
        if (18 == variableId) {
            setLuminaireItem((LuminaireListItem.HeaderItem) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public final void setLuminaireItem(LuminaireListItem.HeaderItem LuminaireItem) {
        this.item = LuminaireItem;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    @Override
    public final boolean j(int localFieldId, int fieldId, Object object) {
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        LuminaireListItem.HeaderItem luminaireItem = this.item;
        String title = null;
        // A null item leaves title null, so a first pass without an item passes null text to
        // TextBindingAdapter.setText.
        if ((dirtyFlags & 3) != 0 && luminaireItem != null) {
            title = luminaireItem.title;
        }
        // Mask 3 writes the label on the first pass and after every setLuminaireItem call, even
        // with the same item.
        if ((dirtyFlags & 3) != 0) {
            TextBindingAdapter.setText(this.label, title);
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
