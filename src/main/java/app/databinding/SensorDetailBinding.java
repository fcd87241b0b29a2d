package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import app.uimodel.SensorRow;
import com.renbevia.hcl.commissioning.view.BioluxTextView;

/**
 * Change sensorDetail through setSensorDetail rather than by writing the field.
 */
public abstract class SensorDetailBinding extends ViewDataBinding {

    public static final int NO_FLAGS = 0;
    // views
    public final AppCompatImageView icon;
    public final BioluxTextView valueView;

    // variables
    public SensorRow.SensorNavigationRow sensorDetail;


    /**
     * componentObject comes last here, after root and the two views, unlike most bindings in this
     * package.
     */
    public SensorDetailBinding(View root, AppCompatImageView icon, BioluxTextView valueView, Object componentObject) {
      super(componentObject, root, 0);
      this.icon = icon;
      this.valueView = valueView;
    }

    /**
     * Sets the sensorDetail variable in the associated layout.
     *
     * @param sensorDetail The new value of the variable
     */
    public abstract void setSensorDetail(SensorRow.SensorNavigationRow sensorDetail);

}
