/*
 * Renders one luminaire attribute row: the item's key supplies an icon name and a title, and its
 * value fills the value text. setItem, or setVariable with id 18, stores the item, sets dirty bit
 * 0x1 and requests a rebind. executeBindings copies and clears the bits under the lock, then
 * updates all three views together whenever the item or the initial bit changed.
 */
package app.databinding;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import adapters.TextBindingAdapter;
import app.ui.ViewUtilsKt;
import com.renbevia.hcl.commissioning.data.uimodels.LuminaireUIAttributeName;
import com.renbevia.hcl.commissioning.details.luminaire.LuminaireListItem;
import com.renbevia.hcl.commissioning.view.BioluxTextView;

public final class LuminaireDetailsBindingImpl extends LuminaireDetailsBinding {

  public final AppCompatImageView icon;

  public final BioluxTextView label;

  public final BioluxTextView value;

  public LuminaireDetailsBindingImpl(final DataBindingComponent bindingComponent, final View root) {
    super(bindingComponent, root, 0);
    // The array holds four slots with no id map: 0 is the root LinearLayout, 1 the icon, 2 the
    // label and 3 the value.
    final Object[] bindings = ViewDataBinding.h(root, 4, null);
    ((LinearLayout) bindings[0]).setTag(null);
    this.label = (BioluxTextView) bindings[2];
    this.label.setTag(null);
    this.icon = (AppCompatImageView) bindings[1];
    this.icon.setTag(null);
    this.value = (BioluxTextView) bindings[3];
    this.value.setTag(null);
    this.setRootTag(root);
    synchronized (this) {
      // Bit 0x2 marks the initial bind, so the first executeBindings runs the 0x3 block even
      // before any item is set and pushes null and 0 defaults to the views.
      this.mDirtyFlags = 0x2L;
    }
    this.requestRebind();
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized (this) {
      if (this.mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public final boolean j(final int localFieldId, final int fieldId, final Object object) {
    return false;
  }

  @Override
  public final boolean setVariable(final int variableId, final Object variable) {
    if (18 == variableId) {
      this.setItem((LuminaireListItem.AttributeItem) variable);
      return true;
    }
    return false;
  }

  @Override
  public final void setItem(final LuminaireListItem.AttributeItem item) {
    this.item = item;
    synchronized (this) {
      this.mDirtyFlags |= 0x1L;
    }
    this.notifyPropertyChanged(18);
    this.requestRebind();
  }

  @Override
  public final void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      dirtyFlags = this.mDirtyFlags;
      this.mDirtyFlags = 0;
    }
    LuminaireListItem.AttributeItem item = this.item;
    String valueText = null;
    LuminaireUIAttributeName key = null;
    int keyTitle = 0;
    String keyIcon = null;
    boolean keyIconNotNullOrEmptyVNot = false;
    boolean inv = false;
    if ((dirtyFlags & 0x3L) != 0) {
      if (item != null) {
        key = item.key;
        valueText = item.value;
      }
      // A null item or a null key leaves keyIcon null and keyTitle 0, so the row takes the no-icon
      // branch.
      if (key != null) {
        keyIcon = key.getIcon();
        keyTitle = key.getTitle();
      }

      // A null or empty icon name makes this true, which hides the icon and shows the label; any
      // non-empty name flips both.
      keyIconNotNullOrEmptyVNot = TextUtils.isEmpty(keyIcon);
      inv = !keyIconNotNullOrEmptyVNot;
    }
    // the label is shown only when there is no icon
    if ((dirtyFlags & 0x3L) != 0) {
      ViewUtilsKt.setImageByName(this.icon, keyIcon);
      this.icon.setVisibility(ViewUtilsKt.toVisibility(inv));
      // The label always receives keyTitle, even when the visibility set next hides it.
      ViewUtilsKt.setTextOrHide(this.label, keyTitle);
      this.label.setVisibility(ViewUtilsKt.toVisibility(keyIconNotNullOrEmptyVNot));
      TextBindingAdapter.setText(this.value, valueText);
    }
  }

  public long mDirtyFlags = -1L;

}
