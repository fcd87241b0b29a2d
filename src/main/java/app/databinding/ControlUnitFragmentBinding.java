/*
 * Abstract binding for a control unit screen. It exposes a toolbar, the bottom navigation, a
 * RecyclerView and two BioluxTextView fields, and holds the ControlUnit whose name
 * ControlUnitFragmentBindingImpl writes into titleView.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.renbevia.hcl.commissioning.data.models.ControlUnit;
import com.renbevia.hcl.commissioning.view.BioluxTextView;

public abstract class ControlUnitFragmentBinding extends ViewDataBinding {

  public ControlUnitFragmentBinding(Object _bindingComponent, View _root,
      BottomNavigationView bottomNav, BioluxTextView imageView, BioluxTextView titleView,
      RecyclerView recyclerView, Toolbar toolbar) {
    super(_bindingComponent, _root, 0);
    this.bottomNav = bottomNav;
    this.imageView = imageView;
    this.titleView = titleView;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
  }

  /**
   * Set through setControlUnit in the subclass, which also marks the binding dirty; a direct field
   * write would not trigger a rebind.
   */
  public ControlUnit controlUnit;

  public abstract void setControlUnit(ControlUnit controlUnit);

  public final BottomNavigationView bottomNav;

  /**
   * A BioluxTextView taken from binding slot 5; the subclass binds no data to it.
   */
  public final BioluxTextView imageView;

  public final BioluxTextView titleView;

  public final RecyclerView recyclerView;

  public final Toolbar toolbar;

  public static final int includeIndex;

  static {
    includeIndex = 0;
  }
}
