package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.uimodel.ControlUnitUIRow;
import com.renbevia.hcl.commissioning.view.BioluxTextView;

/**
 * Change headerItem through setHeaderItem. Writing the field directly sets no dirty bit and so
 * triggers no rebind.
 */
public abstract class HeaderItemBinding extends ViewDataBinding {

    public static final int NO_FLAGS = 0;
    // views
    public final BioluxTextView nameView;

    // variables
    public ControlUnitUIRow.HeaderAttribute headerItem;


    public HeaderItemBinding(Object componentObject, View root, BioluxTextView nameView) {
      super(componentObject, root, 0);
      this.nameView = nameView;
    }

    /**
     * Sets the headerItem variable in the associated layout.
     *
     * @param headerItem The new value of the variable
     */
    public abstract void setHeaderItem(ControlUnitUIRow.HeaderAttribute headerItem);

}
