/*
 * Binds a room attribute header item to one text view that shows the header's title.
 * setAttributeHeader stores the item and sets bit 1 of mDirtyFlags, and the constructor sets bit 2
 * so the first pass runs even with no item. b() takes and clears the flags under the lock; if
 * either bit was set, it reads attributeHeader.header.getTitle() and hands the result to
 * setTextOrHide. Variable id 18 is the only one o() accepts.
 */
package app.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import com.renbevia.hcl.commissioning.room.details.RoomDetailsCreateRoomAttributeHeader;
import com.renbevia.hcl.commissioning.room.details.RoomDetailsListItem;
import com.renbevia.hcl.commissioning.view.BioluxTextView;

import app.ui.ViewUtilsKt;

public final class RoomAttributeHeaderBinding extends RoomAttributeHeaderBaseBinding {

    public long mDirtyFlags = -1L;

    public RoomAttributeHeaderBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.h(root, 2, null));
    }

    // Receives the views looked up by h() so they can be handed to the base constructor.
    private RoomAttributeHeaderBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (BioluxTextView) bindings[1]);
        ((ConstraintLayout) bindings[0]).setTag(null);
        this.nameView.setTag(null);
        n(root);
        synchronized (this) {
            // Bit 2 marks the initial bind; replacing the -1 start value leaves only that bit
            // pending.
            mDirtyFlags = 2L;
        }
        l();
    }

    @Override
    public final boolean e() {
        synchronized (this) {
            if (mDirtyFlags == 0L) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final boolean j(int localFieldId, int fieldId, Object object) {
        // The base declares 0 observed fields, so there is never anything here to mark dirty.
        return false;
    }

    @Override
    public final void setAttributeHeader(RoomDetailsListItem.HeaderItem AttributeHeader) {
        this.attributeHeader = AttributeHeader;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(18);
        l();
    }

    @Override
    public final boolean o(int variableId, Object variable) {
        boolean variableSet = true;
        if (18 == variableId) {
            setAttributeHeader((RoomDetailsListItem.HeaderItem) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public final void b() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        final RoomDetailsListItem.HeaderItem attributeHeader = this.attributeHeader;
        // Mask 3 covers both the item change and the initial bind. For example, flags 2 on the
        // first run give 2, so the title is still written.
        long headerFlags = dirtyFlags & 3L;
        int attributeHeaderTitle;
        if (headerFlags != 0L) {
            RoomDetailsCreateRoomAttributeHeader attributeHeaderHeader;
            if (attributeHeader != null) {
                attributeHeaderHeader = attributeHeader.header;
            } else {
                attributeHeaderHeader = null;
            }
            if (attributeHeaderHeader != null) {
                attributeHeaderTitle = attributeHeaderHeader.getTitle();
            } else {
                // A null item and a null header both yield title 0, and that 0 is still passed to
                // setTextOrHide.
                attributeHeaderTitle = 0;
            }
        } else {
            attributeHeaderTitle = 0;
        }
        if (headerFlags != 0L) {
            ViewUtilsKt.setTextOrHide(this.nameView, attributeHeaderTitle);
        }
    }
}
