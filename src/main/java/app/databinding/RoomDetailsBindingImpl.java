/*
 * Binds the room-details screen: the presenter's room name goes into the editable name field, and
 * back and more taps become presenter view calls. Setting the presenter, or a change reported on
 * its Room, sets bits in mDirtyFlags and requests a rebind. executeBindings then snapshots and
 * clears those bits and applies only the parts they cover. The Room is observed in registration
 * slot 0, and the click listeners are attached once, on the first pass.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.renbevia.hcl.commissioning.R;
import com.renbevia.hcl.commissioning.data.models.Room;
import com.renbevia.hcl.commissioning.room.details.RoomDetailsPresenter;
import com.renbevia.hcl.commissioning.view.BioluxEditText;

import adapters.TextBindingAdapter;
import callback.ClickHandler;

public final class RoomDetailsBindingImpl extends RoomDetailsBinding2 implements ClickHandler.ClickCallback  {

    /**
     * Maps layout view ids to their slots in the bindings array, so views the code reads by index
     * can be found, for example bottom_nav at 6.
     */
    public static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.guideline4, 4);
        VIEW_IDS.put(R.id.topContainer, 5);
        VIEW_IDS.put(R.id.bottom_nav, 6);
    }

    // bit 0: details.room changed, bit 1: details, bit 2: initial binding
    public long mDirtyFlags = -1;
    /**
     * Both handlers call back into this class; their source ids, 2 and 1, are the values
     * _internalCallbackOnClick switches on.
     */
    public final ClickHandler moreClickListener;
    public final ClickHandler backClickListener;


    public RoomDetailsBindingImpl(DataBindingComponent component, View view) {
        this(component, view, ViewDataBinding.h(view, 7, VIEW_IDS));
    }

    /**
     * The indices must agree with VIEW_IDS and the layout: bindings[1] is the back button, [2] the
     * name field, [3] the more button, [6] the bottom nav and [0] the root ConstraintLayout.
     */
    private RoomDetailsBindingImpl(DataBindingComponent component, View view, Object[] bindings) {
        super(component, view,
            (AppCompatImageView) bindings[1],
            (BottomNavigationView) bindings[6],
            (AppCompatImageView) bindings[3],
            (BioluxEditText) bindings[2],
            (RecyclerView) bindings[5]
                );
        ConstraintLayout layout = (ConstraintLayout) bindings[4];
        this.backButton.setTag(null);
        this.moreButton.setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);
        this.roomName.setTag(null);
        setRootTag(view);
        this.moreClickListener = new ClickHandler(this, 2);
        this.backClickListener = new ClickHandler(this, 1);
        // Replacing the -1 initializer with 0x4 leaves only the initial bit, so the first
        // executeBindings attaches the listeners and, since 0x4 lies inside 0x7, also fills the
        // name.
        synchronized(this) {
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public final boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only variable id 19 is accepted; any other id returns false.
        if (19 == variableId) {
            setDetails((RoomDetailsPresenter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public final void setDetails(RoomDetailsPresenter Details) {
        this.mDetails = Details;
        synchronized(this) {
            // Bit 1 records that the presenter itself was replaced, which forces the Room lookup
            // and registration to run again.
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
        // Flags are copied and zeroed under the lock, so a change arriving during this pass sets
        // fresh bits for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        RoomDetailsPresenter details = mDetails;
        java.lang.String detailsRoomName = null;

        if ((dirtyFlags & 0x7L) != 0) {
            Room detailsRoom = null;
            if (details != null) {
                // read details.room
                detailsRoom = details.room;
            }
            // Registering on every dirty pass keeps slot 0 pointed at whichever Room the current
            // presenter holds, including null.
            updateRegistration(0, detailsRoom);
            if (detailsRoom != null) {
                // read details.room.roomName
                detailsRoomName = detailsRoom.getRoomName();
            }
        }
        if ((dirtyFlags & 0x4L) != 0) {
            this.backButton.setOnClickListener(backClickListener);
            this.moreButton.setOnClickListener(moreClickListener);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            TextBindingAdapter.setText(this.roomName, detailsRoomName);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId) {
        // Each case reads mDetails at click time, so a presenter set after binding is used, and a
        // null presenter makes the tap do nothing.
        switch(sourceId) {
            case 1: {
                RoomDetailsPresenter details = mDetails;
                if (details != null) {
                    details.view.showContent();
                }
                break;
            }
            case 2: {
                RoomDetailsPresenter details = mDetails;
                if (details != null) {
                    details.view.showRefreshing();
                }
                break;
            }
        }
    }
}
