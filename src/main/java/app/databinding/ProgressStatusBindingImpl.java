/*
 * Fills a progress panel from three variables. Loading picks the status text; progress gives the
 * percent text, the bar value and the status visibility; message fills the title. Each setter
 * stores its value and sets its own dirtyFlags bit (loading 0x1, progress 0x2, message 0x4), and
 * the constructor sets 0x8 for the first bind. b() takes and clears the flags under the lock and
 * updates just the views whose masks match, so a progress change reads no strings.
 */
package app.databinding;

import android.content.res.Resources;
import android.text.Spanned;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.renbevia.hcl.commissioning.R;
import com.renbevia.hcl.commissioning.view.BioluxTextView;

import app.ui.ViewUtilsKt;

public final class ProgressStatusBindingImpl extends ProgressStatusBinding {
  /**
   * Slots 5 and 6 get layout ids here. The constructor casts slots 0 to 4 as the root and the four
   * bound views.
   */
  public static final SparseIntArray sViewsWithIds;

  public long dirtyFlags = -1L;

  static {
    sViewsWithIds = new SparseIntArray();
    ProgressStatusBindingImpl.sViewsWithIds.put(R.id.progress_Linear_footer, 5);
    ProgressStatusBindingImpl.sViewsWithIds.put(R.id.progress_Loading, 6);
  }

  public ProgressStatusBindingImpl(DataBindingComponent bindingComponent2, View root2) {
    this(bindingComponent2, root2, ViewDataBinding.h(root2, 7, ProgressStatusBindingImpl.sViewsWithIds));
  }

  // The views are mapped once and handed to the superclass constructor.
  private ProgressStatusBindingImpl(DataBindingComponent bindingComponent2, View root2, Object[] bindings) {
    super(bindingComponent2, root2, (BioluxTextView) bindings[3], (BioluxTextView) bindings[4], (BioluxTextView) bindings[1], (ProgressBar) bindings[2]);
    final BioluxTextView loadingView = (BioluxTextView) bindings[6];
    final BioluxTextView linearFooter = (BioluxTextView) bindings[5];
    this.titleView.setTag(null);
    this.statusView.setTag(null);
    ((ConstraintLayout)bindings[0]).setTag(null);
    this.percentView.setTag(null);
    this.progressBar.setTag(null);
    this.n(root2);
    synchronized (this) {
      this.dirtyFlags = 8L;
    }
    this.l();
  }

  @Override
  public final boolean e()
  {
    synchronized (this) {
      return this.dirtyFlags != 0;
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
    boolean variableSet = true;
    // Ids 8, 20 and 7 go to loading, progress and message. The Boolean and Integer casts unbox, so
    // a null value throws NullPointerException.
    if (8 == variableId) {
      this.setLoading((Boolean)variable);
    } else if (20 == variableId) {
      this.setProgress((Integer)variable);
    } else if (7 == variableId) {
      this.setMessage((Spanned)variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public final void setMessage(Spanned message) {
    this.message = message;
    synchronized (this) {
      this.dirtyFlags = (this.dirtyFlags | 0x4);
    }
    this.notifyPropertyChanged(7);
    super.l();
  }

  @Override
  public final void setLoading(boolean loading) {
    this.loading = loading;
    synchronized (this) {
      this.dirtyFlags = (this.dirtyFlags | 0x1);
    }
    this.notifyPropertyChanged(8);
    super.l();
  }

  @Override
  public final void setProgress(int progress) {
    this.progressValue = progress;
    synchronized (this) {
      this.dirtyFlags = (this.dirtyFlags | 0x2);
    }
    this.notifyPropertyChanged(20);
    super.l();
  }

  @Override
  public final void b() {
    long localDirtyFlags;
    synchronized (this) {
      localDirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    final boolean loading = this.loading;
    final int progress = this.progressValue;
    final Spanned fMessage = this.message;
    String percentText = null;
    String statusText;
    // Mask 0x9 means loading changed or first bind. For example, loading true gives the LOADING
    // string and false gives SEARCH_ASSIGNMENS_MODE, both read from the status view's resources.
    if ((localDirtyFlags & 0x9) != 0) {
      localDirtyFlags |= (loading ? 0x20 : 0x10);
      Resources statusViewResources;
      int resourceRef;
      if (loading) {
        resourceRef = R.string.LOADING;
        statusViewResources = this.statusView.getResources();
      }
      else {
        resourceRef = R.string.SEARCH_ASSIGNMENS_MODE;
        statusViewResources = this.statusView.getResources();
      }
      statusText = statusViewResources.getString(resourceRef);
    } else {
      statusText = null;
    }

    boolean isZero = false;
    // Mask 0xa means progress changed or first bind. Progress 42 gives "42 %" and isZero false,
    // while progress 0 gives "0 %" and isZero true.
    if ((localDirtyFlags & 0xa) != 0) {
      percentText = progress + " %";
      isZero = (progress == 0);
    }
    // Mask 0xc means message changed or first bind, so the title is set even while the message is
    // still null.
    if ((localDirtyFlags & 0xc) != 0) {
      adapters.TextBindingAdapter.setText(this.titleView, fMessage);
    }
    if ((localDirtyFlags & 0x9) != 0) {
      adapters.TextBindingAdapter.setText(this.statusView, statusText);
    }
    if ((localDirtyFlags & 0xa) != 0) {
      // The status view's visibility follows isZero, so it changes with progress and not with
      // loading, even though its text comes from loading.
      this.statusView.setVisibility(ViewUtilsKt.toVisibility(isZero));
      adapters.TextBindingAdapter.setText(this.percentView, percentText);
      this.progressBar.setProgress(progress);
    }
  }
}
