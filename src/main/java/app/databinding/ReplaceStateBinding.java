/*
 * Binds the replace-control-unit sheet's title to a CyviRiaState. setState stores the state and
 * marks bit 1, the constructor marks bit 2 for the first bind, and b() takes the flags and sets
 * the title from the state's title resource. The recycler view, animation and bottom navigation
 * are found by id and either handed to the base class or kept locally, with no further binding.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.textview.MaterialTextView;
import com.renbevia.hcl.commissioning.R;
import com.renbevia.hcl.commissioning.replace.CyviRiaState;
import app.ui.ViewUtilsKt;

public final class ReplaceStateBinding extends BaseReplaceStateBinding {
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();
  public long mDirtyFlags = -1L;

  static {
    // Each id is paired with the bindings slot the private constructor reads: 2 for the list, 3
    // for the animation and 4 for the bottom navigation.
    sViewsWithIds.put(R.id.rv_replace_units, 2);
    sViewsWithIds.put(R.id.animation, 3);
    sViewsWithIds.put(R.id.bottom_nav, 4);
  }

  public ReplaceStateBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.h(root, 5, sViewsWithIds));
  }

  private ReplaceStateBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, (LottieAnimationView) bindings[3], (BottomNavigationView) bindings[4],
        (MaterialTextView) bindings[1]);
    RecyclerView content = (RecyclerView) bindings[2];
    ((RelativeLayout) bindings[0]).setTag(null);
    this.title.setTag(null);
    n(root);
    synchronized (this) {
      mDirtyFlags = 2L;
    }
    l();
  }

  @Override
  public final void setState(CyviRiaState state) {
    this.state = state;
    synchronized (this) {
      mDirtyFlags |= 1L;
    }
    // 25 is the id that o() routes back to this setter.
    notifyPropertyChanged(25);
    l();
  }

  @Override
  public final void b() {
    long dirtyFlags;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0L;
    }
    CyviRiaState state = this.state;
    long stateDirty = dirtyFlags & 3L;
    // A null state, or no pending bit, yields resource id 0; setTextOrHide is called only when a
    // bit is pending.
    int titleRes = stateDirty != 0L && state != null ? state.getTitleRes() : 0;
    if (stateDirty != 0L) {
      ViewUtilsKt.setTextOrHide(title, titleRes);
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
    if (25 == variableId) {
      setState((CyviRiaState) value);
      variableSet = true;
    } else {
      variableSet = false;
    }
    return variableSet;
  }
}
