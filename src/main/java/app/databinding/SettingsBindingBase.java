package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.renbevia.hcl.commissioning.data.models.Language;
import com.renbevia.hcl.commissioning.view.BioluxTextView;

/**
 * Views are fixed at construction. The language and the two flags are variables whose setters are
 * left to subclasses.
 */
public abstract class SettingsBindingBase extends ViewDataBinding {

    public static final int DEFAULT_MODE = 0;

    // Contains all provided fields.
    public final ConstraintLayout layout;
    public final BioluxTextView titleView;
    public final AppCompatImageView flagIcon;
    public final BioluxTextView subtitleView;

    // Stores all properties of the view.
    public Language mLanguage;

    // Bound state flags.
    public boolean mCheckedState;
    public boolean mEnabledState;

    // Constructor initializing all views.
    public SettingsBindingBase(
            View view,
            AppCompatImageView iconView,
            ConstraintLayout container,
            BioluxTextView titleView,
            BioluxTextView subtitleView,
            Object component
    ) {
        // The component comes last here, unlike in the other bases. A local field count of 0 means
        // no observable is tracked.
        super(component, view, 0);

        // Stores all the fields.
        this.layout = container;
        this.titleView = titleView;
        this.flagIcon = iconView;
        this.subtitleView = subtitleView;
    }

    // Can be used to set the model.
    public abstract void setLanguage(Language language);

    // Sets the enabled state to be used with the item.
    public abstract void setEnabledState(boolean enable);

    // Can be used to set the model.
    public abstract void setCheckedState(boolean isChecked);
}
