/*
 * Abstract binding that pairs a label and a switch with a RoomTimetableItem.ModeSwitchState.
 * Subclasses implement setSwitchState().
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.renbevia.hcl.commissioning.view.BioluxTextView;

import app.uimodel.RoomTimetableItem;

public abstract class SwitchItemBinding extends ViewDataBinding
{
    public static final int noValue = 0;
    public final BioluxTextView labelView;
    public RoomTimetableItem.ModeSwitchState switchState;
    public final SwitchMaterial switchView;
    
    public SwitchItemBinding(final Object o, final View view, final BioluxTextView labelView, final SwitchMaterial switchView) {
        // Reserves one local field slot for subclasses to observe, unlike the zero passed by the
        // other abstract bindings here.
        super(o, view, 1);
        this.labelView = labelView;
        this.switchView = switchView;
    }
    
    public abstract void setSwitchState(final RoomTimetableItem.ModeSwitchState p0);
}
