/*
 * Abstract base binding that holds the four views of an animation screen (a Lottie animation, a
 * title, a subtitle and a video) and the AnimationModel that a subclass binds through setModel.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.renbevia.hcl.commissioning.view.BioluxTextView;
import com.renbevia.hcl.commissioning.view.BioluxVideoView;

import app.uimodel.AnimationModel;

public abstract class AnimationBinding extends ViewDataBinding {
    public static final int NONE;
    public AnimationModel mModel;
    public final LottieAnimationView mAnimation;
    public final BioluxTextView mSubtitle;
    public final BioluxTextView mTitle;
    public final BioluxVideoView mVideo;

    static {
        NONE = 0;
    }

    public abstract void setModel(AnimationModel animationModel);

    public AnimationBinding(Object _bindingComponent, View _root, LottieAnimationView animation, BioluxTextView title, BioluxTextView subtitle, BioluxVideoView video) {
        // Passes 0 as the local field count, so this base tracks no observable fields.
        super(_bindingComponent, _root, 0);
        this.mAnimation = animation;
        this.mTitle = title;
        this.mSubtitle = subtitle;
        this.mVideo = video;
    }
}
