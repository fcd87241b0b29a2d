/*
 * Abstract binding for the fragment_menu_item_detail layout. It holds a RecyclerView, a circular
 * progress indicator and a web view, together with the MenuEntry being shown. Subclasses implement
 * setEntry, and getEntry returns whatever was last stored in mEntry.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.renbevia.hcl.commissioning.R;
import com.renbevia.hcl.commissioning.menu.MenuEntry;
import com.renbevia.hcl.commissioning.view.BioluxWebView;

public abstract class MenuListBinding extends ViewDataBinding {


    public MenuEntry mEntry;

    public final RecyclerView pdfContainer;

    public final CircularProgressIndicator progress;

    public final BioluxWebView mWebView;

    public MenuListBinding(Object bindingComponent, View root, RecyclerView mList, CircularProgressIndicator mProgress, BioluxWebView mWebView) {
        super(bindingComponent, root, 0);
        // The field names differ from the parameter names: mList is kept in pdfContainer and
        // mProgress in progress.
        this.pdfContainer = mList;
        this.progress = mProgress;
        this.mWebView = mWebView;
    }


    public abstract void setEntry(MenuEntry entry);

    public MenuEntry getEntry() {
        return mEntry;
    }

    /**
     * Inflates fragment_menu_item_detail through DataBindingUtil. The generic result is typed as
     * this class, so the layout must be bound to a MenuListBinding subclass or this line throws
     * ClassCastException.
     */
    public static MenuListBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_menu_item_detail, root, attachToRoot);
    }

    public static final int DEFAULT_FLAGS = 0;
}
