/*
 * Base for data binding classes whose layout exposes a bottom navigation view, which the subclass
 * passes in and this class keeps in a final field.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public abstract class BottomNavBaseBinding extends ViewDataBinding {

    public final BottomNavigationView bottomNavigation;

    public BottomNavBaseBinding(Object _bindingComponent, View _root, BottomNavigationView bottomNavigation) {
        super(_bindingComponent, _root, 0);
        this.bottomNavigation = bottomNavigation;
    }
}
