/*
 * Abstract binding holding a SettingsRow.DescriptionRow item. Unlike the other bindings, it lets
 * the subclass choose the local field count passed to ViewDataBinding.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.uimodel.SettingsRow;

public abstract class StatusItemBinding extends ViewDataBinding {


    public SettingsRow.DescriptionRow mItem;

    public StatusItemBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }


    public abstract void setItem(SettingsRow.DescriptionRow item);

    public static final int DEFAULT_FLAGS = 0;
}
