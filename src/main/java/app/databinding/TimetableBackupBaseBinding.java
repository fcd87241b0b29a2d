/*
 * Base for the timetable import screen binding. It holds the import view model plus a bottom
 * navigation, an image, a text view, a list and the timetable name field, and offers inflate to
 * build it from its layout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.databinding.DataBindingUtil;
import com.renbevia.hcl.commissioning.R;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.renbevia.hcl.commissioning.timetable.backup.TimetableImportViewModel;
import com.renbevia.hcl.commissioning.view.BioluxEditText;
import com.renbevia.hcl.commissioning.view.BioluxTextView;

public abstract class TimetableBackupBaseBinding extends ViewDataBinding {

    public static final int UNSET_ID;

    static {
        UNSET_ID = 0;
    }

    public TimetableImportViewModel backupItem;
    public final BottomNavigationView bottomNavigation;
    public final AppCompatImageView imageView;
    public final BioluxTextView nameView;
    public final RecyclerView recyclerView;
    public final BioluxEditText timetableName;

    public TimetableBackupBaseBinding(Object _bindingComponent, View _root, BottomNavigationView bottomNavigation, AppCompatImageView imageView, BioluxTextView nameView, RecyclerView recyclerView, BioluxEditText editText) {
        // The 2 tells the data binding parent to reserve two observed local fields for the
        // subclass.
        super(_bindingComponent, _root, 2);
        this.bottomNavigation = bottomNavigation;
        this.imageView = imageView;
        this.nameView = nameView;
        this.recyclerView = recyclerView;
        // The editText argument is kept as timetableName.
        this.timetableName = editText;
    }

    public abstract void setBackupItem(TimetableImportViewModel BackupItem);

    /** Inflates fragment_timetable_import and binds it, as the generated binding class does. */
    public static TimetableBackupBaseBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The result type is inferred from the return type, so the binding created for this layout
        // must be this class or a subclass, or the assignment fails with ClassCastException.
        return DataBindingUtil.inflate(inflater, R.layout.fragment_timetable_import, parent, attachToParent);
    }
}
