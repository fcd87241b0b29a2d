/*
 * Shows a room list header's title resource in one text view. setHeaderItem and o() store the row
 * and set dirtyFlags bit 0x1, and the constructor sets 0x2 for the first bind. b() clears the
 * flags under the lock; if either bit was set, it looks up the title id and hands it to
 * setTextOrHide.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.uimodel.RoomListRow;
import app.ui.ViewUtilsKt;

import com.renbevia.hcl.commissioning.data.uimodels.RoomListUIHeaderAttributeName;
import com.renbevia.hcl.commissioning.view.BioluxTextView;

public final class RoomHeaderBindingImpl2 extends RoomHeaderBinding2 {

  public long dirtyFlags = -1L;

  public RoomHeaderBindingImpl2(DataBindingComponent bindingComponent2, View root) {
    this(bindingComponent2, root, ViewDataBinding.h(root, 2, null));
  }

  // The views are mapped once and handed to the superclass constructor.
  private RoomHeaderBindingImpl2(DataBindingComponent bindingComponent2, View root, Object[] bindings) {
    super(bindingComponent2, root, (BioluxTextView) bindings[1]);

    ((LinearLayout)bindings[0]).setTag(null);
    this.title.setTag(null);
    this.n(root);

    synchronized (this) {
      // Bit 0x2 makes the first b() run the title update before any header row is set.
      this.dirtyFlags = 2;
    }
    this.l();
  }

  @Override
  public final boolean j(int localFieldId, int fieldId, Object obj)
  {
    return false;
  }

  @Override
  public final boolean o(int variableId, Object variable)
  {
    boolean variableSet = true;
    // Id 2 is the header row, and other ids return false. A value of another type fails at the
    // cast.
    if (2 == variableId) {
      setHeaderItem((RoomListRow.RoomListHeaderRow)variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public final void setHeaderItem(RoomListRow.RoomListHeaderRow headerItem) {
    this.headerItem = headerItem;
    synchronized (this) {
      this.dirtyFlags = this.dirtyFlags | 0x1;
    }
    this.notifyPropertyChanged(2);
    super.l();
  }

  @Override
  public final void b() {
    final long localDirtyFlags;
    synchronized (this) {
      localDirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0L;
    }

    final int titleName;
    final RoomListRow.RoomListHeaderRow localHeaderRow = this.headerItem;
    if ((localDirtyFlags & 0x3) != 0) {
      // A null row or a null title attribute yields title id 0. For example, a row whose
      // getTitle() returns null sends 0 to setTextOrHide.
      final RoomListUIHeaderAttributeName localHeaderAttr = localHeaderRow != null ? localHeaderRow.getTitle() : null;
      titleName = localHeaderAttr != null ? localHeaderAttr.getTitle() : 0;
    } else {
      titleName = 0;
    }

    if ((localDirtyFlags & 0x3) != 0) {
      ViewUtilsKt.setTextOrHide(this.title, titleName);
    }
  }

  @Override
  public final boolean e() {
    synchronized (this) {
      return this.dirtyFlags != 0L;
    }
  }

}
