/*
 * Binds a HeaderAttributeName directly to the label view and headerName field inherited from
 * HeaderBinding2, using the same bit scheme as the header item binding. setHeaderName stores the
 * name, sets bit 0x1, notifies id 10 and calls l(). b() swaps the bits to zero under the lock and
 * writes the title, or 0 when no name is set.
 */
package app.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.ui.ViewUtilsKt;
import com.renbevia.hcl.commissioning.data.uimodels.HeaderAttributeName;
import com.renbevia.hcl.commissioning.view.BioluxTextView;

public final class HeaderNameBindingImpl extends app.databinding.HeaderBinding2 {

    public long androidDataBindingDirtyFlags = -1L;

    public HeaderNameBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.h(root, 2, null));
    }

    // The views are looked up once and handed to the superclass and to this constructor.
    private HeaderNameBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (BioluxTextView) bindings[1]);
        ((ConstraintLayout) bindings[0]).setTag(null);
        label.setTag(null);
        n(root);
        synchronized (this) {
            androidDataBindingDirtyFlags = 0x2L;
        }
        l();
    }

    @Override
    public final boolean o(int variableId, Object variable) {
        boolean handled = false;
        // Id 10 is the headerName variable; other ids return false.
        if (10 == variableId) {
            setHeaderName((HeaderAttributeName) variable);
            handled = true;
        }
        return handled;
    }

    @Override
    public final boolean j(int localFieldId, int fieldId, Object object) {
        return false;
    }

    @Override
    public final void b() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.androidDataBindingDirtyFlags;
            this.androidDataBindingDirtyFlags = 0;
        }

        HeaderAttributeName value = this.headerName;
        int headerNameTitle = 0;

        // The mask 0x3 covers both a new name (0x1) and the first bind (0x2), so either one
        // refreshes the label.
        if ((dirtyFlags & 0x3L) != 0) {
            if (value != null) {
                headerNameTitle = value.getTitle();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            ViewUtilsKt.setTextOrHide(this.label, headerNameTitle);
        }
    }

    @Override
    public final boolean e() {
        synchronized (this) {
            if (androidDataBindingDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void setHeaderName(HeaderAttributeName headerName) {
        this.headerName = headerName;
        // The bit is set under the same lock b() uses, so a change made while b() runs is kept for
        // the next pass rather than lost.
        synchronized (this) {
            this.androidDataBindingDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(10);
        l();
    }

}
