/*
 * Abstract base binding for the language selection screen. It keeps the languages list, the name
 * container, the title and subtitle views, and the presenter that the subclass stores in
 * setViewModel.
 */
package app.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.renbevia.hcl.commissioning.language.LanguageSelectionPresenter;
import com.renbevia.hcl.commissioning.view.BioluxTextView;

public abstract class LanguageListBinding extends ViewDataBinding {
    public final RecyclerView languagesList;
    public final ConstraintLayout nameContainer;
    public final BioluxTextView subtitle;
    /**
     * Written by the subclass's setViewModel and read both during binding and at click time; it
     * stays null until set.
     */
    public LanguageSelectionPresenter mViewModel;
    public final BioluxTextView title;

    public abstract void setViewModel(LanguageSelectionPresenter languageSelectionPresenter);

    public LanguageListBinding(Object _bindingComponent, View _root, RecyclerView languagesList2, ConstraintLayout nameContainer2, BioluxTextView title2, BioluxTextView subtitle2) {
        // No local observable fields are tracked.
        super(_bindingComponent, _root, 0);
        this.languagesList = languagesList2;
        this.nameContainer = nameContainer2;
        this.title = title2;
        this.subtitle = subtitle2;
    }
}
