/*
 * Abstract binding for a two-button radio group driven by a ToggleItem. It holds both buttons and
 * the group, and reserves one local field slot that the implementation uses to observe the item's
 * checked state.
 */
package app.databinding;

import android.view.View;
import android.widget.RadioGroup;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.radiobutton.MaterialRadioButton;
import app.uimodel.RoomTimetableItem;

public abstract class RadioGroupBinding extends ViewDataBinding {


    /**
     * Stored by setItem in the implementation and read on each bind.
     */
    public RoomTimetableItem.ToggleItem mMode;

    public final MaterialRadioButton mFirstButton;

    public final MaterialRadioButton mSecondButton;

    public final RadioGroup mGroup;

    public RadioGroupBinding(Object bindingComponent, View root, MaterialRadioButton mFirstButton, MaterialRadioButton mSecondButton, RadioGroup mGroup) {
        super(bindingComponent, root, 1);
        this.mFirstButton = mFirstButton;
        this.mSecondButton = mSecondButton;
        this.mGroup = mGroup;
    }


    public abstract void setItem(RoomTimetableItem.ToggleItem item);

    public static final int DEFAULT_FLAGS = 0;
}
