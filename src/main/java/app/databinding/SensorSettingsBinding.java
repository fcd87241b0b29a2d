/*
 * Abstract binding for a sensor picker row. It exposes the title and value text views and the
 * SensorPickerRow that subclasses bind through setSettings, and its constructor reserves one
 * observed slot.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.renbevia.hcl.commissioning.view.BioluxTextView;

import app.uimodel.SensorRow;

public abstract class SensorSettingsBinding extends ViewDataBinding {

    public final BioluxTextView titleText;
    public final BioluxTextView valueText;
    public SensorRow.SensorPickerRow settings;

    public SensorSettingsBinding(Object bindingComponent, View root, BioluxTextView titleText,
            BioluxTextView valueText) {
        super(bindingComponent, root, 1);
        this.titleText = titleText;
        this.valueText = valueText;
    }

    public abstract void setSettings(SensorRow.SensorPickerRow settings);

    public static final int NONE;

    static {
        NONE = 0;
    }
}
