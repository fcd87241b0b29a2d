/*
 * Abstract base for the create-room screen. It holds a room name field, a room list and the
 * presenter variable whose room name RoomNameBinding writes into the field, and inflate builds it
 * from the create-room layout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.renbevia.hcl.commissioning.R;
import com.renbevia.hcl.commissioning.room.details.RoomDetailsCreateRoomPresenter2;
import com.renbevia.hcl.commissioning.view.BioluxEditText;

public abstract class RoomEditBinding extends ViewDataBinding {

    public static final int DEFAULT_VALUE;
    public RoomDetailsCreateRoomPresenter2 roomDetails;
    public final BioluxEditText roomName;
    public final RecyclerView roomList;

    static {
        DEFAULT_VALUE = 0;
    }

    public RoomEditBinding(Object component, View root, BioluxEditText roomName, RecyclerView roomList) {
        // Passes one observed field: the room read from the presenter, which RoomNameBinding
        // handles in slot 0.
        super(component, root, 1);
        this.roomName = roomName;
        this.roomList = roomList;
    }

    public abstract void setRoomDetails(RoomDetailsCreateRoomPresenter2 roomDetails);

    /**
     * Returns the last stored presenter, or null before one is set.
     */
    public RoomDetailsCreateRoomPresenter2 getRoomDetails() {
        return roomDetails;
    }

    public static RoomEditBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_room_details_create_room, root, attachToRoot);
    }
}
