/*
 * Binds a header row: the text of nameView comes from the title of headerItem.name, and a field of
 * pending-change bits decides when b() rewrites it. setHeaderItem stores the item, sets bit 0x1,
 * calls notifyPropertyChanged(2) and then l(). The constructor sets bit 0x2, so the first b() runs
 * even before any item is set. b() takes and clears the bits under the lock, and e() reports
 * whether any are still pending.
 */
package app.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.ui.ViewUtilsKt;
import app.uimodel.ControlUnitUIRow;
import com.renbevia.hcl.commissioning.data.uimodels.HeaderAttributeName;
import com.renbevia.hcl.commissioning.view.BioluxTextView;

public final class HeaderItemBindingImpl extends app.databinding.HeaderItemBinding {

    /**
     * Bit 0x1 means headerItem changed and bit 0x2 means the first bind is still pending. Every
     * read and write is synchronized on this, and the constructor replaces the initial -1 with
     * 0x2.
     */
    public long androidDataBindingDirtyFlags = -1L;

    public HeaderItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.h(root, 2, null));
    }

    // The views are looked up once and handed to the superclass and to this constructor.
    private HeaderItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (BioluxTextView) bindings[1]);
        ((ConstraintLayout) bindings[0]).setTag(null);
        this.nameView.setTag(null);
        n(root);
        synchronized (this) {
            androidDataBindingDirtyFlags = 0x2L;
        }
        l();
    }

    @Override
    public final boolean o(int variableId, Object variable) {
        boolean handled = false;
        // Id 2 is the headerItem variable; any other id is left alone and false is returned.
        if (2 == variableId) {
            setHeaderItem((ControlUnitUIRow.HeaderAttribute) variable);
            handled = true;
        }
        return handled;
    }

    @Override
    public final boolean j(int localFieldId, int fieldId, Object object) {
        // No observable fields are tracked, so a field change never marks this binding dirty.
        return false;
    }

    @Override
    public final void b() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.androidDataBindingDirtyFlags;
            this.androidDataBindingDirtyFlags = 0;
        }

        ControlUnitUIRow.HeaderAttribute value = this.headerItem;
        HeaderAttributeName nameTitleNameTitle0 = null;
        int headerItemNameTitle = 0;

        // Example: a fresh binding holds 0x2, and 0x2 & 0x3 is non-zero, so with no item yet the
        // title stays 0 and setTextOrHide receives 0.
        if ((dirtyFlags & 0x3L) != 0) {
            if (value != null) {
                nameTitleNameTitle0 = value.name;
            }
            if (nameTitleNameTitle0 != null) {
                headerItemNameTitle = nameTitleNameTitle0.getTitle();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            ViewUtilsKt.setTextOrHide(this.nameView, headerItemNameTitle);
        }
    }

    @Override
    public final boolean e() {
        // True between a setHeaderItem call, or construction, and the next b() call, which clears
        // the bits.
        synchronized (this) {
            if (androidDataBindingDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void setHeaderItem(ControlUnitUIRow.HeaderAttribute headerItem) {
        this.headerItem = headerItem;
        synchronized (this) {
            this.androidDataBindingDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        l();
    }

}
