/*
 * Binds a layout whose root ConstraintLayout holds a FragmentContainerView, with no values flowing
 * into any view. The constructor clears the root tag, marks the binding dirty and requests a
 * rebind. setVariable accepts variable id 1, and executeBindings only clears dirtyFlags. As a
 * result, hasPendingBindings turns false after the first pass and stays false, since nothing here
 * sets a bit again.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import com.renbevia.hcl.commissioning.data.models.ControlUnit;

public final class ContainerBindingImpl extends ContainerBinding {

  public static final SparseIntArray sViewsWithIds;

  public ContainerBindingImpl(final DataBindingComponent bindingComponent,
      final View root) {
    // The array holds two slots: slot 0 is the root ConstraintLayout and slot 1 the
    // FragmentContainerView, the slot given by the single sViewsWithIds entry.
    this(bindingComponent, root, ViewDataBinding.h(root, 2, sViewsWithIds));
  }

  private ContainerBindingImpl(final DataBindingComponent bindingComponent, final View root,
      final Object[] bindings) {
    super(bindingComponent, root, 0);
    final FragmentContainerView fragmentContainer = (FragmentContainerView) bindings[1];
    ((ConstraintLayout) bindings[0]).setTag(null);
    this.setRootTag(root);
    synchronized (this) {
      // 0x2 is the only bit ever set, so hasPendingBindings reports true from creation until
      // executeBindings runs.
      this.dirtyFlags = 0x2L;
    }
    this.requestRebind();
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized (this) {
      if (this.dirtyFlags != 0) {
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
    // Any other id returns false, so callers can tell this layout has no such variable.
    if (1 == variableId) {
      // the control unit is accepted but not bound to any view
      final ControlUnit controlUnit = (ControlUnit) variable;
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public final void executeBindings() {
    // No view is written here; clearing the flags under the same lock that hasPendingBindings uses
    // is the whole bind.
    synchronized (this) {
      this.dirtyFlags = 0;
    }
  }

  /**
   * The field initializer sets -1, with all bits on, and the constructor body then narrows it to
   * 0x2.
   */
  public long dirtyFlags = -1L;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(2131296704, 1);
  }

}
