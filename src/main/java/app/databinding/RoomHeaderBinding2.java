/*
 * Base binding for a room list header that shows one title view and holds the
 * RoomListRow.RoomListHeaderRow. The setter is left abstract, and DEFAULT_FLAG is a constant 0.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.uimodel.RoomListRow;

import com.renbevia.hcl.commissioning.view.BioluxTextView;

public abstract class RoomHeaderBinding2 extends ViewDataBinding {

  public static final int DEFAULT_FLAG;

  public RoomListRow.RoomListHeaderRow headerItem;

  public final BioluxTextView title;

  static {
    DEFAULT_FLAG = 0;
  }

  public RoomHeaderBinding2(Object bindingComponent2, View root2, BioluxTextView title)
  {
    super(bindingComponent2, root2, 0);
    this.title = title;
  }

  public abstract void setHeaderItem(RoomListRow.RoomListHeaderRow item);
}
