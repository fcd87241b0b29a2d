/*
 * Abstract binding that holds only a MaterialToolbar; the 0 local field count passed to
 * ViewDataBinding means it observes no fields.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.MaterialToolbar;

public abstract class ToolbarBinding extends ViewDataBinding {

    public final MaterialToolbar toolbar;

    public ToolbarBinding(Object component, View view,
         MaterialToolbar toolbar
    ) {
        super(component, view, 0);
        this.toolbar = toolbar;
    }
}
