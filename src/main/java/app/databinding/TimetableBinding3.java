/*
 * Binds a timetable row. setTimetable, or setVariable with id 27, stores a Timetable in the
 * inherited timetable field, marks bit 1 and requests a rebind; executeBindings then writes
 * timetable.getName() into nameView through TextBindingAdapter. The constructor sets bit 2, so the
 * first pass writes the name, or null, before any timetable is given.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import adapters.TextBindingAdapter;

import com.renbevia.hcl.commissioning.data.models.Timetable;
import com.renbevia.hcl.commissioning.view.BioluxTextView;

public final class TimetableBinding3 extends TimetableBinding2 {
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public long mDirtyFlags = -1;

    static {
        // Keys are view resource ids and values are slots 2 and 3, the image views the constructor
        // only casts.
        sViewsWithIds.put(2131296596, 2);
        sViewsWithIds.put(2131296748, 3);
    }

    public TimetableBinding3(DataBindingComponent dataBindingComponent, View root) {
        this(dataBindingComponent, root, ViewDataBinding.h(root, 4, sViewsWithIds));
    }

    private TimetableBinding3(DataBindingComponent dataBindingComponent, View root, Object[] objects) {
        // Slot 1 becomes nameView in TimetableBinding2.
        super(dataBindingComponent, root, (BioluxTextView) objects[1]);
        // The image views are not kept; only their types are checked
        AppCompatImageView image = (AppCompatImageView) objects[2];
        AppCompatImageView chevron = (AppCompatImageView) objects[3];
        this.nameView.setTag(null);
        ((ConstraintLayout) objects[0]).setTag(null);
        setRootTag(root);
        synchronized (this) {
            this.mDirtyFlags = 2;
        }
        // requestRebind schedules executeBindings rather than binding synchronously inside the
        // constructor.
        requestRebind();
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only id 27 is accepted; a value that is not a Timetable throws ClassCastException.
        if (27 == variableId) {
            setTimetable((Timetable) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public final void setTimetable(Timetable Timetable) {
        this.timetable = Timetable;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(27);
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
        Timetable timetable = this.timetable;
        String name = null;
        // getName is only called on a non-null timetable; a null one gives null text.
        if ((dirtyFlags & 3) != 0 && timetable != null) {
            name = timetable.getName();
        }
        if ((dirtyFlags & 3) != 0) {
            // Mask 3 covers both the first pass and each setTimetable call.
            TextBindingAdapter.setText(this.nameView, name);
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
