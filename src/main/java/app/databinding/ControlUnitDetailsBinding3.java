/*
 * Abstract binding for the control unit details screen. It exposes the bottom navigation and the
 * RecyclerView, and holds the mode and isEditable values that ControlUnitDetailsBindingImpl2 turns
 * into view visibility. The static inflate goes through DataBindingUtil with the
 * fragment_control_unit_details layout.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.renbevia.hcl.commissioning.details.controlunit.ControlUnitDetailsMode;

public abstract class ControlUnitDetailsBinding3 extends ViewDataBinding {

	public ControlUnitDetailsBinding3(final Object bindingComponent, final View root, final BottomNavigationView bottomNav, final RecyclerView recyclerView) {
		super(bindingComponent, root, 0);
		this.bottomNav = bottomNav;
		this.recyclerView = recyclerView;
	}

	/**
	 * Stored by setMode in ControlUnitDetailsBindingImpl2 and compared to
	 * ControlUnitDetailsMode.EDITABLE there; null counts as not editable.
	 */
	public ControlUnitDetailsMode mode;

	public boolean isEditable;

	public abstract void setMode(ControlUnitDetailsMode controlUnitDetailsMode);

	public abstract void setEditable(final boolean isEditable);

	public final BottomNavigationView bottomNav;

	public final RecyclerView recyclerView;

	public static final int includeIndex;

	static {
		includeIndex = 0;
	}

    /** Inflates fragment_control_unit_details and binds it, as the generated binding class does. */
    public static ControlUnitDetailsBinding3 inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        // With attachToRoot false, the caller must add the returned root itself, and root only
        // supplies layout parameters.
        return androidx.databinding.DataBindingUtil.inflate(inflater, com.renbevia.hcl.commissioning.R.layout.fragment_control_unit_details, root, attachToRoot);
    }
}
