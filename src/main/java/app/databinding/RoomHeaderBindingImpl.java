/*
 * Binds the unidentified-room header: the title shows the presenter's room name, and the back
 * button calls showContent on the presenter's view. Setting the header, or a change reported on
 * the observed Room, sets bits in mDirtyFlags and requests a rebind. executeBindings snapshots and
 * clears those bits, registers the Room in slot 0 again and updates the title. It attaches the
 * back listener only on the first pass.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.renbevia.hcl.commissioning.R;
import com.renbevia.hcl.commissioning.data.models.Room;
import com.renbevia.hcl.commissioning.room.details.RoomDetailsCreateRoomPresenter;
import com.renbevia.hcl.commissioning.view.BioluxTextView;

import adapters.TextBindingAdapter;
import callback.ClickHandler;

public final class RoomHeaderBindingImpl extends RoomHeaderBinding implements ClickHandler.ClickCallback  {

    /**
     * Slots 3 to 10 for views resolved by id; of these, only bottom_nav at 10 is kept as a field.
     */
    public static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.guideline4, 3);
        VIEW_IDS.put(R.id.constraintLayout, 4);
        VIEW_IDS.put(R.id.imageView, 5);
        VIEW_IDS.put(R.id.note1, 6);
        VIEW_IDS.put(R.id.line, 7);
        VIEW_IDS.put(R.id.note2, 8);
        VIEW_IDS.put(R.id.note3, 9);
        VIEW_IDS.put(R.id.bottom_nav, 10);
    }

    // bit 0: header.room changed, bit 1: header, bit 2: initial binding
    public long mDirtyFlags = -1;
    /**
     * Created with source id 1; _internalCallbackOnClick does not check the id, because this is
     * the only click the binding handles.
     */
    public final ClickHandler clickListener;


    public RoomHeaderBindingImpl(DataBindingComponent component, View view) {
        this(component, view, ViewDataBinding.h(view, 11, VIEW_IDS));
    }

    /**
     * bindings[1] is the back button, bindings[2] the title and bindings[0] the root; the
     * remaining slots are read into locals only.
     */
    private RoomHeaderBindingImpl(DataBindingComponent component, View view, Object[] bindings) {
        super(component, view,
            (AppCompatImageView) bindings[1],
            (BottomNavigationView) bindings[10],
            (BioluxTextView) bindings[2]
                );
        AppCompatImageView firstImage = (AppCompatImageView) bindings[4];
        View line = (View) bindings[7];
        AppCompatImageView secondImage = (AppCompatImageView) bindings[5];
        BioluxTextView note2 = (BioluxTextView) bindings[8];
        BioluxTextView note3 = (BioluxTextView) bindings[9];
        BioluxTextView note1 = (BioluxTextView) bindings[6];
        ConstraintLayout container = (ConstraintLayout) bindings[3];
        this.backButton.setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);
        this.title.setTag(null);
        setRootTag(view);
        this.clickListener = new ClickHandler(this, 1);
        // Leaves only bit 2 set, so the first pass attaches clickListener and, because 0x4 lies
        // within 0x7, fills the title too.
        synchronized(this) {
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public final boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Variable id 19 selects the header; any other id returns false.
        if (19 == variableId) {
            setHeader((RoomDetailsCreateRoomPresenter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public final void setHeader(RoomDetailsCreateRoomPresenter Header) {
        this.mHeader = Header;
        synchronized(this) {
            // Bit 1 forces the Room lookup and registration to be redone against the new
            // presenter.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(19);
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
        // Copying and zeroing under the lock keeps bits set by a concurrent change for the next
        // pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        RoomDetailsCreateRoomPresenter header = mHeader;
        java.lang.String headerRoomName = null;

        // Example: a Room change alone gives dirtyFlags 0x1, which passes this 0x7 check. The pass
        // rereads the name and updates the title, but skips the 0x4 listener step.
        if ((dirtyFlags & 0x7L) != 0) {
            Room headerRoom = null;
            if (header != null) {
                // read header.room
                headerRoom = header.room;
            }
            updateRegistration(0, headerRoom);
            if (headerRoom != null) {
                // read header.room.roomName
                headerRoomName = headerRoom.getRoomName();
            }
        }
        if ((dirtyFlags & 0x4L) != 0) {
            this.backButton.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            TextBindingAdapter.setText(this.title, headerRoomName);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId) {
        // Reads mHeader at click time; a null header makes the tap do nothing.
        RoomDetailsCreateRoomPresenter header = mHeader;
        if (header != null) {
            header.view.showContent();
        }
    }
}
