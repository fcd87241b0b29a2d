package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.uimodel.SensorRow;

/**
 * Declares no views. The implementing class finds and stores its icon, name and value views
 * itself.
 */
public abstract class SensorItemBinding2 extends ViewDataBinding {

    public static final int NO_FLAGS = 0;
    // variables
    public SensorRow.SensorInformationRow sensorItem;


    /**
     * localFieldCount is passed on unchanged, and the implementation passes 0.
     */
    public SensorItemBinding2(Object componentObject, View root, int localFieldCount) {
      super(componentObject, root, localFieldCount);
    }

    /**
     * Sets the sensorItem variable in the associated layout.
     *
     * @param sensorItem The new value of the variable
     */
    public abstract void setSensorItem(SensorRow.SensorInformationRow sensorItem);

}
