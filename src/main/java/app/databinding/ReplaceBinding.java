/*
 * Abstract binding for a replace screen with a back button. It holds a CyviRiaPresenter variable,
 * and subclasses implement its setter.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import com.renbevia.hcl.commissioning.replace.CyviRiaPresenter;

public abstract class ReplaceBinding extends ViewDataBinding
{
    public final AppCompatImageView backButton;
    /**
     * ReplaceButtonBinding reads this field when the back button is clicked.
     */
    public CyviRiaPresenter replaceItem;
    
    public ReplaceBinding(final Object o, final View view, final AppCompatImageView backButton) {
        super(o, view, 0);
        this.backButton = backButton;
    }
    
    public abstract void setReplaceItem(final CyviRiaPresenter p0);
}
