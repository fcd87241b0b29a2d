/*
 * Binds the room-list screen layout, which has a list and a bottom navigation bar but no bound
 * variables. The static viewsWithIds map pairs two view ids with their slots in the bindings
 * array. inflate builds the binding through DataBindingUtil from the fragment_room_list layout.
 * b() only clears the flags, since no view value is set from data.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.renbevia.hcl.commissioning.R;

public final class NavListBinding extends NavListBindingBase {

    /**
     * Keys are view ids and values are slot indices: slot 1 is cast to the RecyclerView and slot 2
     * to the BottomNavigationView.
     */
    public static final SparseIntArray viewsWithIds;
    public long dirtyFlags = -1L;

    static {
        viewsWithIds = new SparseIntArray();

        viewsWithIds.put(2131296829, 1);
        viewsWithIds.put(2131296421, 2);
    }

    public static NavListBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Inflation is handed to DataBindingUtil; the generic return type is inferred from this
        // method's declared NavListBinding result.
        return DataBindingUtil.inflate(inflater, R.layout.fragment_room_list, root, attachToRoot);
    }

    public NavListBinding(DataBindingComponent bindingComponent, View view) {
        // Three slots: 0 is the ConstraintLayout root, and 1 and 2 come from viewsWithIds.
        this(bindingComponent, view, ViewDataBinding.h(view, 3, NavListBinding.viewsWithIds));
    }

    private NavListBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, (BottomNavigationView) bindings[2],
                (RecyclerView) bindings[1]);
        ConstraintLayout rootLayout = (ConstraintLayout) bindings[0];
        rootLayout.setTag((Object) null);
        this.n(view);
        synchronized (this) {
            // Bit 1 is the only flag used; it is set here and cleared by the first b().
            this.dirtyFlags = 1L;
        }
        this.l();
    }

    @Override
    public final void b() {
        // Nothing is bound, so clearing the flags is the whole pass.
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }

    @Override
    public final boolean e() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public final boolean j(int localFieldId, int fieldId, Object object) {
        return false;
    }

    @Override
    public final boolean o(int variableId, Object value) {
        return true;
    }
}
