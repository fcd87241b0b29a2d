/*
 * Binds a layout that has no variables: a bottom navigation bar and two text views stored under
 * fixed ids. The private constructor hands slots 3 and 2 of the mapped array to the superclass and
 * clears the root's tag. dirtyFlags is set to 1 at construction, e() reports it as pending, and
 * b() only clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.textview.MaterialTextView;
import com.renbevia.hcl.commissioning.R;

public final class BottomNavBinding extends TimetableFooterBinding {
  /**
   * Maps layout view ids to slot indexes 1 to 3 of the array returned by h. Slot 0 is read as the
   * RelativeLayout root.
   */
  public static final SparseIntArray sViewsWithIds;

  public long dirtyFlags = -1L;

  static {
    sViewsWithIds = new SparseIntArray();
    BottomNavBinding.sViewsWithIds.put(R.id.progress_Linear_footer, 1);
    BottomNavBinding.sViewsWithIds.put(R.id.progress_timeLine_footer, 2);
    BottomNavBinding.sViewsWithIds.put(R.id.navigation, 3);
  }

  public BottomNavBinding(DataBindingComponent bindingComponent2, View root2) {
    // Size 4 covers root slot 0 plus the three indexes in sViewsWithIds.
    this(bindingComponent2, root2, ViewDataBinding.h(root2, 4, BottomNavBinding.sViewsWithIds));
  }

  // The views are mapped once and handed to the superclass constructor.
  private BottomNavBinding(DataBindingComponent bindingComponent2, View root2, Object[] bindings) {
    super(bindingComponent2, root2, (BottomNavigationView) bindings[3], (MaterialTextView) bindings[2]);
    final MaterialTextView linearFooter = (MaterialTextView) bindings[1];
    ((RelativeLayout) bindings[0]).setTag(null);
    this.n(root2);
    synchronized (this) {
      // Starting value 1 makes e() return true until the first b() sets the flags to 0.
      this.dirtyFlags = 1L;
    }
    this.l();
  }

  @Override
  public final void b()
  {
    synchronized (this) {
      this.dirtyFlags = 0L;
    }
  }

  @Override
  public final boolean e()
  {
    synchronized (this) {
      return this.dirtyFlags != 0L;
    }
  }

  @Override
  public final boolean j(int localFieldId, int fieldId, Object obj)
  {
    return false;
  }

  @Override
  public final boolean o(int variableId, Object variable)
  {
    return true;
  }
}
