/*
 * Declares the archived-room row binding: two text views and one RoomListRow.ArchivedRoomRow item,
 * with RoomSummaryBindingImpl supplying setItem.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.uimodel.RoomListRow;
import com.renbevia.hcl.commissioning.view.BioluxTextView;

public abstract class RoomSummaryBinding extends ViewDataBinding {

    public static final int CLASS_INIT;

    // bind variables
    public RoomListRow.ArchivedRoomRow mItem;
    // views
    public final BioluxTextView name;
    public final BioluxTextView summary;

    static {
        CLASS_INIT = 0;
    }

    public RoomSummaryBinding(Object component, View view,
                BioluxTextView name,
            BioluxTextView summary
     ) {
        // One local field slot is reserved for the item's Room, which RoomSummaryBindingImpl
        // observes.
        super(component, view, 1);
        this.name = name;
        this.summary = summary;
    }

    // abstract setter
    public abstract void setItem(RoomListRow.ArchivedRoomRow Item);
}
