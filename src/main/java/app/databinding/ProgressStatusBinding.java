/*
 * Base binding for a progress panel with title, status and percent texts and a progress bar,
 * holding the loading flag, the progress value and the message. The three setters are abstract.
 * getProgress, isIndeterminate and setIndeterminate expose the same state under other names, and
 * setIndeterminate routes through setLoading so the subclass's flag handling still applies.
 */
package app.databinding;

import android.text.Spanned;
import android.view.View;
import android.widget.ProgressBar;

import androidx.databinding.ViewDataBinding;

import com.renbevia.hcl.commissioning.view.BioluxTextView;

public abstract class ProgressStatusBinding extends ViewDataBinding {

  public static final int DEFAULT_FLAG;

  public boolean loading;

  public int progressValue;

  public Spanned message;

  public final BioluxTextView titleView;

  public final BioluxTextView statusView;

  public final BioluxTextView percentView;

  public final ProgressBar progressBar;

  static {
    DEFAULT_FLAG = 0;
  }

  public ProgressStatusBinding(Object bindingComponent2, View root2, BioluxTextView title, BioluxTextView status, BioluxTextView percent, ProgressBar progress)
  {
    super(bindingComponent2, root2, 0);
    this.titleView = title;
    this.statusView = status;
    this.percentView = percent;
    this.progressBar = progress;
  }

  public abstract void setMessage(Spanned message);

  public abstract void setLoading(boolean isLoading);

  public abstract void setProgress(int progress);

  public int getProgress() {
    return progressValue;
  }

  /** An indeterminate bar shows that the update runs without a known progress. */
  public boolean isIndeterminate() {
    // Returns the loading flag, whether it was set by setLoading or by setIndeterminate.
    return loading;
  }

  public void setIndeterminate(boolean indeterminate) {
    setLoading(indeterminate);
  }
}
