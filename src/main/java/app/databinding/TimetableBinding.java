/*
 * Binds the room timetable screen to a RoomTimetablePresenter: it shows either an empty-state
 * title or the timetable list, and fills the name field from the current timetable. Besides the
 * presenter it watches two LiveData fields of the presenter, items at local field 0 and the
 * timetable at local field 1. Each source sets its own dirty bit, and b() masks the flags so that
 * a change in one source updates only the views that depend on it.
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
import com.renbevia.hcl.commissioning.room.timetable.RoomTimetablePresenter;
import com.renbevia.hcl.commissioning.view.BioluxEditText;
import com.renbevia.hcl.commissioning.view.BioluxTextView;
import app.uimodel.RoomTimetableItem;
import app.ui.ViewUtilsKt;
import adapters.TextBindingAdapter;

import java.util.List;

public final class TimetableBinding extends TimetableBindingBase {
    public static final SparseIntArray viewsWithIds;
    /**
     * Bit 1 means the items LiveData changed, bit 2 the timetable LiveData changed, bit 4 a new
     * presenter, and bit 8 the first pass; masks 0xd and 0xe each join one source bit with bits 4
     * and 8.
     */
    public long dirtyFlags = -1L;

    static {
        // Maps four ids to slots 4 to 7; slots 1 to 3 are the name field, the list and the title,
        // whose tags are cleared in the constructor.
        viewsWithIds = new SparseIntArray();

        viewsWithIds.put(2131296584, 4);
        viewsWithIds.put(2131296411, 5);
        viewsWithIds.put(2131296526, 6);
        viewsWithIds.put(2131296421, 7);
    }

    public TimetableBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.h(view, 8, TimetableBinding.viewsWithIds));
    }

    private TimetableBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, (AppCompatImageView) bindings[5], (BottomNavigationView) bindings[7], (AppCompatImageView) bindings[6], (BioluxTextView) bindings[3], (RecyclerView) bindings[2], (BioluxEditText) bindings[1]);
        ConstraintLayout headerLayout = (ConstraintLayout) bindings[4];
        ConstraintLayout rootLayout = (ConstraintLayout) bindings[0];
        rootLayout.setTag((Object) null);
        this.titleView.setTag((Object) null);
        this.timetableList.setTag((Object) null);
        this.timetableName.setTag((Object) null);
        this.n(view);
        synchronized (this) {
            // Bit 8 lies in both masks, so the first b() runs both branches even with no
            // presenter.
            this.dirtyFlags = 8L;
        }
        this.l();
    }

    @Override
    public final void setPresenter(RoomTimetablePresenter value) {
        this.presenter = value;
        synchronized (this) {
            // Bit 4 is in both masks, so a new presenter reloads both the list state and the name.
            this.dirtyFlags |= 4L;
        }
        this.notifyPropertyChanged(19);
        this.l();
    }

    /**
     * Only field id 0 counts as a change; for any other id the flags stay as they are and false is
     * returned.
     */
    public final boolean onEntriesChanged(int fieldId) {
        boolean changed = false;
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1L;
                changed = true;
            }
        }

        return changed;
    }

    @Override
    public final void b() {
        long dirtyFlag;
        synchronized (this) {
            dirtyFlag = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        RoomTimetablePresenter presenter = this.presenter;
        String nameEditText = null;
        boolean notEmptyTimetables = false;
        boolean emptyTimetables = false;
        if ((0xfL & dirtyFlag) != 0L) {
            // Example: when only the items LiveData fires, the flags are 1; 1 & 0xd = 1 runs this
            // branch, while 1 & 0xe = 0 skips the timetable branch, so the name field keeps its
            // text.
            if ((dirtyFlag & 0xdL) != 0L) {
                MutableLiveData<List<RoomTimetableItem>> itemsLiveData = null;
                if (presenter != null) {
                    itemsLiveData = presenter.itemsLiveData;
                }
                // The 0 here matches case 0 in j(), which marks bit 1; a null itemsLiveData is
                // passed as well when there is no presenter.
                this.p(0, itemsLiveData);
                List<RoomTimetableItem> items = null;
                if (itemsLiveData != null) {
                    items = itemsLiveData.getValue();
                }

                // A null list leaves emptyTimetables false, so a missing presenter or a null value
                // counts as non-empty, and the list rather than the title gets toVisibility(true).
                if (items != null) {
                    emptyTimetables = items.isEmpty();
                }

                notEmptyTimetables = !emptyTimetables;
            }

            if ((dirtyFlag & 0xeL) != 0L) {
                MutableLiveData<Timetable> timetableLiveData = null;
                if (presenter != null) {
                    timetableLiveData = presenter.timetableLiveData;
                }

                // The 1 here matches case 1 in j(), which marks bit 2.
                this.p(1, timetableLiveData);
                Timetable timetable = null;
                if (timetableLiveData != null) {
                    timetable = timetableLiveData.getValue();
                }

                // With no timetable, nameEditText stays null, and that null is still passed to
                // setText.
                if (timetable != null) {
                    nameEditText = timetable.getName();
                }
            }
        }

        if ((dirtyFlag & 0xdL) != 0L) {
            // The title and the list get opposite values, so exactly one of them is passed true.
            this.titleView.setVisibility(ViewUtilsKt.toVisibility(emptyTimetables));
            this.timetableList.setVisibility(ViewUtilsKt.toVisibility(notEmptyTimetables));
        }

        if ((dirtyFlag & 0xeL) != 0L) {
            TextBindingAdapter.setText(this.timetableName, nameEditText);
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
        boolean changed = false;
        switch(localFieldId) {
            case 0:
                LiveData itemsData = (LiveData) object;
                // Both cases apply the same rule, where only field id 0 marks a change; case 0
                // sets bit 1 and case 1 sets bit 2.
                changed = this.onEntriesChanged(fieldId);
                break;
            case 1:
                LiveData timetableData = (LiveData) object;
                if (fieldId == 0) {
                    synchronized (this) {
                        this.dirtyFlags |= 2L;
                        changed = true;
                    }
                }
                break;
            default:
                // Unknown local field ids report no change.
                break;
        }

        return changed;
    }

    @Override
    public final boolean o(int variableId, Object value) {
        boolean variableSet = true;
        // Id 19 goes to setPresenter; any other id reports false.
        if (19 == variableId) {
            this.setPresenter((RoomTimetablePresenter)value);
        } else {
            variableSet = false;
        }

        return variableSet;
    }
}
