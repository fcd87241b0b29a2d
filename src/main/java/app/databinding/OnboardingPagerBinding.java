/*
 * Binding for a paged screen with a toolbar, title, ViewPager and page indicator. It stores no
 * variables, so it only hands its views to PagerScreenBinding and keeps one dirty bit for the
 * initial pass, which executeBindings clears without touching any view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.renbevia.hcl.commissioning.view.BioluxTextView;
import com.renbevia.hcl.commissioning.view.indicator.CirclePageIndicator;

public final class OnboardingPagerBinding extends PagerScreenBinding {
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public long mDirtyFlags = -1;

    static {
        // Keys are view resource ids and values are slots 1 to 4, the views passed to the
        // superclass.
        sViewsWithIds.put(2131296982, 1);
        sViewsWithIds.put(2131296767, 2);
        sViewsWithIds.put(2131296903, 3);
        sViewsWithIds.put(2131296768, 4);
    }

    public OnboardingPagerBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.h(root, 5, sViewsWithIds));
    }

    private OnboardingPagerBinding(DataBindingComponent bindingComponent, View root, Object[] objects) {
        // Slots 2, 4, 3 and 1 become the pager, indicator, title and toolbar of
        // PagerScreenBinding; slot 0 is the root LinearLayout.
        super(bindingComponent, root, (ViewPager) objects[2], (CirclePageIndicator) objects[4], (BioluxTextView) objects[3], (Toolbar) objects[1]);
        ((LinearLayout) objects[0]).setTag(null);
        setRootTag(root);
        synchronized (this) {
            // Here bit 1 stands for the initial pass; hasPendingBindings reports true until
            // executeBindings clears it.
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // Every id is reported as set, but nothing is stored.
        return true;
    }

    @Override
    public final boolean j(int localFieldId, int fieldId, Object object) {
        return false;
    }

    @Override
    public final void executeBindings() {
        // No view depends on bound data, so a pass only resets the flags.
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }
}
