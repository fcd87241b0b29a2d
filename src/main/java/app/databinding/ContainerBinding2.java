/*
 * Abstract data-binding base that holds one LinearLayout container view and gives ViewDataBinding
 * zero observed local fields.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

public abstract class ContainerBinding2 extends ViewDataBinding {


    public final LinearLayout mContainer;

    public ContainerBinding2(Object bindingComponent, View root, LinearLayout mContainer) {
        super(bindingComponent, root, 0);
        this.mContainer = mContainer;
    }


    public static final int DEFAULT_FLAGS = 0;
}
