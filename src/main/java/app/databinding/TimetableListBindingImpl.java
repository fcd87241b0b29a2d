/*
 * Binds the timetable list screen to a TimetableViewModel's three LiveData. selectedTimetable sets
 * the title, timetables drives emptyStateText, and listItems drives nameText but is consulted only
 * while a timetable is selected. Dirty bits 0 to 4 live in dirtyFlags. executeBindings also sets
 * bits 5 to 8 on its local copy to record whether a timetable and its name exist, and bit 6
 * decides whether listItems is read and registered. LiveData changes return through j as bits 0 to
 * 2.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.renbevia.hcl.commissioning.data.models.Timetable;
import com.renbevia.hcl.commissioning.view.BioluxTextView;

import java.util.List;

import adapters.TextBindingAdapter;
import ui.timetable2.TimetableViewModel;
import app.ui.ViewUtilsKt;
import app.uimodel.RoomTimetableItem;

public final class TimetableListBindingImpl extends TimetableListBinding2 {

    /**
     * Pairs layout view ids with bindings-array slots 4 and 5, the list and the bottom navigation
     * passed to the base class.
     */
    public static final SparseIntArray VIEW_ID_MAP = new SparseIntArray();
    public long dirtyFlags = -1L;

    static {
        VIEW_ID_MAP.put(2131296968, 4);
        VIEW_ID_MAP.put(2131296421, 5);
    }

    public TimetableListBindingImpl(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.h(view, 6, VIEW_ID_MAP));
    }

    private TimetableListBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, (BottomNavigationView) bindings[5], (BioluxTextView) bindings[3],
                (BioluxTextView) bindings[2], (RecyclerView) bindings[4], (BioluxTextView) bindings[1]);
        ((ConstraintLayout) bindings[0]).setTag(null);
        nameText.setTag(null);
        emptyStateText.setTag(null);
        titleText.setTag(null);
        setRootTag(view);
        synchronized (this) {
            // Bit 4 falls inside masks 0x1b, 0x1a and 0x1c, so the first bind computes every view
            // even without a view model.
            dirtyFlags = 16L;
        }
        requestRebind();
    }

    @Override
    public final void setViewModel(TimetableViewModel viewModel) {
        // Only marks bit 3; the LiveData are registered in executeBindings.
        mViewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 8L;
        }
        notifyPropertyChanged(19);
        requestRebind();
    }

    public final boolean onChangeViewModelSelectedTimetable(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 2L;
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
        TimetableViewModel viewModel = mViewModel;
        String noTitle = null;
        boolean roomsVisible = false;
        int hasTimetable;
        String name;
        int nameMissing;
        boolean timetablesEmpty;
        // bit 0: room items, bit 1: selected timetable, bit 2: timetables, bit 3: view model, bit 4: initial bind
        if ((0x1fL & flags) != 0L) {
            // Mask 0x1b covers the room items, selected timetable, view model and initial bits.
            // Room item changes need this block because the room list is read only after a
            // selected timetable is confirmed.
            if ((flags & 0x1bL) != 0L) {
                MutableLiveData<Timetable> selectedTimetable;
                if (viewModel != null) {
                    selectedTimetable = viewModel.selectedTimetable;
                } else {
                    selectedTimetable = null;
                }
                hasTimetable = 1;
                updateLiveDataRegistration(1, selectedTimetable);
                Timetable value;
                if (selectedTimetable != null) {
                    value = selectedTimetable.getValue();
                } else {
                    value = null;
                }
                // Mask 0x1a leaves out the room-items bit. A room list change alone therefore
                // keeps name and nameMissing at their defaults and leaves the title untouched.
                long nameFlags = flags & 0x1aL;
                if (nameFlags != 0L) {
                    if (value != null) {
                        name = value.getName();
                    } else {
                        name = null;
                    }
                    if (name == null) {
                        nameMissing = 1;
                    } else {
                        nameMissing = 0;
                    }
                    if (nameFlags != 0L) {
                        // Bit 8 records a missing name and bit 7 a present one, only on the local
                        // copy.
                        flags |= nameMissing != 0 ? 256L : 128L;
                    }
                } else {
                    name = null;
                    nameMissing = 0;
                }
                if (value == null) {
                    hasTimetable = 0;
                }
                // Bit 6 marks a selected timetable and bit 5 its absence; only bit 6 lets the room
                // list be read below.
                if ((flags & 0x1bL) != 0L) {
                    if (hasTimetable != 0) {
                        flags |= 0x40L;
                    } else {
                        flags |= 0x20L;
                    }
                }
            } else {
                name = null;
                hasTimetable = 0;
                nameMissing = 0;
            }
            // An empty timetable list gives timetablesEmpty true; a null view model, LiveData or
            // list gives false.
            if ((flags & 0x1cL) != 0L) {
                MutableLiveData<List<Timetable>> timetables;
                if (viewModel != null) {
                    timetables = viewModel.timetables;
                } else {
                    timetables = null;
                }
                updateLiveDataRegistration(2, timetables);
                List<Timetable> value;
                if (timetables != null) {
                    value = timetables.getValue();
                } else {
                    value = null;
                }
                if (value != null) {
                    timetablesEmpty = value.isEmpty();
                } else {
                    timetablesEmpty = false;
                }
            } else {
                timetablesEmpty = false;
            }
        } else {
            name = null;
            timetablesEmpty = false;
            hasTimetable = 0;
            nameMissing = 0;
        }
        boolean roomsEmpty;
        // room items are only observed while a timetable is selected
        if ((flags & 0x40L) != 0L) {
            MutableLiveData<List<RoomTimetableItem>> roomItems;
            if (viewModel != null) {
                roomItems = viewModel.listItems;
            } else {
                roomItems = null;
            }
            // Slot 0 is registered only here. For example, with selectedTimetable holding null,
            // bit 6 stays clear, this registration is skipped and roomsEmpty is false.
            updateLiveDataRegistration(0, roomItems);
            List<RoomTimetableItem> value;
            if (roomItems != null) {
                value = roomItems.getValue();
            } else {
                value = null;
            }
            if (value != null) {
                roomsEmpty = value.isEmpty();
            } else {
                roomsEmpty = false;
            }
        } else {
            roomsEmpty = false;
        }
        long titleFlags = flags & 0x1aL;
        // A selected timetable named "Office" gives the title "Office". No timetable, or one whose
        // getName() is null, gives the string resource instead. noTitle is used only when the
        // title is not rebound.
        String title = titleFlags != 0L ? nameMissing != 0 ? titleText.getResources().getString(2131952155) : name : noTitle;
        long roomsFlags = flags & 0x1bL;
        // nameText follows roomsEmpty only when a timetable is selected; otherwise it gets false.
        // An empty room list with no selection still yields false.
        if (roomsFlags != 0L && hasTimetable != 0) {
            roomsVisible = roomsEmpty;
        }
        if (roomsFlags != 0L) {
            nameText.setVisibility(ViewUtilsKt.visibilityOf(roomsVisible));
        }
        if ((flags & 0x1cL) != 0L) {
            emptyStateText.setVisibility(ViewUtilsKt.visibilityOf(timetablesEmpty));
        }
        if (titleFlags != 0L) {
            TextBindingAdapter.setText(titleText, title);
        }
    }

    /**
     * Field 0 from the room items LiveData marks bit 0. That bit falls inside mask 0x1b, so the
     * selected timetable is re-read before the room list.
     */
    public final boolean onChangeViewModelRoomItems(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 1L;
                return true;
            }
        }
        return false;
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
        // Slot 2 (timetables) field 0 sets bit 2. Slot 1 goes to
        // onChangeViewModelSelectedTimetable and slot 0 to onChangeViewModelRoomItems. Any other
        // slot, or another field in slot 2, returns false.
        if (localFieldId != 0) {
            boolean changed = true;
            if (localFieldId != 1) {
                if (localFieldId != 2) {
                    return false;
                }
                if (fieldId == 0) {
                    synchronized (this) {
                        dirtyFlags |= 4L;
                    }
                } else {
                    changed = false;
                }
                return changed;
            }
            return onChangeViewModelSelectedTimetable(fieldId);
        }
        return onChangeViewModelRoomItems(fieldId);
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        boolean handled;
        // Id 19 is the id setViewModel reports through notifyPropertyChanged.
        if (19 == variableId) {
            setViewModel((TimetableViewModel) variable);
            handled = true;
        } else {
            handled = false;
        }
        return handled;
    }
}
