/*
 * Abstract binding for the timetable list screen. It holds the bottom navigation, the list and
 * three text views, plus the TimetableViewModel that a subclass binds through setViewModel.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.renbevia.hcl.commissioning.view.BioluxTextView;

import ui.timetable2.TimetableViewModel;

public abstract class TimetableListBinding2 extends ViewDataBinding {

    public final BottomNavigationView bottomNavView;
    public final BioluxTextView nameText;
    public final BioluxTextView emptyStateText;
    public final RecyclerView timetableList;
    public final BioluxTextView titleText;
    public TimetableViewModel mViewModel;

    public TimetableListBinding2(Object bindingComponent, View root, BottomNavigationView bottomNavigation,
            BioluxTextView nameText, BioluxTextView emptyStateText, RecyclerView timetableList,
            BioluxTextView titleText) {
        // Reserves three observed slots, matching the three LiveData the implementation registers:
        // room items, selected timetable and timetable list.
        super(bindingComponent, root, 3);
        this.bottomNavView = bottomNavigation;
        this.nameText = nameText;
        this.emptyStateText = emptyStateText;
        this.timetableList = timetableList;
        this.titleText = titleText;
    }

    public abstract void setViewModel(TimetableViewModel viewModel);
}
