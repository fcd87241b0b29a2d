/*
 * Writes the name of the bound ControlUnit into titleView and otherwise only keeps references to
 * the screen's views. setControlUnit, called directly or through setVariable with id 1, stores the
 * unit, sets dirty bit 0x1 and requests a rebind. executeBindings clears the bits under the lock
 * and, if the unit or the initial bit changed, pushes the name through TextBindingAdapter.setText.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import adapters.TextBindingAdapter;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.renbevia.hcl.commissioning.data.models.ControlUnit;
import com.renbevia.hcl.commissioning.view.BioluxTextView;

public final class ControlUnitFragmentBindingImpl extends ControlUnitFragmentBinding {

  public static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(2131296982, 2);
    sViewsWithIds.put(2131296818, 3);
    sViewsWithIds.put(2131296785, 4);
    sViewsWithIds.put(2131296472, 5);
    sViewsWithIds.put(2131296828, 6);
    sViewsWithIds.put(2131296421, 7);
  }

  public long mDirtyFlags = -1L;

  public ControlUnitFragmentBindingImpl(DataBindingComponent bindingComponent, View root) {
    // The array holds eight slots: 1 is titleView, 2 the toolbar, 3 the content layout, 4 the
    // second label, 5 imageView, 6 the RecyclerView and 7 the bottom navigation. The six
    // sViewsWithIds entries place these at slots 2 to 7.
    this(bindingComponent, root, ViewDataBinding.h(root, 8, sViewsWithIds));
  }

  private ControlUnitFragmentBindingImpl(DataBindingComponent bindingComponent,
      View root, Object[] bindings) {
    super(bindingComponent, root
        , (BottomNavigationView) bindings[7]
        , (BioluxTextView) bindings[5]
        , (BioluxTextView) bindings[1]
        , (RecyclerView) bindings[6]
        , (Toolbar) bindings[2]
    );
    final BioluxTextView secondLabel = (BioluxTextView) bindings[4];
    final ConstraintLayout contentLayout = (ConstraintLayout) bindings[3];
    ((ConstraintLayout) bindings[0]).setTag(null);
    // Apart from the root, titleView is the only view whose tag is cleared, and it is the only
    // child view executeBindings writes to.
    this.titleView.setTag(null);
    setRootTag(root);
    synchronized (this) {
      // 0x2 marks the initial bind and 0x1 a new ControlUnit; the 0x3 mask in executeBindings
      // covers both.
      mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public final boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    if (1 == variableId) {
      setControlUnit((ControlUnit) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public final void setControlUnit(ControlUnit controlUnit) {
    this.controlUnit = controlUnit;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(1);
    super.requestRebind();
  }

  @Override
  public final boolean j(int localFieldId, int fieldId, Object object) {
    return false;
  }

  @Override
  public final void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    ControlUnit controlUnit = this.controlUnit;
    // A null ControlUnit gives a null name, and setText is still called with it, so clearing the
    // unit also reaches the title view.
    String controlUnitName = (dirtyFlags & 0x3L) != 0 && controlUnit != null ? controlUnit.getName() : null;
    if ((dirtyFlags & 0x3L) != 0) {
      TextBindingAdapter.setText(this.titleView, controlUnitName);
    }
  }

}
