/*
 * Abstract binding for the listitem_more_menu row. It holds an icon view, a text view and the
 * MoreMenuItem shown; subclasses store the item through setItem, and getItem returns it.
 */
package app.databinding;

import com.renbevia.hcl.commissioning.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textview.MaterialTextView;
import app.uimodel.MoreMenuItem;

public abstract class TitledItemBinding extends ViewDataBinding {


    public MoreMenuItem mItem;

    public final AppCompatImageView mIconView;

    public final MaterialTextView mTextView;

    public TitledItemBinding(Object bindingComponent, View root, AppCompatImageView mIconView, MaterialTextView mTextView) {
        super(bindingComponent, root, 0);
        this.mIconView = mIconView;
        this.mTextView = mTextView;
    }


    public abstract void setItem(MoreMenuItem item);

    public MoreMenuItem getItem() {
        return mItem;
    }

    public static final int DEFAULT_FLAGS = 0;

    /**
     * Inflates listitem_more_menu through DataBindingUtil. If that layout is bound to another
     * class, the generic return throws ClassCastException here.
     */
    public static TitledItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.listitem_more_menu, root, attachToRoot);
    }
}
