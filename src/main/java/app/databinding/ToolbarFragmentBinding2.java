/*
 * Binds a layout with an app bar toolbar and a fragment container but no variables. The toolbar
 * from slot 1 goes to ToolbarBindingBase, the fragment container in slot 2 is only looked up, and
 * b() does nothing but clear the flags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.renbevia.hcl.commissioning.R;

public final class ToolbarFragmentBinding2 extends ToolbarBindingBase {
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();
  public long mDirtyFlags = -1L;

  static {
    sViewsWithIds.put(R.id.appBar, 1);
    sViewsWithIds.put(R.id.fragment, 2);
  }

  public ToolbarFragmentBinding2(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.h(root, 3, sViewsWithIds));
  }

  private ToolbarFragmentBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, (MaterialToolbar) bindings[1]);
    FragmentContainerView fragment = (FragmentContainerView) bindings[2];
    ((ConstraintLayout) bindings[0]).setTag(null);
    n(root);
    synchronized (this) {
      // Bit 1 is the only flag and marks the first bind; e() reports true until b() clears it.
      mDirtyFlags = 1L;
    }
    l();
  }

  @Override
  public final void b() {
    synchronized (this) {
      mDirtyFlags = 0L;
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
    // Returns true for every variable id while storing nothing.
    return true;
  }
}
