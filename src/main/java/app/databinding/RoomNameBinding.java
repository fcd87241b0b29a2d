/*
 * Shows the name of the presenter's room in the room name field and refreshes it when that room
 * reports a change. setRoomDetails, or variable id 19, marks bit 2. A change on slot 0 with field
 * id 0 reaches j and marks bit 1, and the constructor marks bit 4. Each b pass clears the flags
 * and reads the room from the presenter. It then passes the room to z with slot 0 and writes
 * getRoomName, or null, into the field.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.renbevia.hcl.commissioning.data.models.Room;
import com.renbevia.hcl.commissioning.room.details.RoomDetailsCreateRoomPresenter2;
import com.renbevia.hcl.commissioning.view.BioluxEditText;

import adapters.TextBindingAdapter;

public final class RoomNameBinding extends RoomEditBinding {

    /**
     * Maps two view ids: slot 2 is a constraint layout and slot 3 is the room list.
     */
    public static final SparseIntArray viewIdIndex = new SparseIntArray();

    static {
        viewIdIndex.put(2131296818, 2);
        viewIdIndex.put(2131296828, 3);
    }

    /**
     * Bit 1 marks a room change, bit 2 a replaced presenter and bit 4 the initial pass.
     */
    public long dirtyFlags = -1;

    public RoomNameBinding(DataBindingComponent component, View root) {
        this(component, root, ViewDataBinding.h(root, 4, viewIdIndex));
    }

    private RoomNameBinding(DataBindingComponent component, View root, Object[] allBindings) {
        // Array slots are 0 for the root, 1 for the name field, 2 for the layout and 3 for the
        // list.
        super(component, root, (BioluxEditText) allBindings[1], (RecyclerView) allBindings[3]);
        ConstraintLayout layout = (ConstraintLayout) allBindings[2];
        ((ConstraintLayout) allBindings[0]).setTag(null);
        BioluxEditText nameInput = this.roomName;
        nameInput.setTag(null);
        n(root);
        synchronized (this) {
            dirtyFlags = 4;
        }
        l();
    }

    @Override
    public final void b() {
        long localDirtyFlags;
        synchronized (this) {
            localDirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        RoomDetailsCreateRoomPresenter2 roomDetails = this.roomDetails;
        String value = null;
        long dirtyFlagsToBeChecked = (localDirtyFlags & 0x7);

        // Mask 0x7 covers all three bits, so any of them re-reads the room. For example, a room
        // change alone gives 1 & 7 = 1, and the name is written again.
        if (dirtyFlagsToBeChecked != 0) {
            Room roomNameObservable = null;

            if (roomDetails != null) {
                roomNameObservable = roomDetails.room;
            }

            // Called with slot 0 on every dirty pass, even when the room is null. Slot 0 is the
            // only slot that j accepts.
            z(0, roomNameObservable);

            if(roomNameObservable != null) {
                value = roomNameObservable.getRoomName();
            }

        }

        if ((localDirtyFlags & 0x7) != 0) {
            TextBindingAdapter.setText(this.roomName, value);
        }
    }

    @Override
    public final boolean e() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public final boolean j(int localFieldId, int fieldId, Object object) {
        // Only slot 0 is handled. Notifications for any other slot return false.
        if (localFieldId != 0) {
            return false;
        }
        return onChangeRoom((Room) object, fieldId);
    }

    @Override
    public final boolean o(int variableId, Object variable) {
        boolean variableSet = true;
        if (19 == variableId) {
            setRoomDetails((RoomDetailsCreateRoomPresenter2) variable);
        }

        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public final void setRoomDetails(RoomDetailsCreateRoomPresenter2 roomDetails) {
        this.roomDetails = roomDetails;
        synchronized (this) {
            dirtyFlags |= 0x2;
        }
        notifyPropertyChanged(19);
        l();
    }

    /**
     * Only field id 0 marks bit 1 and returns true. Other ids return false and leave the flags
     * unchanged.
     */
    private boolean onChangeRoom(Room ignored, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x1;
            }
            return true;
        }
        return false;
    }
}
