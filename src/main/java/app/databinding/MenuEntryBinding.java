/*
 * Abstract base binding for a menu row. It holds a container, an icon, a title and a subtitle,
 * along with the MenuEntry that a subclass binds through setEntry.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.renbevia.hcl.commissioning.menu.MenuEntry;
import com.renbevia.hcl.commissioning.view.BioluxTextView;

public abstract class MenuEntryBinding extends ViewDataBinding {
    public static final int NONE;
    public MenuEntry mEntry;
    public final ConstraintLayout mContainer;
    public final AppCompatImageView mIcon;
    public final BioluxTextView mSubtitle;
    public final BioluxTextView mTitle;

    static {
        NONE = 0;
    }

    public abstract void setEntry(MenuEntry menuEntry);

    /**
     * The argument order differs from the field order: the icon comes before the container, and
     * the binding component comes last.
     */
    public MenuEntryBinding(View _root, AppCompatImageView icon, ConstraintLayout container, BioluxTextView title, BioluxTextView subtitle, Object _bindingComponent) {
        super(_bindingComponent, _root, 0);
        this.mContainer = container;
        this.mIcon = icon;
        this.mTitle = title;
        this.mSubtitle = subtitle;
    }
}
