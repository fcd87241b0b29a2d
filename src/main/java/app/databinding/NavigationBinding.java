/*
 * Holds a label text view and a bottom navigation bar for a layout with no bound variables. It
 * passes a local field count of 0 to ViewDataBinding.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.renbevia.hcl.commissioning.view.BioluxTextView;

public abstract class NavigationBinding extends ViewDataBinding {
  public final BioluxTextView label;

  public final BottomNavigationView navigation;


  public NavigationBinding(Object component2, View root2, BioluxTextView label2, BottomNavigationView navigation2)
  {
    super(component2, root2, 0);
    this.label = label2;
    this.navigation = navigation2;
  }
}
