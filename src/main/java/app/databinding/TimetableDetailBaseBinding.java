/*
 * Base for the timetable detail screen binding. It keeps the detail view model and the screen's
 * two image views, bottom navigation, text view, entry list and name field, and
 * TimetableDetailBinding implements setTimetableDetail.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.renbevia.hcl.commissioning.timetable.detail.TimetableDetailViewModel;
import com.renbevia.hcl.commissioning.view.BioluxEditText;
import com.renbevia.hcl.commissioning.view.BioluxTextView;

public abstract class TimetableDetailBaseBinding extends ViewDataBinding {

    public static final int UNSET_ID;

    static {
        UNSET_ID = 0;
    }

    public TimetableDetailViewModel timetableDetail;
    public final AppCompatImageView imageView;
    public final BottomNavigationView bottomNavigation;
    public final AppCompatImageView imageView2;
    public final BioluxTextView nameView;
    public final RecyclerView recyclerView;
    public final BioluxEditText timetableName;

    public TimetableDetailBaseBinding(Object _bindingComponent, View _root, AppCompatImageView imageView, BottomNavigationView bottomNavigation, AppCompatImageView imageView2, BioluxTextView nameView, RecyclerView recyclerView, BioluxEditText editText) {
        // Two observed local fields, which TimetableDetailBinding uses for the entries LiveData
        // and the timetable LiveData.
        super(_bindingComponent, _root, 2);
        this.imageView = imageView;
        this.bottomNavigation = bottomNavigation;
        this.imageView2 = imageView2;
        this.nameView = nameView;
        this.recyclerView = recyclerView;
        // The editText argument becomes timetableName.
        this.timetableName = editText;
    }

    public abstract void setTimetableDetail(TimetableDetailViewModel TimetableDetail);
}
