/*
 * Maps the room list layout's views into numbered slots once and hands the toolbar in slot 1 to
 * the base binding. No variables are accepted and no pending work is reported, so rebinding never
 * changes any view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.MaterialToolbar;
import com.renbevia.hcl.commissioning.R;

/**
 * Binds the room list screen: a toolbar above the navigation host. It has no bound expressions.
 */
public final class ActivityRoomListBinding extends MaterialToolbarBinding {

    public static final SparseIntArray viewsWithIds = new SparseIntArray();

    static {
        // Slot numbers index the bindings array: 0 is the root, 1 is the toolbar kept by the base
        // class, and 2 is mapped but not stored.
        viewsWithIds.put(R.id.toolbar, 1);
        viewsWithIds.put(R.id.navHostFragment, 2);
    }

    public ActivityRoomListBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.h(view, 3, viewsWithIds));
    }

    private ActivityRoomListBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, (MaterialToolbar) bindings[1]);
        ((View) bindings[0]).setTag(null);
        setRootTag(view);
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Every variable id is refused, since the layout declares none.
        return false;
    }
}
