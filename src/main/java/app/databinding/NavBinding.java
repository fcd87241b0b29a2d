/*
 * Abstract binding for a layout with a bottom navigation view and a list. Subclasses supply both
 * views and implement setEnabledState(), with the enabled field available to hold the value.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public abstract class NavBinding extends ViewDataBinding
{
    public static final int noValue = 0;
    public boolean enabled;
    public final RecyclerView listView;
    public final BottomNavigationView navView;
    
    /**
     * Takes the navigation view before the list, the reverse of the field order above, so callers
     * must pass them in this order.
     */
    public NavBinding(final Object o, final View view, final BottomNavigationView navView, final RecyclerView listView) {
        super(o, view, 0);
        this.navView = navView;
        this.listView = listView;
    }
    
    public abstract void setEnabledState(final boolean p0);

    /** Inflates fragment_off_mode_rotary and binds it, as the generated binding class does. */
    public static NavBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        // The return type fixes the cast, so the binding built for this layout must be a
        // NavBinding.
        return androidx.databinding.DataBindingUtil.inflate(inflater, com.renbevia.hcl.commissioning.R.layout.fragment_off_mode_rotary, root, attachToRoot);
    }
}
