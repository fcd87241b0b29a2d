/*
 * Abstract base holding the room-list screen's bottom navigation bar and list view, both fixed at
 * construction; it passes 0 as the observable local field count to ViewDataBinding.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public abstract class NavListBindingBase extends ViewDataBinding {
    public static final int NO_ID = 0;
    public final BottomNavigationView navigationView;
    public final RecyclerView listView;


    public NavListBindingBase(Object bindingComponent, View root, BottomNavigationView navigationView, RecyclerView listView) {
        super(bindingComponent, root, 0);

        this.navigationView = navigationView;
        this.listView = listView;
    }
}
