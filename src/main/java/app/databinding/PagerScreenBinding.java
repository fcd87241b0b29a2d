/*
 * Abstract base binding that holds the four views of a paged screen as final public fields: the
 * pager, its circle page indicator, a title and a toolbar.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.renbevia.hcl.commissioning.view.BioluxTextView;
import com.renbevia.hcl.commissioning.view.indicator.CirclePageIndicator;

public abstract class PagerScreenBinding extends ViewDataBinding {
    public static final int NONE;
    public final CirclePageIndicator indicator;
    public final ViewPager pager;
    public final BioluxTextView title;
    public final Toolbar toolbar;

    static {
        NONE = 0;
    }

    public PagerScreenBinding(Object _bindingComponent, View _root, ViewPager pager2, CirclePageIndicator indicator2, BioluxTextView title2, Toolbar toolbar2) {
        // No local observable fields are tracked.
        super(_bindingComponent, _root, 0);
        this.pager = pager2;
        this.indicator = indicator2;
        this.title = title2;
        this.toolbar = toolbar2;
    }
}
