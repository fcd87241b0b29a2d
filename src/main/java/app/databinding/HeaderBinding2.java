/*
 * Base binding for a header row that shows one text label and holds a HeaderAttributeName, whose
 * setter a subclass supplies. DEFAULT_FLAG is a constant 0 set in the static block.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.renbevia.hcl.commissioning.data.uimodels.HeaderAttributeName;
import com.renbevia.hcl.commissioning.view.BioluxTextView;

public abstract class HeaderBinding2 extends ViewDataBinding {

  public static final int DEFAULT_FLAG;

  public HeaderAttributeName headerName;

  public final BioluxTextView label;

  static {
    DEFAULT_FLAG = 0;
  }

  public HeaderBinding2(Object bindingComponent2, View root2, BioluxTextView label)
  {
    super(bindingComponent2, root2, 0);
    this.label = label;
  }

  public abstract void setHeaderName(HeaderAttributeName name);
}
