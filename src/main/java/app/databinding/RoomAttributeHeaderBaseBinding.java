/*
 * Base for the room attribute header row binding: keeps the name text view and the header item to
 * show, and leaves setAttributeHeader to the subclass, which records the change and writes the
 * title.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.renbevia.hcl.commissioning.room.details.RoomDetailsListItem;
import com.renbevia.hcl.commissioning.view.BioluxTextView;

public abstract class RoomAttributeHeaderBaseBinding extends ViewDataBinding {

    public static final int UNSET_ID;

    static {
        UNSET_ID = 0;
    }

    public RoomDetailsListItem.HeaderItem attributeHeader;
    public final BioluxTextView nameView;

    public RoomAttributeHeaderBaseBinding(Object _bindingComponent, View _root, BioluxTextView nameView) {
        super(_bindingComponent, _root, 0);
        this.nameView = nameView;
    }

    public abstract void setAttributeHeader(RoomDetailsListItem.HeaderItem AttributeHeader);
}
