/*
 * Abstract holder for a layout whose one exposed view is a MaterialToolbar; it has no bound
 * variables and a local field count of 0.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.MaterialToolbar;

public abstract class ToolbarBinding2 extends ViewDataBinding {

    // views
    public final MaterialToolbar toolbar;


    public ToolbarBinding2(Object componentObject, View root, MaterialToolbar toolbar) {
      super(componentObject, root, 0);
      this.toolbar = toolbar;
    }
}
