/*
 * Abstract binding for one sensor row, keeping its error icon, device icon, joining indicator,
 * title, subtitle and check-mark animation. It also holds the SensorItemState, whose setter
 * SensorStatusBinding implements by storing the item and recomputing those views.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.renbevia.hcl.commissioning.room.details.NodeListItem.SensorItemState;
import com.renbevia.hcl.commissioning.view.BioluxTextView;
import com.renbevia.hcl.commissioning.view.indicator.JoiningIndicator;

public abstract class BaseSensorStatusBinding extends ViewDataBinding {

    public static final int NONE;

    public final AppCompatImageView errorIcon;
    public final AppCompatImageView icon;
    public final JoiningIndicator joiningIndicator;
    public final BioluxTextView title;
    public final BioluxTextView subtitle;
    public final LottieAnimationView animationView;

    /**
     * The subclass reads this item's sensor for status, hardware and sequence number; a null item
     * gives the default title and false for the error icon, joining indicator and check mark.
     */
    public SensorItemState viewModel;

    static {
        NONE = 0;
    }

    public BaseSensorStatusBinding(Object bindingComponent, View root,
        AppCompatImageView errorIcon, AppCompatImageView icon,
        JoiningIndicator joiningIndicator, BioluxTextView title,
        BioluxTextView subtitle,
        LottieAnimationView animationView) {
        super(bindingComponent, root, 0);
        this.errorIcon = errorIcon;
        this.icon = icon;
        this.joiningIndicator = joiningIndicator;
        this.title = title;
        this.subtitle = subtitle;
        this.animationView = animationView;
    }

    public abstract void setViewModel(SensorItemState viewModel);

}
