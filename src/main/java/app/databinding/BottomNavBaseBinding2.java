/*
 * Holds one bottom navigation view supplied by a subclass, and tells the data binding parent there
 * are zero observed local fields.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public abstract class BottomNavBaseBinding2 extends ViewDataBinding {

    public final BottomNavigationView bottomNavigation;

    public BottomNavBaseBinding2(Object _bindingComponent, View _root, BottomNavigationView bottomNavigation) {
        super(_bindingComponent, _root, 0);
        this.bottomNavigation = bottomNavigation;
    }
}
