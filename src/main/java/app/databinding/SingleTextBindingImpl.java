/*
 * Copies a plain String label into labelText. setLabel sets dirty bit 0 and the constructor sets
 * bit 1 for the first bind; executeBindings writes the label whenever either bit is set (mask 3).
 */
package app.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.renbevia.hcl.commissioning.view.BioluxTextView;

import adapters.TextBindingAdapter;

public final class SingleTextBindingImpl extends SingleTextBinding2 {

    public long dirtyFlags = -1L;

    public SingleTextBindingImpl(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.h(view, 2, null));
    }

    private SingleTextBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, (BioluxTextView) bindings[1]);
        labelText.setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);
        setRootTag(view);
        synchronized (this) {
            // The initial bind passes mLabel to the adapter once, even while it is still null
            // before any setLabel call.
            dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public final void setLabel(String label) {
        mLabel = label;
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        notifyPropertyChanged(26);
        requestRebind();
    }

    @Override
    public final void executeBindings() {
        long flags;
        synchronized (this) {
            flags = dirtyFlags;
            dirtyFlags = 0L;
        }
        String label = mLabel;
        if ((flags & 3L) != 0L) {
            TextBindingAdapter.setText(labelText, label);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags == 0L) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final boolean j(int localFieldId, int fieldId, Object object) {
        // Nothing is observed, so no field change is ever reported.
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        boolean handled;
        // Id 26 matches the id setLabel reports; a variable with that id that is not a String
        // fails the cast.
        if (26 == variableId) {
            setLabel((String) variable);
            handled = true;
        } else {
            handled = false;
        }
        return handled;
    }
}
