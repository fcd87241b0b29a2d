/*
 * Binds one device entry of a room to an icon, a label and a Lottie animation that come from the
 * RoomAnimationBinding base. setAnimationState stores the DeviceItem and sets dirty bit 1. b()
 * takes and clears the flags, and when bit 1 or the initial bit 2 is set it works out every view
 * value from the item's control unit in one pass. The methods shown read and change the shared
 * dirtyFlags field only inside synchronized(this).
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import com.airbnb.lottie.LottieAnimationView;
import com.renbevia.hcl.commissioning.data.models.ControlUnit;
import com.renbevia.hcl.commissioning.data.models.ControlUnitStatus;
import com.renbevia.hcl.commissioning.data.models.DeviceDetail;
import com.renbevia.hcl.commissioning.data.models.Hardware;
import com.renbevia.hcl.commissioning.data.models.Icon;
import com.renbevia.hcl.commissioning.room.details.DeviceItem;
import com.renbevia.hcl.commissioning.view.BioluxTextView;
import app.ui.ViewUtilsKt;
import adapters.TextBindingAdapter;

public final class DeviceItemBinding extends RoomAnimationBinding  {

    /**
     * Bit 1 marks a new animationState and bit 2 marks the first pass after construction; the
     * constructor replaces the -1 start value with 2.
     */
    public long dirtyFlags = -1L;

    public DeviceItemBinding(DataBindingComponent bindingComponent, View view) {
        // Four slots are collected with no id map, and the private constructor casts them in
        // order: 0 root layout, 1 icon, 2 label, 3 animation.
        this(bindingComponent, view, ViewDataBinding.h(view, 4, null));
    }

    private DeviceItemBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, (ConstraintLayout) bindings[0], (AppCompatImageView) bindings[1],
                (BioluxTextView) bindings[2], (LottieAnimationView) bindings[3]);
        this.root.setTag((Object)null);
        this.icon.setTag((Object)null);
        this.label.setTag((Object)null);
        this.animation.setTag((Object)null);
        this.n(view);
        // Because the flags start at 2 rather than 0, e() reports pending work and the first b()
        // fills every view even if setAnimationState is never called, in which case the item is
        // null.
        synchronized(this) { this.dirtyFlags = 2L; }
        this.l();
    }

    @Override
    public final void setAnimationState(DeviceItem value) {
        // A null item is accepted; b() then shows the fallback label string, alpha 0.5, icon
        // resource 0, and progress 0 for the animation.
        this.animationState = value;
        synchronized(this) { this.dirtyFlags |= (long)1;
        }
        // 18 is the same variable id that o() routes back to this setter.
        this.notifyPropertyChanged(18);
        this.l();
    }

    @Override
    public final void b() {
        long dirtyFlag;
        // The flags are copied and cleared in one locked step, so a setter call that arrives
        // during this pass sets a fresh bit and is not lost.
        synchronized(this) { dirtyFlag = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        DeviceItem item = this.animationState;
        int iconRes = 0;
        boolean nameMissing = false;
        float iconAlpha = 0.0F;
        boolean flag = false;
        String name = (String)null;
        String labelName = null;
        // Despite its name, this holds bits 1 and 2 of the flags; any nonzero value means every
        // view value is worked out again.
        long labelNameVisibility = dirtyFlag & (long)3;
        if (labelNameVisibility != 0L) {
            boolean selected = false;
            ControlUnit controlUnit = (ControlUnit)null;
            // With a null item, selected stays false and controlUnit stays null, so every later
            // lookup keeps its default.
            if (item != null) {
                controlUnit = item.controlUnit;
                selected = item.selected;
            }

            if (labelNameVisibility != 0L) {
                dirtyFlag |= selected ? 32L : 16L;
            }

            ControlUnitStatus status = (ControlUnitStatus)null;
            Hardware hardware = (Hardware)null;
            if (controlUnit != null) {
                hardware = controlUnit.getHardware();
                status = controlUnit.getStatus();
            }

            // Unselected items are drawn at half opacity and selected ones at full opacity.
            iconAlpha = selected ? 1.0F : 0.5F;
            DeviceDetail deviceDetails = (DeviceDetail)null;
            if (hardware != null) {
                deviceDetails = hardware.getDeviceDetails();
            }

            // flag drives both the visibility and the progress of the animation; only COMMISSIONED
            // sets it, so a missing control unit or any other status counts as not commissioned.
            flag = status == ControlUnitStatus.COMMISSIONED;
            if ((dirtyFlag & (long)3) != 0L) {
                dirtyFlag |= flag ? 128L : 64L;
            }

            Icon iconName = (Icon)null;
            if (deviceDetails != null) {
                iconName = deviceDetails.getIconName();
            }

            if (deviceDetails != null) {
                name = deviceDetails.getName();
            }

            // With no icon name, iconRes stays 0, and that 0 is still passed to setImageRes.
            if (iconName != null) {
                iconRes = iconName.getDrawable();
            }

            // A null name, including a missing link anywhere in item, controlUnit, hardware or
            // deviceDetails, makes the label use the fixed string resource below instead.
            nameMissing = name == null;
            if ((dirtyFlag & (long)3) != 0L) {
                dirtyFlag |= nameMissing ? 8L : 4L;
            }
        }

        labelNameVisibility = dirtyFlag & (long)3;
        if (labelNameVisibility != 0L) {
            if (nameMissing) {
                labelName = this.label.getResources().getString(2131952121);
            } else {
                labelName = name;
            }
        }

        if (labelNameVisibility != 0L) {
            if (ViewDataBinding.Z >= 11) {
                this.icon.setAlpha(iconAlpha);
            }

            ViewUtilsKt.setImageRes(this.icon, iconRes);
            TextBindingAdapter.setText(this.label, labelName);
            this.animation.setVisibility(ViewUtilsKt.toVisibility(flag));
            // Example: a commissioned unit gets toVisibility(true) and progress 1; any other unit
            // gets toVisibility(false) and progress 0.
            ViewUtilsKt.setLottieProgress(this.animation, flag ? 1 : 0);
        }

    }

    @Override
    public final boolean e() {
        synchronized(this) {
            // Reports true while any bit is still set, including the initial bit 2 before the
            // first b().
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public final boolean j(int localFieldId, int fieldId, Object object) {
        // No observable fields are tracked here, so a change is never reported.
        return false;
    }

    @Override
    public final boolean o(int variableId, Object value) {
        boolean variableSet = true;
        // Only variable id 18 is accepted; any other id returns false and leaves the state
        // unchanged.
        if (18 == variableId) {
            this.setAnimationState((DeviceItem)value);
        } else {
            variableSet = false;
        }

        return variableSet;
    }
}
