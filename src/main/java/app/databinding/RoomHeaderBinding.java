/*
 * Declares the binding for the unidentified-room details layout: a back button, a bottom
 * navigation bar and a title, plus one RoomDetailsCreateRoomPresenter variable.
 * RoomHeaderBindingImpl extends it and turns the presenter into the title text and a back action.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.renbevia.hcl.commissioning.R;
import com.renbevia.hcl.commissioning.room.details.RoomDetailsCreateRoomPresenter;
import com.renbevia.hcl.commissioning.view.BioluxTextView;

public abstract class RoomHeaderBinding extends ViewDataBinding {

    public static final int CLASS_INIT;

    // bind variables
    public RoomDetailsCreateRoomPresenter mHeader;
    // views
    public final AppCompatImageView backButton;
    public final BottomNavigationView bottomNav;
    public final BioluxTextView title;

    static {
        CLASS_INIT = 0;
    }

    public RoomHeaderBinding(Object component, View view,
                AppCompatImageView backButton,
            BottomNavigationView bottomNav,
            BioluxTextView title
     ) {
        // One local field slot is reserved for the presenter's Room, which RoomHeaderBindingImpl
        // observes.
        super(component, view, 1);
        this.backButton = backButton;
        this.bottomNav = bottomNav;
        this.title = title;
    }

    // abstract setter
    public abstract void setHeader(RoomDetailsCreateRoomPresenter Header);

    /**
     * Inflates fragment_room_details_unidentified via DataBindingUtil; the binding for that layout
     * must be a RoomHeaderBinding for the generic return to be assigned.
     */
    public static RoomHeaderBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_room_details_unidentified, root, attachToRoot);
    }
}
