/*
 * Abstract holder for a settings layout: eight views and a TimetableEntryState variable that
 * subclasses set through setSettings. The constructor stores each view in the order it receives
 * them. It passes 6 to ViewDataBinding as the local field count, where the other abstract bindings
 * here pass 0. The class declares no NO_FLAGS constant.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.renbevia.hcl.commissioning.view.BioluxCheckBox;
import com.renbevia.hcl.commissioning.view.BioluxTextView;

import ui.timetable.TimetableEntryState;

public abstract class SettingsBinding extends ViewDataBinding {

    // views
    public final BottomNavigationView navigation;
    public final BioluxCheckBox checkBox;
    public final RecyclerView recyclerView;
    public final SwitchMaterial switchView;
    public final BioluxTextView titleView;
    public final BioluxTextView subtitleView;
    public final LinearLayout container;
    public final BioluxTextView footerView;

    // variables
    public TimetableEntryState settings;


    /**
     * titleView, subtitleView and footerView share the BioluxTextView type, so swapping them at a
     * call site still compiles and puts the wrong view in the field.
     */
    public SettingsBinding(Object componentObject, View root, BottomNavigationView navigation, BioluxCheckBox checkBox, RecyclerView recyclerView, SwitchMaterial switchView, BioluxTextView titleView, BioluxTextView subtitleView, LinearLayout container, BioluxTextView footerView) {
      // 6 is the local field count given to ViewDataBinding's constructor.
      super(componentObject, root, 6);
      this.navigation = navigation;
      this.checkBox = checkBox;
      this.recyclerView = recyclerView;
      this.switchView = switchView;
      this.titleView = titleView;
      this.subtitleView = subtitleView;
      this.container = container;
      this.footerView = footerView;
    }

    /**
     * Sets the settings variable in the associated layout.
     *
     * @param settings The new value of the variable
     */
    public abstract void setSettings(TimetableEntryState settings);

}
