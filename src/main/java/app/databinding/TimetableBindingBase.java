/*
 * Abstract base for the timetable screen binding that holds its back and add buttons, bottom
 * navigation, title, list and name field, plus the presenter that setPresenter assigns. The views
 * are fixed at construction, and only presenter changes afterwards.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.renbevia.hcl.commissioning.room.timetable.RoomTimetablePresenter;
import com.renbevia.hcl.commissioning.view.BioluxEditText;
import com.renbevia.hcl.commissioning.view.BioluxTextView;

public abstract class TimetableBindingBase extends ViewDataBinding  {
    public static final int NO_ID = 0;
    public RoomTimetablePresenter presenter;


    public final AppCompatImageView backButton;
    public final BottomNavigationView bottomNav;
    public final AppCompatImageView addButton;
    public final BioluxTextView titleView;
    public final RecyclerView timetableList;
    public final BioluxEditText timetableName;


    public TimetableBindingBase(Object _bindingComponent, View _root, AppCompatImageView backButton, BottomNavigationView bottomNav, AppCompatImageView addButton, BioluxTextView titleView, RecyclerView timetableList, BioluxEditText nameEdit) {
        // 2 is the ViewDataBinding local field count, one slot each for the items and the
        // timetable LiveData that the subclass tracks as local field ids 0 and 1.
        super(_bindingComponent, _root, 2);

        this.backButton = backButton;
        this.bottomNav = bottomNav;
        this.addButton = addButton;
        this.titleView = titleView;
        this.timetableList = timetableList;
        // The nameEdit argument is stored as timetableName, which the subclass fills from the
        // timetable's name.
        this.timetableName = nameEdit;
    }

    public abstract void setPresenter(RoomTimetablePresenter presenter);
}
