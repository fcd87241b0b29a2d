/*
 * Binds a TimetableListHolder to the timetable list screen, where the emptiness of its entries
 * list decides whether the empty-list text or the recycler view is shown. o() stores the holder
 * for id 19 and raises bit 0x2, and j() raises 0x1 when local field 0 reports field id 0. The
 * constructor raises 0x4. b() snapshots and clears the bits; on any of them it re-reads the
 * entries LiveData and sets both visibilities.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.renbevia.hcl.commissioning.data.models.Timetable;
import com.renbevia.hcl.commissioning.timetable.list.TimetableListHolder;
import com.renbevia.hcl.commissioning.view.BioluxTextView;

import app.ui.ViewUtilsKt;

import java.util.List;

public final class TimetableListBinding extends TimetableListBindingBase  {

    public static final SparseIntArray SPARSE_VIEW_IDS = new SparseIntArray();

    // bit 0: timetables changed, bit 1: view model set, bit 2: initial bind
    public long mDirtyFlags = -1L;

    static {
        SPARSE_VIEW_IDS.put(2131296584, 3);
        SPARSE_VIEW_IDS.put(2131296411, 4);
        SPARSE_VIEW_IDS.put(2131296976, 5);
        SPARSE_VIEW_IDS.put(2131296421, 6);
    }

    public TimetableListBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.h(root, 7, SPARSE_VIEW_IDS));
    }

    private TimetableListBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root,
                (AppCompatImageView) bindings[4],
                (BottomNavigationView) bindings[6],
                (BioluxTextView) bindings[2],
                (RecyclerView) bindings[1]);
        ((ConstraintLayout) bindings[0]).setTag(null);
        this.emptyListText.setTag(null);
        this.recyclerView.setTag(null);
        n(root);
        // rebind dirty flags
        synchronized (this) {
            // Only the initial bit is set, but the mask in b() is 0x7, so the first pass still
            // sets both visibilities from the holder held at that point.
            mDirtyFlags = 0x4L;
        }
        l();
    }

    @Override
    public final void b() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        TimetableListHolder viewModel = this.viewModel;
        boolean timetablesEmpty = false;
        // All three bits lead to the same work, so there is a single section.
        long bindDirtyFlags = dirtyFlags & 0x7L;
        boolean timetablesPresent;

        if (bindDirtyFlags != 0L) {
            List timetablesValue = null;
            MutableLiveData<List<Timetable>> timetables;
            if (viewModel != null) {
                timetables = viewModel.entries;
            } else {
                timetables = null;
            }
            p(0, timetables);
            if (timetables != null) {
                timetablesValue = timetables.getValue();
            }
            // A null holder, LiveData or list leaves timetablesEmpty false, so the recycler view
            // gets true and the empty text false. Zero timetables reverses both.
            if (timetablesValue != null) {
                timetablesEmpty = timetablesValue.isEmpty();
            }
            timetablesPresent = !timetablesEmpty;
        } else {
            timetablesPresent = false;
        }
        if (bindDirtyFlags != 0L) {
            this.emptyListText.setVisibility(ViewUtilsKt.toVisibility(timetablesEmpty));
            this.recyclerView.setVisibility(ViewUtilsKt.toVisibility(timetablesPresent));
        }
    }

    @Override
    public final boolean e() {
        synchronized (this) {
            if (mDirtyFlags == 0L) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final boolean j(int localFieldId, int fieldId, Object object) {
        boolean changed = false;
        // Only local field 0, the entries holder used in b(), is known; other local ids are
        // refused.
        if (localFieldId != 0) {
            return false;
        }
        // Field id 0 marks the list dirty; other field ids return false.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
                changed = true;
            }
        }
        return changed;
    }

    @Override
    public final boolean o(int variableId, Object variable) {
        boolean variableSet;
        if (19 == variableId) {
            // The holder is stored directly, with no setter, and bit 0x2 then makes the next pass
            // re-read its entries. A value of another type throws ClassCastException here.
            this.viewModel = (TimetableListHolder) variable;
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            notifyPropertyChanged(19);
            l();
            variableSet = true;
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
