/*
 * Abstract base for a weekday check box item. It holds the check box plus a day selection and a
 * language that subclasses render, and inflate creates it from the listitem_weekday layout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.databinding.DataBindingUtil;
import com.renbevia.hcl.commissioning.R;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.renbevia.hcl.commissioning.data.models.Language;
import com.renbevia.hcl.commissioning.view.BioluxCheckBox;

import ui.timetable.DaySelection;

public abstract class LanguageCheckBoxBinding extends ViewDataBinding {

    public static final int DEFAULT_VALUE;
    public Language language;
    public DaySelection weekdayState;
    public final BioluxCheckBox checkBox;

    static {
        DEFAULT_VALUE = 0;
    }

    public LanguageCheckBoxBinding(Object component, View root, BioluxCheckBox checkBox) {
        // Passes one observed field. WeekdayCheckBoxBinding uses that single slot for the day's
        // selected flag.
        super(component, root, 1);
        this.checkBox = checkBox;
    }

    public abstract void setWeekdayState(DaySelection weekdayState);

    public abstract void setLanguage(Language language);

    /** Inflates listitem_weekday and binds it, as the generated binding class does. */
    public static LanguageCheckBoxBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The generic result is cast to this type, so the layout's binding must extend it;
        // otherwise the assignment fails with a ClassCastException.
        return DataBindingUtil.inflate(inflater, R.layout.listitem_weekday, parent, attachToParent);
    }
}
