/*
 * Abstract base for a joining-row binding that holds two image views, a JoiningIndicator, title
 * and subtitle text views, a Lottie animation view and the JoiningItem view model. The views are
 * set once at construction, and subclasses supply setViewModel to assign the model.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.renbevia.hcl.commissioning.room.details.NodeListItem.JoiningItem;
import com.renbevia.hcl.commissioning.view.BioluxTextView;
import com.renbevia.hcl.commissioning.view.indicator.JoiningIndicator;

public abstract class JoiningBindingBase extends ViewDataBinding 
       {

    public static final int NO_ID = 0;

    public final AppCompatImageView errorIcon;

    public final AppCompatImageView icon;

    public final JoiningIndicator joiningIndicator;

    /**
     * Null until a subclass assigns it through setViewModel.
     */
    public JoiningItem viewModel;


    public final BioluxTextView title;
    public final BioluxTextView subtitle;
    public final LottieAnimationView animationView;


    public JoiningBindingBase(Object _bindingComponent, View _root, AppCompatImageView iconView, AppCompatImageView statusIcon, JoiningIndicator joiningIndicator, BioluxTextView titleView, BioluxTextView subtitleView, LottieAnimationView animationView) {
        super(_bindingComponent, _root, 0);

        // Fields are filled by argument position, whatever the parameter names say: the first
        // image view becomes errorIcon and the second becomes icon.
        this.errorIcon = iconView;
        this.icon = statusIcon;
        this.joiningIndicator = joiningIndicator;
        this.title = titleView;
        this.subtitle = subtitleView;
        this.animationView = animationView;
    }

    public abstract void setViewModel(JoiningItem viewModel);

}
