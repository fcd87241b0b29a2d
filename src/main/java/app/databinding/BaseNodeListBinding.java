package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * Shared fields for node-list layouts: a bottom navigation bar, the node list and the isEmpty
 * flag.
 */
public abstract class BaseNodeListBinding extends ViewDataBinding {

    public static final int NONE;

    public final BottomNavigationView bottomNav;
    public final RecyclerView nodeList;

    public boolean isEmpty;

    static {
        NONE = 0;
    }

    public BaseNodeListBinding(Object bindingComponent, View root, BottomNavigationView bottomNav,
        RecyclerView nodeList) {
        super(bindingComponent, root, 0);
        this.bottomNav = bottomNav;
        this.nodeList = nodeList;
    }

    /**
     * Implementations store the flag and mark it dirty so the next pass updates visibility.
     */
    public abstract void setIsEmpty(boolean isEmpty);

}
