/*
 * Abstract binding for the fragment_menu_list layout that exposes its RecyclerView and title text
 * view, with no bound variables and no observed fields.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.renbevia.hcl.commissioning.R;
import com.renbevia.hcl.commissioning.view.BioluxTextView;

public abstract class ItemListBinding extends ViewDataBinding {


    public final RecyclerView mList;

    public final BioluxTextView mTitle;

    public ItemListBinding(Object bindingComponent, View root, RecyclerView mList, BioluxTextView mTitle) {
        super(bindingComponent, root, 0);
        this.mList = mList;
        this.mTitle = mTitle;
    }


    public static final int DEFAULT_FLAGS = 0;

    /**
     * Delegates to DataBindingUtil, which inflates fragment_menu_list and returns the binding
     * generated for that layout. The generic result is typed as this class, so a layout bound to
     * another class fails here with ClassCastException.
     */
    public static ItemListBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_menu_list, root, attachToRoot);
    }
}
