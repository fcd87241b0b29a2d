/*
 * Abstract base for a layout whose only held view is a Material toolbar, with no observable fields
 * tracked.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.MaterialToolbar;

public abstract class ToolbarBindingBase extends ViewDataBinding {
    public final MaterialToolbar toolbar;

    public ToolbarBindingBase(Object _bindingComponent, View _root, MaterialToolbar toolbar) {
        super(_bindingComponent, _root, 0);

        this.toolbar = toolbar;
    }
}
