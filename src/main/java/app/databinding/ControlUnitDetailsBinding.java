/*
 * Declares the base type for a row binding that holds one ControlUnitUIRow.DetailsAttribute. The
 * setter is abstract, and the component, root and field count go straight to ViewDataBinding.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.uimodel.ControlUnitUIRow;

public abstract class ControlUnitDetailsBinding extends ViewDataBinding {

  public static final int DEFAULT_FLAG;

  public ControlUnitUIRow.DetailsAttribute detailsAttribute;

  static {
    DEFAULT_FLAG = 0;
  }

  public abstract void setDetails(ControlUnitUIRow.DetailsAttribute details);

  public ControlUnitDetailsBinding(Object component2, View root2, int localFiledId2)
  {
    super(component2, root2, localFiledId2);
  }
}
