/*
 * Abstract binding for a node list screen that holds the bottom navigation and the node list. It
 * carries an empty flag whose setter the subclass implements, and inflates its layout through
 * DataBindingUtil.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public abstract class BaseNodeListBinding extends ViewDataBinding {

    public static final int NONE;

    public final BottomNavigationView mBottomNav;
    public final RecyclerView mNodeList;

    /**
     * ToggleNodeListBinding stores this in setIsEmpty and uses it to show either the list with its
     * navigation or the empty-state container.
     */
    public boolean isEmpty;

    static {
        NONE = 0;
    }

    public BaseNodeListBinding(Object bindingComponent, View root, BottomNavigationView bottomNav,
        RecyclerView nodeList) {
        super(bindingComponent, root, 0);
        this.mBottomNav = bottomNav;
        this.mNodeList = nodeList;
    }

    public abstract void setIsEmpty(boolean isEmpty);

    /** Inflates fragment_sensor_configuration and binds it, as the generated binding class does. */
    public static BaseNodeListBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        // The returned binding is cast to this class at the call site, so the layout's generated
        // binding must extend it or the call throws.
        return androidx.databinding.DataBindingUtil.inflate(inflater, com.renbevia.hcl.commissioning.R.layout.fragment_sensor_configuration, root, attachToRoot);
    }
}
