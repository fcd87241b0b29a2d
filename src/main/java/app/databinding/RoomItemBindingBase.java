/*
 * Declares the eight views and the SensorItem variable used by sensor row bindings such as
 * SensorItemBinding. The subclass fills these fields through the constructor and implements
 * setViewModel to store the item and mark itself dirty.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.renbevia.hcl.commissioning.room.details.RoomDetailsListItem;
import com.renbevia.hcl.commissioning.view.BioluxTextView;
import com.renbevia.hcl.commissioning.view.indicator.JoiningIndicator;

public abstract  class RoomItemBindingBase extends ViewDataBinding {

    public static final int DEFAULT_ID;

    // variables
    public RoomDetailsListItem.SensorItem viewModel;

    // views
    @NonNull
    public final AppCompatImageView errorIcon;
    @NonNull
    public final AppCompatImageView iconView;
    @NonNull
    public final JoiningIndicator joiningIndicator;
    @NonNull
    public final BioluxTextView nameText;
    @NonNull
    public final AppCompatImageView occupiedIcon;
    @NonNull
    public final BioluxTextView sequenceText;
    @NonNull
    public final LottieAnimationView animationView;
    @NonNull
    public final AppCompatImageView occupiedBadge;

    static {
        DEFAULT_ID = 0;
    }

    /**
     * The views arrive already cast by the subclass, in this parameter order, and each final field
     * is set once here. The 0 passed to super is the count of locally observed fields, which
     * matches the sensor binding's j() declining every change notification.
     */
    public RoomItemBindingBase(@NonNull Object _bindingComponent, @NonNull View _root, @NonNull AppCompatImageView errorIcon,
            @NonNull AppCompatImageView iconView, @NonNull JoiningIndicator joiningIndicator, @NonNull BioluxTextView nameText,
            @NonNull AppCompatImageView occupiedIcon, @NonNull BioluxTextView sequenceText, @NonNull LottieAnimationView animationView,
            @NonNull AppCompatImageView occupiedBadge) {
        super(_bindingComponent, _root, 0);
        this.errorIcon = errorIcon;
        this.iconView = iconView;
        this.joiningIndicator = joiningIndicator;
        this.nameText = nameText;
        this.occupiedIcon = occupiedIcon;
        this.sequenceText = sequenceText;
        this.animationView = animationView;
        this.occupiedBadge = occupiedBadge;
    }

    /**
     * SensorItemBinding stores the item, raises its dirty bit 0x1 and announces id 18 before its
     * next bind pass.
     */
    public abstract void setViewModel(@Nullable RoomDetailsListItem.SensorItem viewModel);
}
