/*
 * Holds the views of a screen with a back button, title, text input and list, plus a slot for a
 * presenter. Subclasses implement setViewModel and the binding work, and this class only stores
 * the views it is given.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.renbevia.hcl.commissioning.view.BioluxEditText;
import com.renbevia.hcl.commissioning.view.BioluxTextView;
import createtimetable.CreateTimetablePresenter;

public abstract class SearchBindingBase extends ViewDataBinding {

    // Contains all provided fields.
    public final BottomNavigationView bottomNavigation;
    public final AppCompatImageView backButton;
    public final BioluxEditText timetableName;
    public final BioluxTextView titleView;
    public final RecyclerView recyclerView;

    // Stores all properties of the view.
    public CreateTimetablePresenter viewModel;

    // Constructor initializing all views.
    public SearchBindingBase(
            Object component,
            View view,
            BottomNavigationView bottomNavigation,
            AppCompatImageView backButton,
            BioluxTextView titleView,
            RecyclerView recyclerView,
            BioluxEditText searchInput
    ) {
        // Reserves two observable-field slots in ViewDataBinding, so a subclass can register up to
        // two observed values.
        super(component, view, 2);

        // Stores all the fields.
        this.bottomNavigation = bottomNavigation;
        this.backButton = backButton;
        this.titleView = titleView;
        this.recyclerView = recyclerView;
        // The view passed as searchInput is kept in the field timetableName, and callers pass it
        // last, after the RecyclerView.
        this.timetableName = searchInput;
    }

    // Can be used to set the model.
    public abstract void setViewModel(CreateTimetablePresenter viewModel);
}
