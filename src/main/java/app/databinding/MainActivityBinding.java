package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * Binds no variables. It only resolves and holds the main activity views.
 */
public final class MainActivityBinding extends MainActivityBindingBase {

    // Maps view ids to their binding indices.
    public static final SparseIntArray VIEW_INDICES = new SparseIntArray();

    // Bit flags of the bindings that need to be re-run.
    public long dirtyFlags = -1;

    static {
        // Slot 0 is the root layout, and slots 1 to 10 come from this table.
        VIEW_INDICES.put(2131296982, 1);
        VIEW_INDICES.put(2131296974, 2);
        VIEW_INDICES.put(2131296411, 3);
        VIEW_INDICES.put(2131296971, 4);
        VIEW_INDICES.put(2131296922, 5);
        VIEW_INDICES.put(2131296920, 6);
        VIEW_INDICES.put(2131296488, 7);
        VIEW_INDICES.put(2131296921, 8);
        VIEW_INDICES.put(2131296520, 9);
        VIEW_INDICES.put(2131296421, 10);
    }

    // Constructor initializing all views.
    public MainActivityBinding(DataBindingComponent dataBindingComponent, View view) {
        // The array size 11 must stay above the largest slot, which is 10.
        this(dataBindingComponent, view, ViewDataBinding.h(view, 11, VIEW_INDICES));
    }

    // Initializes all views from the mapped bindings.
    private MainActivityBinding(DataBindingComponent dataBindingComponent, View view, Object[] views) {
        // Views are passed by position. The back, search and menu buttons share a type, so a swap
        // compiles but wires the wrong view.
        super(
                dataBindingComponent,
                view,
                (AppCompatImageView) views[3],
                (BottomNavigationView) views[10],
                (AppCompatImageView) views[6],
                (AppCompatImageView) views[8],
                (FrameLayout) views[5],
                (MaterialToolbar) views[1]
        );

        // Configure the classes being initialized here.
        ((ConstraintLayout) views[0]).setTag(null);
        n(view);

        // Inform the Binding class that preparations are finished.
        synchronized (this) {
            // Bit 1 is the only flag, and it stays pending until the first pass.
            dirtyFlags = 1;
        }

        l();
    }

    // Execute all pending binding actions.
    @Override
    public void b() {

        // Resets the dirty flags; there is nothing to bind.
        synchronized (this) {
            // After this, hasPendingBindings returns false for good, since nothing sets a flag
            // again.
            this.dirtyFlags = 0;
        }
    }

    // Checks if the given Binding has pending bindings left.
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    // No observable fields are tracked.
    @Override
    public boolean j(int type, int index, Object value) {
        return false;
    }

    // Accepts every variable.
    @Override
    public boolean setVariable(int identifier, Object value) {
        // Nothing is stored, and true is returned for any id and value, including null.
        return true;
    }
}
