/*
 * Abstract base for the header row binding that holds the title view and the current
 * RoomAttributeItem, which subclasses assign through setItem.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.renbevia.hcl.commissioning.room.details.RoomAttributeItem;
import com.renbevia.hcl.commissioning.view.BioluxTextView;

public abstract class HeaderBindingBase extends ViewDataBinding {
    public static final int NO_ID = 0;
    /**
     * Null until setItem runs; the subclass reads it in b().
     */
    public RoomAttributeItem item;

    public final BioluxTextView titleView;

    public HeaderBindingBase(Object _bindingComponent, View _root, BioluxTextView titleView) {
        super(_bindingComponent, _root, 0);

        this.titleView = titleView;
    }

    public abstract void setItem(RoomAttributeItem item);
}
