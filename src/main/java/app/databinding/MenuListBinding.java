package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.renbevia.hcl.commissioning.menu.MenuEntry;
import com.renbevia.hcl.commissioning.view.BioluxWebView;

/**
 * Base for the menu list screen. It holds the entry variable plus list, progress indicator and web
 * view, and passes 0 local fields, so no observable is tracked.
 */
public abstract class MenuListBinding extends ViewDataBinding {


    public MenuEntry mEntry;

    public final RecyclerView mList;

    public final CircularProgressIndicator mProgress;

    public final BioluxWebView mWebView;

    public MenuListBinding(Object bindingComponent, View root, RecyclerView mList, CircularProgressIndicator mProgress, BioluxWebView mWebView) {
        super(bindingComponent, root, 0);
        this.mList = mList;
        this.mProgress = mProgress;
        this.mWebView = mWebView;
    }


    /**
     * The implementation stores the entry and schedules a rebind.
     */
    public abstract void setEntry(MenuEntry entry);

    public static final int DEFAULT_FLAGS = 0;
}
