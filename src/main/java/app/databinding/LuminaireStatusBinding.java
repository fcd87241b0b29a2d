/*
 * Binds a luminaire row: the JoiningItem's luminaire is read for status flags, icon, name and
 * sequence number, and those values are pushed to the error icon, icon, joining indicator, title,
 * subtitle and check-mark animation. The setter and the constructor mark bits in mDirtyFlags, and
 * b() takes and clears them under the object's lock, recomputing all six views only when bit 1
 * (new view model) or bit 2 (first bind) is set. e() reports whether bits are pending, and o()
 * routes variable id 18 to setViewModel.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.renbevia.hcl.commissioning.R;
import com.renbevia.hcl.commissioning.data.models.DeviceDetail;
import com.renbevia.hcl.commissioning.data.models.Hardware;
import com.renbevia.hcl.commissioning.data.models.Icon;
import com.renbevia.hcl.commissioning.data.models.Luminaire;
import com.renbevia.hcl.commissioning.data.models.NodeStatus;
import com.renbevia.hcl.commissioning.room.details.NodeListItem.JoiningItem;
import com.renbevia.hcl.commissioning.view.BioluxTextView;
import com.renbevia.hcl.commissioning.view.indicator.JoiningIndicator;
import adapters.TextBindingAdapter;
import app.ui.ViewUtilsKt;

public final class LuminaireStatusBinding extends JoiningBindingBase {
  /**
   * Pairs the text_container id with slot 7, which the private constructor reads back as a
   * FrameLayout and keeps only locally.
   */
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();
  /**
   * Bit 1 marks a new view model and bit 2 the initial bind; the constructor replaces the -1 start
   * value with 2, so the first b() fills every view even before a view model is set.
   */
  public long mDirtyFlags = -1L;

  static {
    sViewsWithIds.put(R.id.text_container, 7);
  }

  public LuminaireStatusBinding(DataBindingComponent bindingComponent, View root) {
    // 8 is the size of the bindings array, covering slots 0 to 7.
    this(bindingComponent, root, ViewDataBinding.h(root, 8, sViewsWithIds));
  }

  // The views are looked up once and handed on to the base binding.
  private LuminaireStatusBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, (AppCompatImageView) bindings[6], (AppCompatImageView) bindings[1],
        (JoiningIndicator) bindings[5], (BioluxTextView) bindings[3], (BioluxTextView) bindings[2],
        (LottieAnimationView) bindings[4]);
    FrameLayout textContainer = (FrameLayout) bindings[7];
    this.errorIcon.setTag(null);
    this.icon.setTag(null);
    this.joiningIndicator.setTag(null);
    ((ConstraintLayout) bindings[0]).setTag(null);
    this.title.setTag(null);
    this.subtitle.setTag(null);
    this.animationView.setTag(null);
    n(root);
    // Written under the object's lock because b() swaps the flags out under the same lock.
    synchronized (this) {
      mDirtyFlags = 2L;
    }
    l();
  }

  @Override
  public final void setViewModel(JoiningItem viewModel) {
    this.viewModel = viewModel;
    synchronized (this) {
      mDirtyFlags |= 1L;
    }
    // 18 is the same variable id that o() accepts.
    notifyPropertyChanged(18);
    l();
  }

  @Override
  public final void b() {
    int useDefaultName = 1;
    int nameMissing = 0;
    long dirtyFlags;
    // Reading and zeroing together means a setter running concurrently either lands before this
    // swap and is bound now, or after it and leaves a new pending bit.
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0L;
    }
    JoiningItem item = viewModel;
    long viewModelDirty = dirtyFlags & 3L;
    int showCheckMark;
    boolean showErrorIcon;
    boolean showJoiningIndicator;
    String sequenceText;
    String name;
    int luminaireIcon;
    int checkMarkState;
    if (viewModelDirty != 0L) {
      Luminaire luminaire;
      if (item != null) {
        luminaire = item.luminaire;
      } else {
        luminaire = null;
      }
      NodeStatus status;
      Hardware hardware;
      int sequenceNumber;
      if (luminaire != null) {
        status = luminaire.getStatus();
        hardware = luminaire.getHardware();
        sequenceNumber = luminaire.getSequenceNumber();
      } else {
        sequenceNumber = 0;
        status = null;
        hardware = null;
      }
      // With no status, as when the item or its luminaire is null, every indicator flag is false
      // and the check mark state is 0.
      if (status != null) {
        showCheckMark = status.showCheckMark() ? 1 : 0;
        showErrorIcon = status.showErrorIcon();
        showJoiningIndicator = status.showJoiningIndicator();
      } else {
        showJoiningIndicator = false;
        showCheckMark = 0;
        showErrorIcon = false;
      }
      if (viewModelDirty != 0L) {
        dirtyFlags |= showCheckMark != 0 ? 32L : 16L;
      }
      DeviceDetail deviceDetail;
      if (hardware != null) {
        deviceDetail = hardware.getDeviceDetails();
      } else {
        deviceDetail = null;
      }
      // The subtitle string resource is formatted with the sequence number, which is 0 when there
      // is no luminaire.
      sequenceText = String.format(subtitle.getResources().getString(2131952123), Integer.valueOf(sequenceNumber));
      Icon iconName;
      if (deviceDetail != null) {
        iconName = deviceDetail.getIconName();
        name = deviceDetail.getName();
      } else {
        name = null;
        iconName = null;
      }
      // A missing device detail or icon name gives drawable id 0, which is handed to
      // setImageResource as it is.
      luminaireIcon = iconName != null ? iconName.getDrawable() : 0;
      if (name != null) {
        useDefaultName = 0;
      }
      if ((dirtyFlags & 3L) != 0L) {
        dirtyFlags |= useDefaultName != 0 ? 8L : 4L;
      }
      // For example, a luminaire without hardware has no device detail, so the name stays null and
      // nameMissing stays 1.
      nameMissing = useDefaultName;
      checkMarkState = showCheckMark;
    } else {
      checkMarkState = 0;
      sequenceText = null;
      showJoiningIndicator = false;
      name = null;
      luminaireIcon = 0;
      showCheckMark = 0;
      showErrorIcon = false;
    }
    long bindFlags = dirtyFlags & 3L;
    // Without a device name the title falls back to the default text.
    String titleText = bindFlags != 0L ? nameMissing != 0 ? title.getResources().getString(2131952121) : name : null;
    // All six views are updated together whenever either bit is set; the else branch's defaults
    // never reach the views because this block is skipped then.
    if (bindFlags != 0L) {
      errorIcon.setVisibility(ViewUtilsKt.toVisibility(showErrorIcon));
      ViewUtilsKt.setImageResource(icon, luminaireIcon);
      ViewUtilsKt.setJoiningVisible(joiningIndicator, showJoiningIndicator);
      TextBindingAdapter.setText(title, titleText);
      TextBindingAdapter.setText(subtitle, sequenceText);
      animationView.setVisibility(ViewUtilsKt.toVisibility(showCheckMark != 0));
      ViewUtilsKt.setCheckMarkState(animationView, checkMarkState);
    }
  }

  @Override
  public final boolean e() {
    synchronized (this) {
      if (mDirtyFlags == 0L) {
        return false;
      }
    }
    return true;
  }

  @Override
  public final boolean j(int localFieldId, int fieldId, Object object) {
    // No observable fields are registered, so field changes are never handled.
    return false;
  }

  @Override
  public final boolean o(int variableId, Object value) {
    boolean variableSet;
    if (18 == variableId) {
      setViewModel((JoiningItem) value);
      variableSet = true;
    } else {
      variableSet = false;
    }
    return variableSet;
  }
}
