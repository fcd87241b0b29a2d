/*
 * Abstract holder for a time-picker layout: two MaterialTextView labels and a TimePicker, stored
 * in the order the constructor receives them. It has no bound variables and passes 0 as the local
 * field count.
 */
package app.databinding;

import android.view.View;
import android.widget.TimePicker;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.textview.MaterialTextView;

public abstract class TimePickerBinding extends ViewDataBinding {

    public static final int NO_FLAGS = 0;
    // views
    public final MaterialTextView hourLabel;
    public final MaterialTextView minuteLabel;
    public final TimePicker timePicker;


    public TimePickerBinding(Object componentObject, View root, MaterialTextView hourLabel, MaterialTextView minuteLabel, TimePicker timePicker) {
      super(componentObject, root, 0);
      this.hourLabel = hourLabel;
      this.minuteLabel = minuteLabel;
      this.timePicker = timePicker;
    }
}
