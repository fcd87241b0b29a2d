/*
 * Binds an archived-room list row: one text view gets the item's room name and the other its
 * archive time and location. A tap on the row reports the item's Room to the item's listener.
 * setItem and changes on the observed Room set dirty bits, and executeBindings reads only what
 * those bits need. So a Room change updates the room-name text, while the archive text changes
 * only with a new item.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.renbevia.hcl.commissioning.R;
import com.renbevia.hcl.commissioning.data.models.Room;
import com.renbevia.hcl.commissioning.room.list.RoomListAdapter;
import com.renbevia.hcl.commissioning.view.BioluxTextView;

import app.uimodel.RoomListRow;
import adapters.TextBindingAdapter;
import callback.ClickHandler;

public final class RoomSummaryBindingImpl extends RoomSummaryBinding implements ClickHandler.ClickCallback  {

    /**
     * Slots 3 and 4 hold the two image views, found by id.
     */
    public static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.imageView, 3);
        VIEW_IDS.put(R.id.imageView2, 4);
    }

    // bit 0: item.room changed, bit 1: item, bit 2: initial binding
    public long mDirtyFlags = -1;
    /**
     * The row root, stored here because the base class has no root field; the click listener is
     * set on it.
     */
    public final ConstraintLayout root;
    public final ClickHandler rowClickListener;


    public RoomSummaryBindingImpl(DataBindingComponent component, View view) {
        this(component, view, ViewDataBinding.h(view, 5, VIEW_IDS));
    }

    private RoomSummaryBindingImpl(DataBindingComponent component, View view, Object[] bindings) {
        // bindings[2] becomes name and bindings[1] summary, so the index order differs from the
        // parameter order.
        super(component, view,
            (BioluxTextView) bindings[2],
            (BioluxTextView) bindings[1]
                );
        AppCompatImageView imageView = (AppCompatImageView) bindings[3];
        AppCompatImageView imageView2 = (AppCompatImageView) bindings[4];
        this.name.setTag(null);
        this.root = (ConstraintLayout) bindings[0];
        this.root.setTag(null);
        this.summary.setTag(null);
        setRootTag(view);
        this.rowClickListener = new ClickHandler(this, 1);
        // Only bit 2 remains, so the first pass sets the listener and both texts.
        synchronized(this) {
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public final boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only variable id 2 is accepted here; any other id returns false.
        if (2 == variableId) {
            setItem((RoomListRow.ArchivedRoomRow) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public final void setItem(RoomListRow.ArchivedRoomRow Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean j(int localFieldId, int fieldId, Object object) {
        boolean changed = false;
        if (localFieldId != 0) {
            return false;
        }
        Room room = (Room) object;
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
                changed = true;
            }
        }
        return changed;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        RoomListRow.ArchivedRoomRow item = mItem;
        java.lang.String itemRoomName = null;
        java.lang.String itemArchiveTimeAndLocation = null;

        if ((dirtyFlags & 0x7L) != 0) {
            Room itemRoom = null;
            if (item != null) {
                // read item.room
                itemRoom = item.getRoom();
            }
            // Registered on every dirty pass, so slot 0 follows the Room of the current item,
            // which may be null.
            updateRegistration(0, itemRoom);
            if (itemRoom != null) {
                // read item.room.roomName
                itemRoomName = itemRoom.getRoomName();
            }
            // 0x6 means a new item or the first pass; a Room-only change, 0x1, leaves
            // itemArchiveTimeAndLocation null and skips its setText below, so that text keeps its
            // old value.
            if ((dirtyFlags & 0x6L) != 0) {
                if (item != null) {
                    // read item.archiveTimeAndLocation
                    itemArchiveTimeAndLocation = item.getArchiveTimeAndLocation();
                }
            }
        }
        if ((dirtyFlags & 0x6L) != 0) {
            TextBindingAdapter.setText(this.name, itemArchiveTimeAndLocation);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            this.root.setOnClickListener(rowClickListener);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            TextBindingAdapter.setText(this.summary, itemRoomName);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId) {
        // The archived row is read as a RoomListRow.RoomRow for its listener and room; a null item
        // or listener makes the tap do nothing.
        RoomListRow.RoomRow item = mItem;
        if (item != null) {
            RoomListAdapter.RoomItemCallback itemListener = item.getListener();
            if (itemListener != null) {
                itemListener.onRoomClick(item.getRoom());
            }
        }
    }
}
