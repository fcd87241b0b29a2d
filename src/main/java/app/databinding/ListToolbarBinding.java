/*
 * Abstract binding for a layout holding a list and a framework Toolbar. Subclasses resolve both
 * views and pass them in, and inflate() creates the binding for fragment_more_menu.
 */
package app.databinding;

import com.renbevia.hcl.commissioning.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import android.widget.Toolbar;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ListToolbarBinding extends ViewDataBinding
{
    public static final int noValue = 0;
    public final RecyclerView recyclerView;
    public final Toolbar toolbar;
    
    public ListToolbarBinding(final Object o, final View view, final RecyclerView recyclerView, final Toolbar toolbar) {
        // 0 is the ViewDataBinding local field count, so no fields are observed.
        super(o, view, 0);
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;
    }

    public static ListToolbarBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // The generic result is cast to ListToolbarBinding on return, so the binding built for
        // this layout must be of that type.
        return DataBindingUtil.inflate(inflater, R.layout.fragment_more_menu, root, attachToRoot);
    }
}
