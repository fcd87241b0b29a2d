/*
 * Base binding for a list row that shows a control unit's icon and name. It holds the unit and a
 * click callback for the subclass to bind.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import com.renbevia.hcl.commissioning.backup.ImportBackupAdapter;
import com.renbevia.hcl.commissioning.data.models.ControlUnit;
import com.renbevia.hcl.commissioning.view.BioluxTextView;

public abstract class ControlUnitItemBinding extends ViewDataBinding {
  public final AppCompatImageView icon;

  public ImportBackupAdapter.ItemCallback clickCallback;

  public ControlUnit unit;

  public final BioluxTextView name;

  public ControlUnitItemBinding(View root2, AppCompatImageView icon, BioluxTextView name, Object bindingComponent2)
  {
    // The views come before the component in this constructor, but ViewDataBinding still receives
    // component, root and a local field count of 0.
    super(bindingComponent2, root2, 0);
    this.icon = icon;
    this.name = name;
  }
}
