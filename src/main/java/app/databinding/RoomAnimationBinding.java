/*
 * Declares the binding for a layout with a Lottie animation, an icon, a label and a
 * ConstraintLayout root, plus one DeviceItem variable; subclasses supply setAnimationState and
 * fill in the views.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.renbevia.hcl.commissioning.room.details.DeviceItem;
import com.renbevia.hcl.commissioning.view.BioluxTextView;

public abstract class RoomAnimationBinding extends ViewDataBinding {

    public static final int CLASS_INIT;

    // bind variables
    public DeviceItem animationState;
    // views
    public final LottieAnimationView animation;
    public final AppCompatImageView icon;
    public final BioluxTextView label;
    public final ConstraintLayout root;

    static {
        CLASS_INIT = 0;
    }

    /**
     * Passes 0 as the local field count to ViewDataBinding, so this binding observes no child
     * observables; the four view references are final once stored.
     */
    public RoomAnimationBinding(Object component, View view,
                ConstraintLayout root,
            AppCompatImageView icon,
            BioluxTextView label,
            LottieAnimationView animation
     ) {
        super(component, view, 0);
        this.root = root;
        this.icon = icon;
        this.label = label;
        this.animation = animation;
    }

    // abstract setter
    public abstract void setAnimationState(DeviceItem AnimationState);
}
