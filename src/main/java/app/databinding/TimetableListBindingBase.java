/*
 * Declares the timetable list screen's four views and its TimetableListHolder variable, and offers
 * a static inflate that goes through DataBindingUtil for the fragment_timetable_list layout.
 * TimetableListBinding extends it, fills the view fields and holds the binding logic.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.databinding.DataBindingUtil;
import com.renbevia.hcl.commissioning.R;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.renbevia.hcl.commissioning.timetable.list.TimetableListHolder;
import com.renbevia.hcl.commissioning.view.BioluxTextView;

public abstract  class TimetableListBindingBase extends ViewDataBinding {

    public static final int DEFAULT_ID;

    // variables
    public TimetableListHolder viewModel;

    // views
    @NonNull
    public final AppCompatImageView iconView;
    @NonNull
    public final BottomNavigationView bottomNavigation;
    @NonNull
    public final BioluxTextView emptyListText;
    @NonNull
    public final RecyclerView recyclerView;

    static {
        DEFAULT_ID = 0;
    }

    public TimetableListBindingBase(@NonNull Object _bindingComponent, @NonNull View _root, @NonNull AppCompatImageView iconView,
            @NonNull BottomNavigationView bottomNavigation, @NonNull BioluxTextView emptyListText,
            @NonNull RecyclerView recyclerView) {
        // The 1 passed to super reserves one observed local field, slot 0, which
        // TimetableListBinding uses for the entries LiveData.
        super(_bindingComponent, _root, 1);
        this.iconView = iconView;
        this.bottomNavigation = bottomNavigation;
        this.emptyListText = emptyListText;
        this.recyclerView = recyclerView;
    }

    /** Inflates fragment_timetable_list and binds it, as the generated binding class does. */
    public static TimetableListBindingBase inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The binding type is inferred from this method's return type, so a binding of an
        // unrelated class for this layout would throw ClassCastException at this return.
        return DataBindingUtil.inflate(inflater, R.layout.fragment_timetable_list, parent, attachToParent);
    }
}
