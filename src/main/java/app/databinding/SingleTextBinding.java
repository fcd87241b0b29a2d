/*
 * Abstract base for layouts with one bound title text view; it keeps only that view and declares
 * no variable or setter.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.renbevia.hcl.commissioning.view.BioluxTextView;

public abstract class SingleTextBinding extends ViewDataBinding
       {

    public final BioluxTextView titleView;


    public SingleTextBinding(Object _bindingComponent, View _root, BioluxTextView titleView) {
        super(_bindingComponent, _root, 0);

        this.titleView = titleView;
    }
}
