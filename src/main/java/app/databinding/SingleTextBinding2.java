/*
 * Abstract binding for a layout with one label text view. Subclasses store the label in mLabel via
 * setLabel, and the constructor reserves no observed slots because a plain String is bound.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.renbevia.hcl.commissioning.view.BioluxTextView;

public abstract class SingleTextBinding2 extends ViewDataBinding {

    public final BioluxTextView labelText;
    public String mLabel;

    public SingleTextBinding2(Object bindingComponent, View root, BioluxTextView labelText) {
        super(bindingComponent, root, 0);
        this.labelText = labelText;
    }

    public abstract void setLabel(String label);
}
