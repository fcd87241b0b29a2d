/*
 * Abstract binding for the detecting screen. It holds the two Lottie animations and five text
 * views that a concrete subclass hands in, plus the presenter that subclass binds against. Callers
 * set the presenter through setViewModel, which subclasses implement to schedule a rebind;
 * getViewModel returns the last presenter set.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.renbevia.hcl.commissioning.detecting.DetectingPresenter;
import com.renbevia.hcl.commissioning.view.BioluxTextView;

public abstract class DetectingActivityBinding extends ViewDataBinding {

    public final LottieAnimationView loadingAnimation;
    public final BioluxTextView primaryText;
    public final BioluxTextView secondaryText;
    public final LottieAnimationView successAnimation;
    public final BioluxTextView statusText;
    public final BioluxTextView actionText;
    public final BioluxTextView footerText;
    public DetectingPresenter mViewModel;

    public DetectingActivityBinding(Object bindingComponent, View root, LottieAnimationView loadingAnimation,
            BioluxTextView primaryText, BioluxTextView secondaryText, LottieAnimationView successAnimation,
            BioluxTextView statusText, BioluxTextView actionText, BioluxTextView footerText) {
        // Reserves one observed slot; the implementation registers the presenter itself in slot 0.
        super(bindingComponent, root, 1);
        this.loadingAnimation = loadingAnimation;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.successAnimation = successAnimation;
        this.statusText = statusText;
        this.actionText = actionText;
        this.footerText = footerText;
    }

    public DetectingPresenter getViewModel() {
        return mViewModel;
    }

    public abstract void setViewModel(DetectingPresenter viewModel);
}
