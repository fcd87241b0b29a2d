/*
 * Binds the node details screen from an empty flag and a NodeDetailsMode. The node list shows when
 * there are nodes, the container in slot 1 shows when there are none, and the bottom navigation
 * depends on both values. setIsEmpty sets bit 1, setMode sets bit 2 and the constructor sets bit 4
 * for the first bind; b() applies whichever bits it takes.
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
import com.renbevia.hcl.commissioning.manager.NodeDetailsMode;
import app.ui.ViewUtilsKt;

public final class NodeDetailsBinding extends BaseNodeDetailsBinding {
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();
  public long mDirtyFlags = -1L;
  public final ConstraintLayout mboundView1;

  static {
    // The progress bar sits in slot 4 and is looked up but never bound.
    sViewsWithIds.put(R.id.progress_bar, 4);
  }

  public NodeDetailsBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.h(root, 5, sViewsWithIds));
  }

  private NodeDetailsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, (BottomNavigationView) bindings[3], (RecyclerView) bindings[2]);
    ProgressBar progressBar = (ProgressBar) bindings[4];
    this.bottomNav.setTag(null);
    this.nodeList.setTag(null);
    ((ConstraintLayout) bindings[0]).setTag(null);
    this.mboundView1 = (ConstraintLayout) bindings[1];
    this.mboundView1.setTag(null);
    n(root);
    synchronized (this) {
      // The first bind sees isEmpty false and mode null, so the list shows, slot 1 is hidden and
      // the bottom navigation stays hidden.
      mDirtyFlags = 4L;
    }
    l();
  }

  @Override
  public final void setMode(NodeDetailsMode mode) {
    this.mode = mode;
    synchronized (this) {
      mDirtyFlags |= 2L;
    }
    notifyPropertyChanged(17);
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
    NodeDetailsMode mode = this.mode;
    boolean showBottomNav = false;
    // Bit 0x10 is added to the local copy only for a non-empty list, and the editable test below
    // depends on it.
    long anyDirty = dirtyFlags & 7L;
    boolean isNotEmpty;
    if (anyDirty != 0L) {
      isNotEmpty = !empty;
      if (anyDirty != 0L) {
        if (isNotEmpty) {
          dirtyFlags |= 0x10L;
        } else {
          dirtyFlags |= 8L;
        }
      }
    } else {
      isNotEmpty = false;
    }
    // The bottom navigation is only shown for a non-empty list in editable mode.
    boolean editable = (dirtyFlags & 0x10L) != 0L && mode != null ? mode.equals(NodeDetailsMode.EDITABLE) : false;
    long bottomNavDirty = 7L & dirtyFlags;
    if (bottomNavDirty != 0L && isNotEmpty) {
      showBottomNav = editable;
    }
    if (bottomNavDirty != 0L) {
      bottomNav.setVisibility(ViewUtilsKt.toVisibility(showBottomNav));
    }
    // Mask 5 covers the empty flag and the initial bind. After a bind with isEmpty true, a later
    // setMode alone recomputes only the bottom navigation, which stays hidden because the list is
    // empty.
    if ((dirtyFlags & 5L) != 0L) {
      nodeList.setVisibility(ViewUtilsKt.toVisibility(isNotEmpty));
      mboundView1.setVisibility(ViewUtilsKt.toVisibility(empty));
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
    // 20 and 17 match the ids setIsEmpty and setMode pass to notifyPropertyChanged; the id 20
    // value is unboxed from Boolean, so it must be non-null.
    if (20 == variableId) {
      setIsEmpty((Boolean) value);
    } else {
      if (17 != variableId) {
        return false;
      }
      setMode((NodeDetailsMode) value);
    }
    return true;
  }
}
