/*
 * Shows one detail attribute as an icon or a title, plus a value text. setDetails and o() store
 * the attribute and set bit 0x1 of dirtyFlags, and the constructor sets bit 0x2. When either bit
 * is set, b() derives the icon name, title resource and value from the attribute and pushes them
 * to the three views. e() reports whether any bit is still pending.
 */
package app.databinding;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.uimodel.ControlUnitUIRow;
import app.ui.ViewUtilsKt;

import com.renbevia.hcl.commissioning.data.uimodels.ControlUnitUIDetailsAttributeName;
import com.renbevia.hcl.commissioning.view.BioluxTextView;

public final class ControlUnitDetailsBindingImpl extends ControlUnitDetailsBinding {

  public long dirtyFlags = -1L;

  public final AppCompatImageView icon;
  public final BioluxTextView title;
  public final BioluxTextView subtitle;

  public ControlUnitDetailsBindingImpl(DataBindingComponent bindingComponent2, View root) {
    this(bindingComponent2, root, ViewDataBinding.h(root, 4, null));
  }

  // The views are mapped before the superclass constructor runs.
  private ControlUnitDetailsBindingImpl(DataBindingComponent bindingComponent2, View root, Object[] bindings) {
    super(bindingComponent2, root, 0);

    ((LinearLayout)bindings[0]).setTag(null);

    this.icon = (AppCompatImageView)bindings[1];
    this.icon.setTag(null);

    this.title = (BioluxTextView)bindings[2];
    this.title.setTag(null);

    this.subtitle = (BioluxTextView)bindings[3];
    this.subtitle.setTag(null);

    this.n(root);

    synchronized (this) {
      // Bit 0x2 marks the first bind, so b() fills the views even if setDetails is never called.
      // With a null attribute every derived value is null, 0 or false.
      this.dirtyFlags = 2;
    }
    this.l();
  }

  @Override
  public final boolean j(int localFieldId, int fieldId, Object obj)
  {
    return false;
  }

  @Override
  public final boolean o(int variableId, Object variable)
  {
    boolean variableSet = true;
    // Variable id 2 is the details attribute, and any other id returns false. A value of another
    // type throws ClassCastException at the cast.
    if (2 == variableId) {
      setDetails((ControlUnitUIRow.DetailsAttribute)variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public final void setDetails(ControlUnitUIRow.DetailsAttribute details) {
    this.detailsAttribute = details;
    synchronized (this) {
      this.dirtyFlags = (this.dirtyFlags | 0x1);
    }
    this.notifyPropertyChanged(2);
    super.l();
  }

  @Override
  public final void b() {
    final long localDirtyFlags;
    synchronized (this) {
      // The flags are copied and reset together under the lock. A setter that runs after this
      // point leaves its bit for the next b() instead of losing it.
      localDirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }

    final ControlUnitUIRow.DetailsAttribute fDetails = this.detailsAttribute;
    String value = null;
    int localName = 0;
    String detailsValue;
    boolean hasIcon;
    boolean noIcon;

    if ((localDirtyFlags & 0x3) != 0) {
      final ControlUnitUIDetailsAttributeName nameObj;
      if (fDetails != null) {
        nameObj = fDetails.name;
        detailsValue = fDetails.value;
      } else {
        nameObj = null;
        detailsValue = null;
      }
      if (nameObj != null) {
        value = nameObj.getIcon();
        localName = nameObj.getTitle();
      }
      // TextUtils.isEmpty is true for both null and an empty icon name. For example, an attribute
      // whose name is null gives value null, localName 0 and noIcon true.
      noIcon = TextUtils.isEmpty(value);
      hasIcon = !noIcon;
    } else {
      detailsValue = null;
      noIcon = false;
      hasIcon = false;
    }

    // The title is only shown when there is no icon.
    if ((0x3 & localDirtyFlags) != 0) {
      ViewUtilsKt.setImageByName(this.icon, value);
      this.icon.setVisibility(ViewUtilsKt.toVisibility(hasIcon));
      ViewUtilsKt.setTextOrHide(this.title, localName);
      this.title.setVisibility(ViewUtilsKt.toVisibility(noIcon));
      adapters.TextBindingAdapter.setText(this.subtitle, detailsValue);
    }
  }

  @Override
  public final boolean e() {
    synchronized (this) {
      return this.dirtyFlags != 0;
    }
  }

}
