/*
 * Keeps a room row's name in step with its RoomRow item. Setting an item, or a change on the
 * watched room, sets bits in mDirtyFlags and requests a rebind. executeBindings takes and clears
 * those bits under the lock, re-registers the room watch, attaches the click listener on the first
 * pass only, and rewrites the name. Clicks return through _internalCallbackOnClick.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.renbevia.hcl.commissioning.data.models.Room;
import com.renbevia.hcl.commissioning.room.list.RoomListAdapter;
import com.renbevia.hcl.commissioning.view.BioluxTextView;

import adapters.TextBindingAdapter;
import app.uimodel.RoomListRow;
import callback.ClickHandler;

/**
 * Binds a room row of the room list (a room in range or stored): the room name goes to name, and
 * a row click goes to the row's listener.
 */
public final class ListitemRoomSimpleRoomBinding extends ViewDataBinding implements ClickHandler.ClickCallback {

    public RoomListRow.RoomRow mItem;
    public final BioluxTextView name;
    public final ClickHandler rowClickListener;
    // bit 0: item.room changed, bit 1: item, bit 2: initial binding
    public long mDirtyFlags = -1;

    public ListitemRoomSimpleRoomBinding(DataBindingComponent component, View view) {
        this(component, view, ViewDataBinding.h(view, 2, null));
    }

    private ListitemRoomSimpleRoomBinding(DataBindingComponent component, View view, Object[] bindings) {
        super(component, view, 1);
        this.name = (BioluxTextView) bindings[1];
        this.name.setTag(null);
        ((View) bindings[0]).setTag(null);
        setRootTag(view);
        // Source id 1 is the id that comes back to _internalCallbackOnClick; with one clickable
        // view, the id is not checked.
        this.rowClickListener = new ClickHandler(this, 1);
        synchronized (this) {
            // Only the initial bit is set, so the first pass registers the room and attaches the
            // click listener.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    public void setItem(RoomListRow.RoomRow item) {
        this.mItem = item;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Variable id 2 is the item.
        if (2 == variableId) {
            setItem((RoomListRow.RoomRow) variable);
            return true;
        }
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    // Slot 0 watches the item's room; any change of it rebinds the name.
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId != 0) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Reading and clearing together under the lock means a change that arrives during
            // binding sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        RoomListRow.RoomRow item = mItem;
        Room room = item != null ? item.getRoom() : null;
        // 0x6 means a new item or the first pass, e.g. setItem gives 0x2 & 0x6 = 2, so the new
        // item's room is observed.
        if ((dirtyFlags & 0x6L) != 0) {
            updateRegistration(0, room);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            getRoot().setOnClickListener(rowClickListener);
        }
        // Runs on every pass regardless of the bits, so a room change (bit 0) alone updates the
        // name; a null item or room clears it.
        TextBindingAdapter.setText(name, room != null ? room.getRoomName() : null);
    }

    @Override
    public void _internalCallbackOnClick(int sourceId) {
        // Nothing happens without an item.
        RoomListRow.RoomRow item = mItem;
        if (item != null) {
            RoomListAdapter.RoomItemCallback listener = item.getListener();
            listener.onRoomClick(item.getRoom());
        }
    }
}
