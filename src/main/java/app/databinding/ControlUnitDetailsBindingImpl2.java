/*
 * Drives the visibility of the control unit details screen from two inputs, isEditable and mode.
 * Each setter stores its value in the base class, sets its own dirty bit, notifies its property id
 * and requests a rebind. executeBindings then snapshots and clears the bits under the lock and
 * touches only the views whose inputs changed. The bottom navigation depends on both inputs; the
 * progress container and the RecyclerView depend only on isEditable.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.ViewUtilsKt;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.renbevia.hcl.commissioning.details.controlunit.ControlUnitDetailsMode;

public final class ControlUnitDetailsBindingImpl2 extends ControlUnitDetailsBinding3 {

  public static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(2131296789, 4);
  }

  public final ConstraintLayout progressContainer;

  public ControlUnitDetailsBindingImpl2(
      final DataBindingComponent bindingComponent, final View root) {
    // The array holds five slots: 0 is the root, 1 the progress container, 2 the RecyclerView, 3
    // the bottom navigation and 4 the ProgressBar, which is the slot keyed in sViewsWithIds.
    this(bindingComponent, root, ViewDataBinding.h(root, 5, sViewsWithIds));
  }

  private ControlUnitDetailsBindingImpl2(final DataBindingComponent bindingComponent,
      final View root, final Object[] bindings) {
    super(bindingComponent, root, (BottomNavigationView) bindings[3], (RecyclerView) bindings[2]);
    final ProgressBar progressBar = (ProgressBar) bindings[4];
    ((ConstraintLayout) bindings[0]).setTag(null);
    this.progressContainer = (ConstraintLayout) bindings[1];
    this.progressContainer.setTag(null);
    this.bottomNav.setTag(null);
    this.recyclerView.setTag(null);
    this.setRootTag(root);
    synchronized (this) {
      // Bit 0x1 means isEditable changed, 0x2 means mode changed and 0x4 marks the first full
      // bind. Starting at 0x4 makes the first executeBindings set every view.
      this.mDirtyFlags = 0x4L;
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
    boolean variableSet = true;
    // Ids 20 and 17 are the same property ids that setEditable and setMode pass to
    // notifyPropertyChanged.
    if (20 == variableId) {
      this.setEditable((Boolean) variable);
    }
    else if (17 == variableId) {
      this.setMode((ControlUnitDetailsMode) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public final void setMode(final ControlUnitDetailsMode mode) {
    this.mode = mode;
    synchronized (this) {
      // mode only sets 0x2, so a mode change alone refreshes just the bottom navigation.
      this.mDirtyFlags |= 0x2L;
    }
    this.notifyPropertyChanged(17);
    this.requestRebind();
  }

  @Override
  public final void setEditable(final boolean isEditable) {
    this.isEditable = isEditable;
    synchronized (this) {
      this.mDirtyFlags |= 0x1L;
    }
    this.notifyPropertyChanged(20);
    this.requestRebind();
  }

  @Override
  public final void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      dirtyFlags = this.mDirtyFlags;
      this.mDirtyFlags = 0;
    }
    final boolean isEditable = this.isEditable;
    final ControlUnitDetailsMode mode = this.mode;
    boolean bottomNavVisible = false;
    boolean inv;
    // 0x8 and 0x10 are set only on the local copy to record which branch of !isEditable was taken,
    // and they never reach mDirtyFlags; 0x10 then gates the mode comparison.
    if ((dirtyFlags & 0x7L) != 0) {
      inv = !isEditable;
      if ((dirtyFlags & 0x7L) != 0) {
        if (inv) {
          dirtyFlags |= 0x10L;
        }
        else {
          dirtyFlags |= 0x8L;
        }
      }
    }
    else {
      inv = false;
    }
    // Example: with isEditable false, mode EDITABLE and flags 0x2, inv is true, bit 0x10 is set
    // and editable is true, so the bottom navigation shows. With isEditable true, 0x10 stays clear
    // and editable is false.
    final boolean editable = (dirtyFlags & 0x10L) != 0 && mode != null ? mode.equals(ControlUnitDetailsMode.EDITABLE) : false;
    // the bottom navigation shows only when isEditable is false and the mode is EDITABLE
    if ((dirtyFlags & 0x7L) != 0 && inv) {
      bottomNavVisible = editable;
    }
    if ((dirtyFlags & 0x7L) != 0) {
      this.bottomNav.setVisibility(ViewUtilsKt.toVisibility(bottomNavVisible));
    }
    // A mode change alone (0x2) skips this block, so the progress container and the list keep
    // their last visibility; the two always get opposite states.
    if ((dirtyFlags & 0x5L) != 0) {
      this.progressContainer.setVisibility(ViewUtilsKt.toVisibility(isEditable));
      this.recyclerView.setVisibility(ViewUtilsKt.toVisibility(inv));
    }
  }

  public long mDirtyFlags = -1L;

}
