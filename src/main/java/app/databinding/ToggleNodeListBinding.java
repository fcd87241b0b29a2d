/*
 * Shows either the node list with its bottom navigation or the container in slot 1, depending on a
 * single empty flag. setIsEmpty stores the flag and sets bit 1, the constructor sets bit 2 for the
 * first bind, and b() takes both bits and updates all three views together.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.renbevia.hcl.commissioning.R;
import app.ui.ViewUtilsKt;

public final class ToggleNodeListBinding extends BaseNodeListBinding {
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();
  public long mDirtyFlags = -1L;
  public final ConstraintLayout mboundView1;

  static {
    // Slot 4 holds the progress bar, which is looked up but not bound.
    sViewsWithIds.put(R.id.progress_bar, 4);
  }

  public ToggleNodeListBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.h(root, 5, sViewsWithIds));
  }

  private ToggleNodeListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, (BottomNavigationView) bindings[3], (RecyclerView) bindings[2]);
    ProgressBar progressBar = (ProgressBar) bindings[4];
    this.mBottomNav.setTag(null);
    ((ConstraintLayout) bindings[0]).setTag(null);
    this.mboundView1 = (ConstraintLayout) bindings[1];
    this.mboundView1.setTag(null);
    this.mNodeList.setTag(null);
    n(root);
    synchronized (this) {
      // The first bind applies the default isEmpty false, so the list and navigation start visible
      // and slot 1 hidden.
      mDirtyFlags = 2L;
    }
    l();
  }

  @Override
  public final void setIsEmpty(boolean isEmpty) {
    this.isEmpty = isEmpty;
    synchronized (this) {
      mDirtyFlags |= 1L;
    }
    notifyPropertyChanged(20);
    l();
  }

  @Override
  public final void b() {
    long dirtyFlags;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0L;
    }
    boolean empty = isEmpty;
    // Mask 3 covers a new empty flag and the initial bind.
    long isEmptyDirty = dirtyFlags & 3L;
    boolean isNotEmpty;
    if (isEmptyDirty != 0L) {
      isNotEmpty = !empty;
    } else {
      isNotEmpty = false;
    }
    // Example: isEmpty true hides the bottom navigation and the list and shows the slot 1
    // container; false does the reverse.
    if (isEmptyDirty != 0L) {
      mBottomNav.setVisibility(ViewUtilsKt.toVisibility(isNotEmpty));
      mboundView1.setVisibility(ViewUtilsKt.toVisibility(empty));
      mNodeList.setVisibility(ViewUtilsKt.toVisibility(isNotEmpty));
    }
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
    return false;
  }

  @Override
  public final boolean o(int variableId, Object value) {
    boolean variableSet;
    // Only id 20 is accepted, and its value is unboxed from Boolean.
    if (20 == variableId) {
      setIsEmpty((Boolean) value);
      variableSet = true;
    } else {
      variableSet = false;
    }
    return variableSet;
  }
}
