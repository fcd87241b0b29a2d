/*
 * Holds the views of a device detail item (a container, an icon, a name text and an animation)
 * together with the control unit item they display. It is an abstract data-binding base, and a
 * concrete subclass supplies setViewModel.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.renbevia.hcl.commissioning.view.BioluxTextView;

public abstract class BaseDeviceDetailBinding extends ViewDataBinding {

    /**
     * Always 0, assigned once in the static block.
     */
    public static final int NONE;

    public final ConstraintLayout mContainer;
    public final AppCompatImageView mIcon;
    public final BioluxTextView mName;
    public final LottieAnimationView mAnimation;

    public com.renbevia.hcl.commissioning.room.details.RoomDetailsListItem.ControlUnitItem mViewModel;

    static {
        NONE = 0;
    }

    /**
     * The view references are final and fixed here; the 0 passed to ViewDataBinding is its count
     * of observed local fields.
     */
    public BaseDeviceDetailBinding(Object bindingComponent, View root,
        ConstraintLayout container,
        AppCompatImageView icon,
        BioluxTextView name,
        LottieAnimationView animation) {
        super(bindingComponent, root, 0);
        this.mContainer = container;
        this.mIcon = icon;
        this.mName = name;
        this.mAnimation = animation;
    }

    public abstract void setViewModel(com.renbevia.hcl.commissioning.room.details.RoomDetailsListItem.ControlUnitItem viewModel);

}
