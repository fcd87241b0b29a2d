/*
 * Abstract binding for the control unit more-menu layout. It exposes a label and three
 * AppCompatImageView icons, and holds the ControlUnitMoreMenuPresenter that setControlUnitSettings
 * is declared to take. The static inflate has DataBindingUtil inflate
 * fragment_control_unit_more_menu into the given parent.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import com.renbevia.hcl.commissioning.details.controlunit.ControlUnitMoreMenuPresenter;
import com.renbevia.hcl.commissioning.view.BioluxTextView;

public abstract class ControlUnitSettingsBinding extends ViewDataBinding {

	public ControlUnitSettingsBinding(final Object bindingComponent, final View root, final BioluxTextView label, final AppCompatImageView icon, final AppCompatImageView icon2, final AppCompatImageView icon3) {
		super(bindingComponent, root, 0);
		this.label = label;
		this.icon = icon;
		this.icon2 = icon2;
		this.icon3 = icon3;
	}

	/**
	 * Meant to be written through the abstract setControlUnitSettings; this class itself never
	 * reads it.
	 */
	public ControlUnitMoreMenuPresenter controlUnitSettings;

	public abstract void setControlUnitSettings(ControlUnitMoreMenuPresenter controlUnitMoreMenuPresenter);

	public final BioluxTextView label;

	public final AppCompatImageView icon;

	public final AppCompatImageView icon2;

	public final AppCompatImageView icon3;

	public static final int includeIndex;

	static {
		includeIndex = 0;
	}

    /** Inflates fragment_control_unit_more_menu and binds it, as the generated binding class does. */
    public static ControlUnitSettingsBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        // The generic result is cast to ControlUnitSettingsBinding by the return type, so a layout
        // bound to another binding class would throw ClassCastException here.
        return androidx.databinding.DataBindingUtil.inflate(inflater, com.renbevia.hcl.commissioning.R.layout.fragment_control_unit_more_menu, root, attachToRoot);
    }
}
