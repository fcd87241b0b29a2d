/*
 * Shows a TimetableImportViewModel on the backup screen by reading two LiveData holders from it:
 * the room timetable items and the timetable. setBackupItem raises bit 0x4, and j() raises 0x1 or
 * 0x2 when local field 0 or 1 reports field id 0. b() uses mask 0xd for the items part and 0xe for
 * the timetable part. Each holder is therefore re-read only when it, the whole backup item or the
 * initial bind is pending.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.renbevia.hcl.commissioning.data.models.Timetable;
import com.renbevia.hcl.commissioning.timetable.backup.TimetableImportViewModel;
import com.renbevia.hcl.commissioning.view.BioluxEditText;
import com.renbevia.hcl.commissioning.view.BioluxTextView;

import adapters.TextBindingAdapter;
import app.uimodel.RoomTimetableItem;
import app.ui.ViewUtilsKt;

import java.util.List;

/**
 * Binds a TimetableImportViewModel to the backup screen. nameView and recyclerView visibility
 * follow whether its items list is empty, and timetableName shows the timetable name.
 */
public final class TimetableBackupBinding extends TimetableBackupBaseBinding  {

    public static final SparseIntArray SPARSE_VIEW_IDS = new SparseIntArray();

    // bit 0: items changed, bit 1: timetable changed, bit 2: backup item set, bit 3: initial bind
    public long mDirtyFlags = -1L;

    static {
        SPARSE_VIEW_IDS.put(2131296584, 4);
        SPARSE_VIEW_IDS.put(2131296526, 5);
        SPARSE_VIEW_IDS.put(2131296421, 6);
    }

    public TimetableBackupBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.h(root, 7, SPARSE_VIEW_IDS));
    }

    private TimetableBackupBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root,
                (BottomNavigationView) bindings[6],
                (AppCompatImageView) bindings[5],
                (BioluxTextView) bindings[3],
                (RecyclerView) bindings[2],
                (BioluxEditText) bindings[1]);
        ((ConstraintLayout) bindings[0]).setTag(null);
        this.nameView.setTag(null);
        this.recyclerView.setTag(null);
        this.timetableName.setTag(null);
        n(root);
        // rebind dirty flags
        synchronized (this) {
            // Bit 0x8 lies inside both masks 0xd and 0xe, so the first pass sets both the list
            // visibilities and the timetable name.
            mDirtyFlags = 0x8L;
        }
        l();
    }

    @Override
    public final void setBackupItem(@Nullable TimetableImportViewModel backupItem) {
        this.backupItem = backupItem;
        synchronized(this) {
            // Bit 0x4 also lies inside both masks, so a new backup item re-reads both LiveData
            // holders.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(19);
        l();
    }

    /**
     * Called by j() for local field 0. Only field id 0 marks the items dirty; any other id returns
     * false without touching the flags.
     */
    public final boolean onItemsChanged(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
                return true;
            }
        }
        return false;
    }

    @Override
    public final void b() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        TimetableImportViewModel backupItem = this.backupItem;
        boolean empty = false;
        String timetableName = null;
        boolean notEmpty;

        if ((dirtyFlags & 0xfL) != 0L) {
            boolean itemsEmpty;
            if ((dirtyFlags & 0xdL) != 0L) {
                MutableLiveData<List<RoomTimetableItem>> items;
                if (backupItem != null) {
                    items = backupItem.items;
                } else {
                    items = null;
                }
                p(0, items);
                List<RoomTimetableItem> itemsValue;
                if (items != null) {
                    itemsValue = items.getValue();
                } else {
                    itemsValue = null;
                }
                // A null holder or a null list leaves empty false, so recyclerView gets true and
                // nameView false. An empty list sets itemsEmpty true and notEmpty false, and three
                // items give the reverse.
                if (itemsValue != null) {
                    empty = itemsValue.isEmpty();
                }
                itemsEmpty = empty;
                // Flips the same local so it holds the non-empty result. That result is copied to
                // notEmpty, and the local is then restored from itemsEmpty after the timetable
                // section.
                empty ^= true;
            } else {
                itemsEmpty = false;
            }
            if ((dirtyFlags & 0xeL) != 0L) {
                MutableLiveData<Timetable> timetable;
                if (backupItem != null) {
                    timetable = backupItem.timetable;
                } else {
                    timetable = null;
                }
                p(1, timetable);
                Timetable timetableValue;
                if (timetable != null) {
                    timetableValue = timetable.getValue();
                } else {
                    timetableValue = null;
                }
                // timetableName stays null when the backup item, the holder or its value is null.
                if (timetableValue != null) {
                    timetableName = timetableValue.getName();
                }
            }
            notEmpty = empty;
            empty = itemsEmpty;
        } else {
            notEmpty = false;
        }
        // Visibility is refreshed only when the items, the backup item or the initial bit changed;
        // a timetable-only change skips it.
        if ((dirtyFlags & 0xdL) != 0L) {
            this.nameView.setVisibility(ViewUtilsKt.toVisibility(empty));
            this.recyclerView.setVisibility(ViewUtilsKt.toVisibility(notEmpty));
        }
        // Likewise, an items-only change leaves the name text as it is.
        if ((dirtyFlags & 0xeL) != 0L) {
            TextBindingAdapter.setText(this.timetableName, timetableName);
        }
    }

    @Override
    public final boolean e() {
        synchronized (this) {
            // Any pending bit, including the initial 0x8, counts as work to do.
            if (mDirtyFlags == 0L) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final boolean j(int localFieldId, int fieldId, Object object) {
        // Local field 0 is the items holder and local field 1 the timetable holder, matching the
        // indices used with them in b(). Any other local id is refused.
        if (localFieldId != 0) {
            boolean changed = false;
            if (localFieldId != 1) {
                return false;
            }
            // Only field id 0 from the timetable holder raises bit 0x2.
            if (fieldId == 0) {
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                    changed = true;
                }
            }
            return changed;
        }
        return onItemsChanged(fieldId);
    }

    @Override
    public final boolean o(int variableId, Object variable) {
        boolean variableSet;
        // Id 19 is the one setBackupItem announces; anything else is refused.
        if (19 == variableId) {
            setBackupItem((TimetableImportViewModel) variable);
            variableSet = true;
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
