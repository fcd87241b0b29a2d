/*
 * Abstract base binding that only exposes a layout's material toolbar. It passes zero observed
 * fields and declares no variables.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.MaterialToolbar;

public abstract class MaterialToolbarBinding extends ViewDataBinding {

    public final MaterialToolbar materialToolbar;

    public MaterialToolbarBinding(Object component, View root, MaterialToolbar toolbar) {
        super(component, root, 0);
        this.materialToolbar = toolbar;
    }
}
