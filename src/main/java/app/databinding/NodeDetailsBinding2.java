/*
 * Abstract binding for a node details screen with a bottom navigation bar and a list. A
 * NodeDetailsMode and an editable flag drive it, and subclasses store them through setMode and
 * setEditable.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.renbevia.hcl.commissioning.manager.NodeDetailsMode;

public abstract class NodeDetailsBinding2 extends ViewDataBinding {


    public NodeDetailsMode mDetailsMode;

    /**
     * Defaults to false until setEditable is called.
     */
    public boolean mEditable;

    public final BottomNavigationView mNavigation;

    public final RecyclerView mList;

    public NodeDetailsBinding2(Object bindingComponent, View root, BottomNavigationView mNavigation, RecyclerView mList) {
        super(bindingComponent, root, 0);
        this.mNavigation = mNavigation;
        this.mList = mList;
    }


    public abstract void setMode(NodeDetailsMode mode);

    public abstract void setEditable(boolean editable);
}
