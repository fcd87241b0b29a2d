/*
 * Abstract binding for the node details screen that keeps the bottom navigation and the node list.
 * It exposes the empty flag and the NodeDetailsMode as variables whose setters a subclass
 * implements, and inflates its layout through DataBindingUtil.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.renbevia.hcl.commissioning.manager.NodeDetailsMode;

public abstract class BaseNodeDetailsBinding extends ViewDataBinding {

    public static final int NONE;

    public final BottomNavigationView bottomNav;
    public final RecyclerView nodeList;

    /**
     * NodeDetailsBinding stores this in setIsEmpty and reads it together with mode in b() to
     * choose which views are visible.
     */
    public boolean isEmpty;
    public NodeDetailsMode mode;

    static {
        NONE = 0;
    }

    public BaseNodeDetailsBinding(Object bindingComponent, View root,
        BottomNavigationView bottomNav,
        RecyclerView nodeList) {
        super(bindingComponent, root, 0);
        this.bottomNav = bottomNav;
        this.nodeList = nodeList;
    }

    public abstract void setMode(NodeDetailsMode mode);

    public abstract void setIsEmpty(boolean isEmpty);

    /** Inflates fragment_sensor_details and binds it, as the generated binding class does. */
    public static BaseNodeDetailsBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        // DataBindingUtil returns the layout's generated binding, cast to this type at the call
        // site, so that binding has to extend BaseNodeDetailsBinding or a ClassCastException
        // follows.
        return androidx.databinding.DataBindingUtil.inflate(inflater, com.renbevia.hcl.commissioning.R.layout.fragment_sensor_details, root, attachToRoot);
    }
}
