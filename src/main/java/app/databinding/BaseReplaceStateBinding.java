/*
 * Declares the abstract binding that ReplaceStateBinding fills from its layout. A subclass stores
 * the state in setState and turns it into the title text, while the animation and bottom
 * navigation are exposed here only as references.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.textview.MaterialTextView;
import com.renbevia.hcl.commissioning.replace.CyviRiaState;

/**
 * Shared fields for the replace-control-unit screen: animation, bottom navigation, title and the
 * current CyviRiaState.
 */
public abstract class BaseReplaceStateBinding extends ViewDataBinding {

    public static final int NONE;

    public final LottieAnimationView animation;
    public final BottomNavigationView bottomNav;
    public final MaterialTextView title;

    /**
     * Read by ReplaceStateBinding's b(); when it is null the title is bound with resource id 0.
     */
    public CyviRiaState state;

    static {
        NONE = 0;
    }

    public BaseReplaceStateBinding(Object bindingComponent, View root,
        LottieAnimationView animation,
        BottomNavigationView bottomNav,
        MaterialTextView title) {
        super(bindingComponent, root, 0);
        this.animation = animation;
        this.bottomNav = bottomNav;
        this.title = title;
    }

    public abstract void setState(CyviRiaState state);

    /** Inflates bottom_sheet_replace_control_unit_information and binds it, as the generated binding class does. */
    public static BaseReplaceStateBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        // DataBindingUtil picks the generated binding for this layout, and the implicit cast to
        // BaseReplaceStateBinding fails if that binding is of another type.
        return androidx.databinding.DataBindingUtil.inflate(inflater, com.renbevia.hcl.commissioning.R.layout.bottom_sheet_replace_control_unit_information, root, attachToRoot);
    }
}
