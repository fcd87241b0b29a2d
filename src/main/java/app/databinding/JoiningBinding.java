/*
 * Base binding for a room row shown during joining. It holds the RoomListRow.RoomRow plus start
 * and end icons, a joining indicator and a label, with the setter left abstract.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import app.uimodel.RoomListRow;

import com.renbevia.hcl.commissioning.view.BioluxTextView;
import com.renbevia.hcl.commissioning.view.indicator.JoiningIndicator;

public abstract class JoiningBinding extends ViewDataBinding {

  public static final int DEFAULT_FLAG;

  public RoomListRow.RoomRow joiningItem;

  public final AppCompatImageView startIcon;

  public final JoiningIndicator joiningIndicator;

  public final AppCompatImageView endIcon;

  public final BioluxTextView label;

  static {
    DEFAULT_FLAG = 0;
  }

  public JoiningBinding(Object bindingComponent2, View root2, AppCompatImageView startIcon, JoiningIndicator joiningIndicator, AppCompatImageView endIcon, BioluxTextView label)
  {
    // Unlike the other base bindings here, this passes a local field count of 1 rather than 0 to
    // ViewDataBinding, reserving one observed local field.
    super(bindingComponent2, root2, 1);
    this.startIcon = startIcon;
    this.joiningIndicator = joiningIndicator;
    this.endIcon = endIcon;
    this.label = label;
  }

  public abstract void setJoiningItem(RoomListRow.RoomRow item);
}
