/*
 * Binds a room-attribute header row: a single title view is filled through setTextOrHide from the
 * title resource of the item's header. setItem stores the RoomAttributeItem and sets dirty bit 1.
 * b() applies the title again whenever bit 1, or bit 2 from the constructor, is pending.
 */
package app.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import com.renbevia.hcl.commissioning.room.details.RoomDetailsCreateRoomAttributeHeader;
import com.renbevia.hcl.commissioning.room.details.RoomAttributeItem;
import com.renbevia.hcl.commissioning.view.BioluxTextView;
import app.ui.ViewUtilsKt;

public final class HeaderBinding extends HeaderBindingBase {

    public long dirtyFlags = -1L;

    public HeaderBinding(DataBindingComponent bindingComponent, View view) {
        // Two slots are collected: index 0 is the ConstraintLayout root and index 1 is the title
        // view.
        this(bindingComponent, view, ViewDataBinding.h(view, 2, null));
    }

    private HeaderBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, (BioluxTextView) bindings[1]);
        ConstraintLayout rootLayout = (ConstraintLayout) bindings[0];
        rootLayout.setTag((Object) null);
        this.titleView.setTag((Object) null);
        this.n(view);
        synchronized (this) {
            // Bit 2 makes the first b() run the title step even before any item is set.
            this.dirtyFlags = 2L;
        }
        this.l();
    }

    @Override
    public final void setItem(RoomAttributeItem value) {
        this.item = value;
        synchronized (this) {
            this.dirtyFlags |= 1L;
        }
        this.notifyPropertyChanged(18);
        this.l();
    }

    @Override
    public final void b() {
        long dirtyFlag;
        synchronized (this) {
            dirtyFlag = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        RoomAttributeItem item = this.item;
        // Despite its name, this holds the int returned by header.getTitle(); it stays 0 when the
        // item or its header is null, and that 0 is still passed to setTextOrHide.
        int titleTextVisibility = 0;
        // Masks bits 1 and 2, so either a new item or the first pass triggers the update.
        long dirtyMask = dirtyFlag & 3L;
        if (dirtyMask != 0L) {
            RoomDetailsCreateRoomAttributeHeader header = (RoomDetailsCreateRoomAttributeHeader) null;
            if (item != null) {
                header = item.header;
            }
            if (header != null) {
                titleTextVisibility = header.getTitle();
            }
        }
        if (dirtyMask != 0L) {
            ViewUtilsKt.setTextOrHide(this.titleView, titleTextVisibility);
        }
    }

    @Override
    public final boolean e() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public final boolean j(int localFieldId, int fieldId, Object object) {
        // No observable fields are tracked, so a change is never reported.
        return false;
    }

    @Override
    public final boolean o(int variableId, Object value) {
        boolean variableSet = true;
        // Id 18 is routed to setItem; any other id reports false.
        if (18 == variableId) {
            setItem((RoomAttributeItem) value);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
