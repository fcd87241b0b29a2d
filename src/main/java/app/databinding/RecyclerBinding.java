/*
 * Abstract base binding for a screen made of a RecyclerView and a text view named emptyText; both
 * are final fields set once by the constructor, and no bound variable is declared.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.renbevia.hcl.commissioning.view.BioluxTextView;

public abstract class RecyclerBinding extends ViewDataBinding {
    public final BioluxTextView emptyText;
    public final RecyclerView list;

    public RecyclerBinding(Object _bindingComponent, View _root, RecyclerView list2, BioluxTextView emptyText2) {
        super(_bindingComponent, _root, 0);
        this.list = list2;
        this.emptyText = emptyText2;
    }
}
