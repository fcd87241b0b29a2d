/*
 * Abstract binding for a settings row with a label and a switch. It holds a SettingOnOffRow state,
 * and subclasses implement its setter.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.renbevia.hcl.commissioning.view.BioluxTextView;

import app.uimodel.SettingsRow;

public abstract class SwitchBinding extends ViewDataBinding
{
    public static final int noValue = 0;
    public final BioluxTextView labelView;
    public SettingsRow.SettingOnOffRow switchState;
    public final SwitchMaterial switchView;
    
    public SwitchBinding(final Object o, final View view, final BioluxTextView labelView, final SwitchMaterial switchView) {
        // 1 is the local field count, which leaves one slot for a field that a subclass observes.
        super(o, view, 1);
        this.labelView = labelView;
        this.switchView = switchView;
    }
    
    public abstract void setSwitchState(final SettingsRow.SettingOnOffRow p0);
}
