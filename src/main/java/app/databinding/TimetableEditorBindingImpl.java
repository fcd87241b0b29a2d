/*
 * Binds the timetable editor screen to a CreateTimetablePresenter. The presenter's rooms LiveData
 * drives titleView visibility, and its timetable LiveData fills timetableName. setViewModel only
 * stores the presenter and marks bit 2. executeBindings then registers both LiveData in slots 0
 * and 1, so later value changes come back through j as dirty bits 0 and 1 and refresh only the
 * affected view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.renbevia.hcl.commissioning.data.models.Timetable;
import com.renbevia.hcl.commissioning.view.BioluxEditText;
import com.renbevia.hcl.commissioning.view.BioluxTextView;

import java.util.List;

import adapters.TextBindingAdapter;
import createtimetable.CreateTimetablePresenter;
import app.ui.ViewUtilsKt;
import app.uimodel.RoomTimetableItem;

public final class TimetableEditorBindingImpl extends SearchBindingBase {

    /**
     * Pairs layout view ids with bindings-array slots 3 to 7; slots 5, 6 and 7 hold the views the
     * constructor passes to the base class.
     */
    public static final SparseIntArray VIEW_ID_MAP = new SparseIntArray();
    public long dirtyFlags = -1L;

    static {
        VIEW_ID_MAP.put(2131296971, 3);
        VIEW_ID_MAP.put(2131296584, 4);
        VIEW_ID_MAP.put(2131296526, 5);
        VIEW_ID_MAP.put(2131296968, 6);
        VIEW_ID_MAP.put(2131296421, 7);
    }

    public TimetableEditorBindingImpl(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.h(view, 8, VIEW_ID_MAP));
    }

    private TimetableEditorBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, (BottomNavigationView) bindings[7], (AppCompatImageView) bindings[5],
                (BioluxTextView) bindings[2], (RecyclerView) bindings[6], (BioluxEditText) bindings[1]);
        ((ConstraintLayout) bindings[0]).setTag(null);
        titleView.setTag(null);
        timetableName.setTag(null);
        setRootTag(view);
        synchronized (this) {
            // Bit 3 falls inside both masks 0xd and 0xe, so the first bind evaluates rooms and
            // timetable even before a presenter is set.
            dirtyFlags = 8L;
        }
        requestRebind();
    }

    @Override
    public final void setViewModel(CreateTimetablePresenter viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 4L;
        }
        notifyPropertyChanged(19);
        requestRebind();
    }

    public final boolean onChangeViewModelRooms(int fieldId) {
        // Only field id 0 marks the rooms bit (1); any other field id returns false.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 1L;
                return true;
            }
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long flags;
        synchronized (this) {
            flags = dirtyFlags;
            dirtyFlags = 0L;
        }
        CreateTimetablePresenter viewModel = this.viewModel;
        boolean roomsEmpty = false;
        String name = null;
        // bit 0: rooms, bit 1: timetable, bit 2: view model, bit 3: initial bind
        if ((0xfL & flags) != 0L) {
            // Mask 0xd covers the rooms, view model and initial bits. For example, a rooms update
            // leaves flags at 1 and 1 & 0xd is 1, so only this block and the titleView update run.
            if ((flags & 0xdL) != 0L) {
                MutableLiveData<List<RoomTimetableItem>> rooms;
                if (viewModel != null) {
                    rooms = viewModel.rooms;
                } else {
                    rooms = null;
                }
                updateLiveDataRegistration(0, rooms);
                List<RoomTimetableItem> roomList;
                if (rooms != null) {
                    roomList = rooms.getValue();
                } else {
                    roomList = null;
                }
                // An empty list gives roomsEmpty true; a null presenter, LiveData or list leaves
                // it false.
                if (roomList != null) {
                    roomsEmpty = roomList.isEmpty();
                }
            }
            // Mask 0xe covers the timetable, view model and initial bits. With no timetable value
            // the name stays null, and null is passed to setText.
            if ((flags & 0xeL) != 0L) {
                MutableLiveData<Timetable> timetable;
                if (viewModel != null) {
                    timetable = viewModel.timetable;
                } else {
                    timetable = null;
                }
                updateLiveDataRegistration(1, timetable);
                Timetable value;
                if (timetable != null) {
                    value = timetable.getValue();
                } else {
                    value = null;
                }
                if (value != null) {
                    name = value.getName();
                }
            }
        }
        if ((flags & 0xdL) != 0L) {
            titleView.setVisibility(ViewUtilsKt.visibilityOf(roomsEmpty));
        }
        if ((flags & 0xeL) != 0L) {
            TextBindingAdapter.setText(timetableName, name);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags == 0L) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final boolean j(int localFieldId, int fieldId, Object object) {
        // Slot 1 (timetable) field 0 sets bit 1, and slot 0 goes to onChangeViewModelRooms. Other
        // slots, and other fields in slot 1, return false.
        if (localFieldId != 0) {
            boolean changed = false;
            if (localFieldId != 1) {
                return false;
            }
            if (fieldId == 0) {
                synchronized (this) {
                    dirtyFlags |= 2L;
                    changed = true;
                }
            }
            return changed;
        }
        return onChangeViewModelRooms(fieldId);
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        boolean handled;
        // Id 19 is the same id setViewModel reports.
        if (19 == variableId) {
            setViewModel((CreateTimetablePresenter) variable);
            handled = true;
        } else {
            handled = false;
        }
        return handled;
    }
}
