/*
 * Abstract binding for a log screen that holds the icon, bottom navigation, list and toolbar
 * views, plus a LogPresenter variable that subclasses store through setEntry.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.renbevia.hcl.commissioning.log.LogPresenter;

public abstract class LogActivityBinding extends ViewDataBinding {


    /**
     * Stored by setEntry in the implementation and read only when the icon is clicked. While it is
     * null, clicks do nothing.
     */
    public LogPresenter mLogEntry;

    public final AppCompatImageView mIconView;

    public final BottomNavigationView mNavigation;

    public final RecyclerView mList;

    public final Toolbar mToolbar;

    public LogActivityBinding(Object bindingComponent, View root, AppCompatImageView mIconView, BottomNavigationView mNavigation, RecyclerView mList, Toolbar mToolbar) {
        // Zero local field slots, so none of this binding's variables is observed for property
        // changes.
        super(bindingComponent, root, 0);
        this.mIconView = mIconView;
        this.mNavigation = mNavigation;
        this.mList = mList;
        this.mToolbar = mToolbar;
    }


    public abstract void setEntry(LogPresenter entry);

    public static final int DEFAULT_FLAGS = 0;
}
