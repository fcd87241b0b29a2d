/*
 * Abstract holder for a footer layout's bottom navigation bar and text view, with no bound
 * variables.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.textview.MaterialTextView;

public abstract  class TimetableFooterBinding extends ViewDataBinding {

    // views
    @NonNull
    public final BottomNavigationView bottomNavigation;
    @NonNull
    public final MaterialTextView footerText;

    public TimetableFooterBinding(@NonNull Object _bindingComponent, @NonNull View _root,
            @NonNull BottomNavigationView bottomNavigation,
            @NonNull MaterialTextView footerText) {
        // Passes 0 observed local fields, so nothing is tracked for change notifications through
        // this base.
        super(_bindingComponent, _root, 0);
        this.bottomNavigation = bottomNavigation;
        this.footerText = footerText;
    }
}
