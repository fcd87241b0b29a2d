/*
 * Shows the title of a sensor row in its label. setSensorItem, or setVariable with id 11, stores
 * the row, sets bit 0x1 and requests a rebind. executeBindings snapshots and clears the bits under
 * the lock, resolves the text and passes it to TextBindingAdapter.setText. The icon reference is
 * kept, but no value is written to it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import adapters.TextBindingAdapter;
import app.uimodel.SensorRow;
import com.renbevia.hcl.commissioning.view.BioluxTextView;

public final class SensorItemBindingImpl2 extends SensorItemBinding3 {

  public static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(2131296411, 2);
  }

  public SensorItemBindingImpl2(final DataBindingComponent bindingComponent, final View root) {
    // The array holds three slots: 0 is the root ConstraintLayout, 1 the label and 2 the icon,
    // which is the slot set by the single sViewsWithIds entry.
    this(bindingComponent, root, ViewDataBinding.h(root, 3, sViewsWithIds));
  }

  private SensorItemBindingImpl2(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
    super(root, (AppCompatImageView) bindings[2], (BioluxTextView) bindings[1], bindingComponent);
    ((ConstraintLayout) bindings[0]).setTag(null);
    this.label.setTag(null);
    this.setRootTag(root);
    synchronized (this) {
      // 0x2 is the initial-bind bit, so the first pass writes the fallback text even when no row
      // has been set.
      this.mDirtyFlags = 0x2L;
    }
    this.requestRebind();
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized (this) {
      if (this.mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public final boolean j(final int localFieldId, final int fieldId, final Object object) {
    return false;
  }

  @Override
  public final boolean setVariable(final int variableId, final Object variable) {
    // Id 11 is the same property id that setSensorItem passes to notifyPropertyChanged.
    if (11 == variableId) {
      this.setSensorItem((SensorRow.SensorTitleRow) variable);
      return true;
    }
    return false;
  }

  @Override
  public final void setSensorItem(final SensorRow.SensorTitleRow sensorItem) {
    this.item = sensorItem;
    synchronized (this) {
      this.mDirtyFlags |= 0x1L;
    }
    this.notifyPropertyChanged(11);
    this.requestRebind();
  }

  @Override
  public final void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      dirtyFlags = this.mDirtyFlags;
      this.mDirtyFlags = 0;
    }
    final SensorRow.SensorTitleRow item = this.item;
    java.lang.String labelItemTitle = null;
    final String itemTitle;
    boolean itemTitleNull = false;

    if ((dirtyFlags & 0x3L) != 0) {
      if (item != null) {
        itemTitle = item.title;
      }
      else {
        itemTitle = null;
      }
      itemTitleNull = itemTitle == null;
      if ((dirtyFlags & 0x3L) != 0) {
        if (itemTitleNull) {
          dirtyFlags |= 0x8L;
        }
        else {
          dirtyFlags |= 0x4L;
        }
      }
    }
    else {
      itemTitle = null;
    }
    // a missing title falls back to a string resource
    if ((dirtyFlags & 0x3L) != 0) {
      // Example: a row titled Hall shows Hall, while a null row or a null title makes
      // itemTitleNull true and loads the resource text. Only null triggers the fallback.
      labelItemTitle = (itemTitleNull ? this.label.getResources().getString(2131952014) : itemTitle);
    }
    if ((dirtyFlags & 0x3L) != 0) {
      TextBindingAdapter.setText(this.label, labelItemTitle);
    }
  }

  public long mDirtyFlags = -1L;

}
