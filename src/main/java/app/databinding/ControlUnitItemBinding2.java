package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import com.renbevia.hcl.commissioning.details.controlunit.ControlUnitDetailsAdapter;
import com.renbevia.hcl.commissioning.view.BioluxTextView;

/**
 * Holds two variables, title and controlUnit, and each is changed through its own setter.
 */
public abstract class ControlUnitItemBinding2 extends ViewDataBinding {

    public static final int NO_FLAGS = 0;
    // views
    public final AppCompatImageView icon;
    public final BioluxTextView nameView;

    // variables
    public String title;
    public ControlUnitDetailsAdapter.ControlUnitItem controlUnit;


    /**
     * componentObject comes last here, unlike most bindings in this package. Callers must keep
     * this argument order.
     */
    public ControlUnitItemBinding2(View root, AppCompatImageView icon, BioluxTextView nameView, Object componentObject) {
      super(componentObject, root, 0);
      this.icon = icon;
      this.nameView = nameView;
    }

    /**
     * Sets the controlUnit variable in the associated layout.
     *
     * @param controlUnit The new value of the variable
     */
    public abstract void setControlUnit(ControlUnitDetailsAdapter.ControlUnitItem controlUnit);

    /**
     * Sets the title variable in the associated layout.
     *
     * @param title The new value of the variable
     */
    public abstract void setTitle(String title);

}
