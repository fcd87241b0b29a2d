/*
 * Abstract base for bindings that show one Integer held in mValue; subclasses implement setValue
 * and choose the local field count passed to ViewDataBinding.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class IntegerValueBinding extends ViewDataBinding {
    public static final int NONE;
    public Integer mValue;

    static {
        NONE = 0;
    }

    public abstract void setValue(Integer num);

    public IntegerValueBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }
}
