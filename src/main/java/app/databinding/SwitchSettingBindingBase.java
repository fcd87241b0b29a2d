package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.uimodel.SensorRow;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.renbevia.hcl.commissioning.view.BioluxTextView;

/**
 * Holds a title and a switch for one SensorOnOffRow item.
 */
public abstract class SwitchSettingBindingBase extends ViewDataBinding {

    public static final int DEFAULT_MODE = 0;

    // Contains all provided fields.
    public final BioluxTextView titleText;
    public final SwitchMaterial settingSwitch;

    // Stores all properties of the view.
    public SensorRow.SensorOnOffRow mItem;

    // Constructor initializing all views.
    public SwitchSettingBindingBase(
            Object component,
            View view,
            BioluxTextView titleView,
            SwitchMaterial switchView
    ) {
        // One local field, id 0, is available for a subclass to observe.
        super(component, view, 1);

        // Stores all the fields.
        this.titleText = titleView;
        this.settingSwitch = switchView;
    }

    // Can be used to set the model.
    public abstract void setItem(SensorRow.SensorOnOffRow item);
}
