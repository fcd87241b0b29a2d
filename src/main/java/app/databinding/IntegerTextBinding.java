/*
 * Binds one Integer to a text view inside a LinearLayout. setValue, or setVariable with id 28,
 * stores the value in mValue, marks bit 1 and requests a rebind; executeBindings later writes it
 * through ViewUtilsKt.setTextOrHide. Bit 2, set in the constructor, forces that write on the first
 * pass even before any value is set.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.ui.ViewUtilsKt;

import com.renbevia.hcl.commissioning.view.BioluxTextView;

public final class IntegerTextBinding extends IntegerValueBinding {
    public long mDirtyFlags = -1;
    public final BioluxTextView mboundView1;

    public IntegerTextBinding(DataBindingComponent bindingComponent, View root) {
        // Two slots, the root LinearLayout at 0 and the text view at 1, so no id map is passed.
        this(bindingComponent, root, ViewDataBinding.h(root, 2, null));
    }

    private IntegerTextBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        ((LinearLayout) bindings[0]).setTag(null);
        this.mboundView1 = (BioluxTextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        synchronized (this) {
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only id 28 is accepted; a value that is not an Integer throws ClassCastException.
        if (28 == variableId) {
            setValue((Integer) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public final void setValue(Integer Value) {
        this.mValue = Value;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(28);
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
        Integer value = this.mValue;
        // A null mValue is passed on as 0, so an unset value and zero reach setTextOrHide the same
        // way: for example, a first pass with no value calls setTextOrHide(view, 0).
        int Value = 0;
        if ((dirtyFlags & 3) != 0 && value != null) {
            Value = value.intValue();
        }
        // Mask 3 runs the write both on the initial pass and after each setValue call, even when
        // the value is unchanged.
        if ((dirtyFlags & 3) != 0) {
            ViewUtilsKt.setTextOrHide(this.mboundView1, Value);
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
