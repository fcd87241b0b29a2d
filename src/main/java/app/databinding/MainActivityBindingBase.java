/*
 * Holds the fixed views of a main screen layout as final fields, so a subclass and its callers can
 * reach them directly. It declares no bound variables and tracks no observable fields, so the
 * subclass supplies all binding work.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public abstract class MainActivityBindingBase extends ViewDataBinding {

    // Contains all provided fields.
    public final AppCompatImageView backButton;
    public final BottomNavigationView bottomNavigation;
    public final AppCompatImageView menuButton;
    public final FrameLayout contentFrame;
    public final MaterialToolbar toolbar;
    public final AppCompatImageView searchButton;

    // Constructor initializing all views.
    public MainActivityBindingBase(
            Object component,
            View view,
            AppCompatImageView backButton,
            BottomNavigationView bottomNavigation,
            AppCompatImageView searchButton,
            AppCompatImageView menuButton,
            FrameLayout contentFrame,
            MaterialToolbar toolbar
    ) {
        // The third argument tells ViewDataBinding how many observable fields to track; zero fits
        // a layout with no observed data.
        super(component, view, 0);

        // Stores all the fields.
        this.backButton = backButton;
        this.bottomNavigation = bottomNavigation;
        // searchButton is the third constructor argument but is declared last among the fields, so
        // callers must follow the parameter order, not the field order.
        this.searchButton = searchButton;
        this.menuButton = menuButton;
        this.contentFrame = contentFrame;
        this.toolbar = toolbar;
    }
}
