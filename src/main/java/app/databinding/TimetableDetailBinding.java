/*
 * Binds a timetable's detail screen: the timetable name goes into the edit field, and either the
 * entry list or nameView is shown depending on whether entries exist. Four dirty bits drive b(): 1
 * when entriesData changes, 2 when timetableData changes, 4 when the view model is replaced and 8
 * for the initial bind. j() maps LiveData change notices from local fields 0 and 1 onto bits 1 and
 * 2, and b() recomputes only the half whose bits are set.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.renbevia.hcl.commissioning.data.models.Timetable;
import com.renbevia.hcl.commissioning.timetable.detail.TimetableDetailViewModel;
import com.renbevia.hcl.commissioning.view.BioluxEditText;
import com.renbevia.hcl.commissioning.view.BioluxTextView;

import adapters.TextBindingAdapter;
import app.ui.ViewUtilsKt;
import app.uimodel.RoomTimetableItem;

import java.util.List;

public final class TimetableDetailBinding extends TimetableDetailBaseBinding {

    public static final SparseIntArray sViewIdIndexes = new SparseIntArray();

    static {
        // Four view ids fill slots 4 to 7 of the eight-slot bindings array; slots 5, 6 and 7 are
        // the images and the bottom navigation cast in the constructor.
        sViewIdIndexes.put(2131296584, 4);
        sViewIdIndexes.put(2131296411, 5);
        sViewIdIndexes.put(2131296526, 6);
        sViewIdIndexes.put(2131296421, 7);
    }

    public long mDirtyFlags = -1L;

    public TimetableDetailBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.h(root, 8, sViewIdIndexes));
    }

    // Receives the views looked up by h() so they can be handed to the base constructor.
    private TimetableDetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (AppCompatImageView) bindings[5], (BottomNavigationView) bindings[7], (AppCompatImageView) bindings[6], (BioluxTextView) bindings[3], (RecyclerView) bindings[2], (BioluxEditText) bindings[1]);
        ((ConstraintLayout) bindings[0]).setTag(null);
        this.nameView.setTag(null);
        this.recyclerView.setTag(null);
        this.timetableName.setTag(null);
        n(root);
        synchronized (this) {
            // Only bit 8 is set, so the first b() takes both the entries branch and the name
            // branch.
            mDirtyFlags = 8L;
        }
        l();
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
        // Local field 1 is timetableData and local field 0 is entriesData, matching the indexes
        // b() passes to p().
        if (localFieldId != 0) {
            boolean changed = false;
            if (localFieldId != 1) {
                return false;
            }
            LiveData timetableData = (LiveData) object;
            // Only field id 0 counts; any other id leaves the flags alone and returns false.
            if (fieldId == 0) {
                synchronized (this) {
                    mDirtyFlags |= 2L;
                    changed = true;
                }
            }
            return changed;
        }
        LiveData entriesData = (LiveData) object;
        return onChangeTimetableDetailTimetablesData(fieldId);
    }

    /**
     * Handles local field 0, the entriesData value, by setting bit 1.
     */
    public final boolean onChangeTimetableDetailTimetablesData(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 1L;
                return true;
            }
        }
        return false;
    }

    @Override
    public final void setTimetableDetail(TimetableDetailViewModel TimetableDetail) {
        this.timetableDetail = TimetableDetail;
        synchronized (this) {
            // A new view model sets bit 4, which both the 0xd and 0xe masks include, so both
            // halves rebuild.
            mDirtyFlags |= 4L;
        }
        notifyPropertyChanged(19);
        l();
    }

    @Override
    public final boolean o(int variableId, Object variable) {
        boolean variableSet = true;
        if (19 == variableId) {
            setTimetableDetail((TimetableDetailViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public final void b() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        final TimetableDetailViewModel TimetableDetail = timetableDetail;
        boolean emptyState = false;
        String timetableName = null;
        boolean hasEntries;
        // 0xf means any of the four bits; if none is set, nothing is computed or written.
        if ((0xfL & dirtyFlags) != 0L) {
            boolean isEmpty;
            // 0xd = 1|4|8: entries changed, model replaced or initial bind. For example, flags 2
            // alone skip this branch.
            if ((dirtyFlags & 0xdL) != 0L) {
                MutableLiveData<List<RoomTimetableItem>> TimetableDetailEntriesData;
                if (TimetableDetail != null) {
                    TimetableDetailEntriesData = TimetableDetail.entriesData;
                } else {
                    TimetableDetailEntriesData = null;
                }
                p(0, TimetableDetailEntriesData);
                List<RoomTimetableItem> entries;
                if (TimetableDetailEntriesData != null) {
                    entries = TimetableDetailEntriesData.getValue();
                } else {
                    entries = null;
                }
                // A null model, LiveData or list leaves emptyState false, so the list counts as
                // non-empty.
                if (entries != null) {
                    emptyState = entries.isEmpty();
                }
                isEmpty = emptyState;
                // After this, isEmpty holds the test and emptyState its negation, and the swap
                // below moves them into hasEntries and emptyState. For example, an empty list
                // gives isEmpty true, then hasEntries false and emptyState true, so nameView gets
                // toVisibility(true) and recyclerView gets toVisibility(false).
                emptyState ^= true;
            } else {
                isEmpty = false;
            }
            // 0xe = 2|4|8: timetable changed, model replaced or initial bind.
            if ((dirtyFlags & 0xeL) != 0L) {
                MutableLiveData<Timetable> TimetableDetailTimetableData;
                if (TimetableDetail != null) {
                    TimetableDetailTimetableData = TimetableDetail.timetableData;
                } else {
                    TimetableDetailTimetableData = null;
                }
                p(1, TimetableDetailTimetableData);
                Timetable timetable;
                if (TimetableDetailTimetableData != null) {
                    timetable = TimetableDetailTimetableData.getValue();
                } else {
                    timetable = null;
                }
                // A missing timetable leaves the name null, which is still passed to setText.
                if (timetable != null) {
                    timetableName = timetable.getName();
                }
            }
            hasEntries = emptyState;
            emptyState = isEmpty;
        } else {
            hasEntries = false;
        }
        if ((dirtyFlags & 0xdL) != 0L) {
            this.nameView.setVisibility(ViewUtilsKt.toVisibility(emptyState));
            this.recyclerView.setVisibility(ViewUtilsKt.toVisibility(hasEntries));
        }
        if ((dirtyFlags & 0xeL) != 0L) {
            TextBindingAdapter.setText(this.timetableName, timetableName);
        }
    }
}
