/*
 * Shows a settings row's description in one text view. setItem() stores the row in the inherited
 * mItem, raises dirty bit 0, announces property 18 and calls l(). The constructor raises bit 1
 * instead, and b() writes the text whenever either bit is set.
 */
package app.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.renbevia.hcl.commissioning.view.BioluxTextView;

import app.uimodel.SettingsRow;
import adapters.TextBindingAdapter;

public final class LabelBinding extends StatusItemBinding {
    public long dirtyFlags = -1L;
    public final BioluxTextView textView;
    
    public LabelBinding(final androidx.databinding.DataBindingComponent bindingComponent, final View view) {
        super(bindingComponent, view, 0);
        final Object[] bindings = ViewDataBinding.h(view, 2, null);
        ((ConstraintLayout)bindings[0]).setTag((Object)null);
        (this.textView = (BioluxTextView)bindings[1]).setTag((Object)null);
        this.n(view);
        synchronized (this) {
            // Bit 1 marks the first pass. Because b() masks with 0x3, that pass writes text even
            // when no item is set yet, and then the text is null.
            this.dirtyFlags = 2L;
        }
        this.l();
    }
    
    @Override
    public final void b() {
        final long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        final SettingsRow.DescriptionRow mItem = this.mItem;
        // Mask 0x3 covers bit 0 from setItem() and bit 1 from construction. Example: setItem(row)
        // leaves flags at 1, itemDirty is 1, and row.description is written; setItem(null) writes
        // null.
        final long itemDirty = dirtyFlags & 0x3L;
        final String description = itemDirty != 0L && mItem != null ? mItem.description : null;
        if (itemDirty != 0L) {
            TextBindingAdapter.setText(this.textView, description);
        }
    }
    
    @Override
    public final boolean e() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }
    
    @Override
    public final boolean j(final int n, final int n2, final Object o) {
        return false;
    }
    
    @Override
    public final void setItem(final SettingsRow.DescriptionRow mItem) {
        this.mItem = mItem;
        synchronized (this) {
            this.dirtyFlags |= 0x1L;
        }
        this.notifyPropertyChanged(18);
        this.l();
    }
    
    @Override
    public final boolean o(final int n, final Object o) {
        // Any other id returns false. A value for 18 that is not a DescriptionRow throws
        // ClassCastException at the cast.
        if (18 == n) {
            this.setItem((SettingsRow.DescriptionRow)o);
            return true;
        }
        return false;
    }
}
