/*
 * Declares the room-details binding: the views of the regular room-details layout and one
 * RoomDetailsPresenter variable. RoomDetailsBindingImpl extends it, reads the presenter to fill
 * the room name, and routes back and more taps to the presenter. Callers get an instance through
 * inflate.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.renbevia.hcl.commissioning.R;
import com.renbevia.hcl.commissioning.room.details.RoomDetailsPresenter;
import com.renbevia.hcl.commissioning.view.BioluxEditText;

public abstract class RoomDetailsBinding2 extends ViewDataBinding {

    public static final int CLASS_INIT;

    // bind variables
    public RoomDetailsPresenter mDetails;
    // views
    public final AppCompatImageView backButton;
    public final BottomNavigationView bottomNav;
    public final AppCompatImageView moreButton;
    public final BioluxEditText roomName;
    public final RecyclerView roomList;

    static {
        CLASS_INIT = 0;
    }

    public RoomDetailsBinding2(Object component, View view,
                AppCompatImageView backButton,
            BottomNavigationView bottomNav,
            AppCompatImageView moreButton,
            BioluxEditText roomName,
            RecyclerView roomList
     ) {
        // Local field count 1 reserves the one observer slot that RoomDetailsBindingImpl fills
        // with the presenter's Room through updateRegistration(0, ...).
        super(component, view, 1);
        this.backButton = backButton;
        this.bottomNav = bottomNav;
        this.moreButton = moreButton;
        this.roomName = roomName;
        this.roomList = roomList;
    }

    // abstract setter
    public abstract void setDetails(RoomDetailsPresenter Details);

    public RoomDetailsPresenter getDetails() {
        return mDetails;
    }

    /**
     * Inflates fragment_room_details_regular through DataBindingUtil. The generic return is
     * assigned to this type, so the binding created for that layout must be a RoomDetailsBinding2.
     */
    public static RoomDetailsBinding2 inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_room_details_regular, root, attachToRoot);
    }
}
