/*
 * Binds the language selection screen to a LanguageSelectionPresenter set through setViewModel or
 * through setVariable with id 19. executeBindings reads the presenter's fromMenu flag and derives
 * from it the list background and the visibility of the name container, title and subtitle; a null
 * presenter counts as fromMenu false. The initial pass, marked by bit 2, also attaches the click
 * handler to the name container and writes a fixed string into the title. A click on the name
 * container sends a back press to the presenter's activity.
 */
package app.databinding;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import adapters.TextBindingAdapter;
import app.ui.ViewUtilsKt;
import callback.ClickHandler;

import com.renbevia.hcl.commissioning.language.LanguageSelectionPresenter;
import com.renbevia.hcl.commissioning.view.BioluxTextView;

public final class LanguageBinding extends LanguageListBinding implements ClickHandler.Listener {
    /**
     * Keys are view resource ids and values are the array slots 5 and 6, which the private
     * constructor casts without keeping.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public long mDirtyFlags = -1;
    public final ClickHandler mCallback15;

    static {
        sViewsWithIds.put(2131296411, 5);
        sViewsWithIds.put(2131296971, 6);
    }

    public LanguageBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.h(root, 7, sViewsWithIds));
    }

    private LanguageBinding(DataBindingComponent bindingComponent, View root, Object[] objects) {
        // Slots 2, 1, 4 and 3 fill languagesList, nameContainer, title and subtitle in
        // LanguageListBinding, in that order.
        super(bindingComponent, root, (RecyclerView) objects[2], (ConstraintLayout) objects[1], (BioluxTextView) objects[4], (BioluxTextView) objects[3]);
        // These views are not kept; only their types are checked
        AppCompatImageView image = (AppCompatImageView) objects[5];
        BioluxTextView extraText = (BioluxTextView) objects[6];
        ((ConstraintLayout) objects[0]).setTag(null);
        this.languagesList.setTag(null);
        this.nameContainer.setTag(null);
        this.subtitle.setTag(null);
        this.title.setTag(null);
        setRootTag(root);
        // Id 1 is the only source here, and onClick does not read it.
        this.mCallback15 = new ClickHandler(this, 1);
        synchronized (this) {
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only id 19 is accepted; a value of another type throws ClassCastException.
        if (19 == variableId) {
            setViewModel((LanguageSelectionPresenter) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public final void setViewModel(LanguageSelectionPresenter ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    public final boolean j(int localFieldId, int fieldId, Object object) {
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        int languagesListBackgroundColor = 0;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        LanguageSelectionPresenter viewModel = this.mViewModel;
        // Defaults to false, so a null presenter gives the white background and whatever
        // visibility toVisibility returns for false.
        boolean fromMenu = false;
        if ((dirtyFlags & 3) != 0) {
            if (viewModel != null) {
                fromMenu = viewModel.fromMenu;
            }
            if ((dirtyFlags & 3) != 0) {
                if (fromMenu) {
                    dirtyFlags |= 8;
                } else {
                    dirtyFlags |= 4;
                }
            }
            // For example, fromMenu true picks android.R.color.transparent and false picks
            // android.R.color.white; the color is resolved through languagesList.
            languagesListBackgroundColor = getColorFromResource(this.languagesList, fromMenu ? android.R.color.transparent : android.R.color.white);
        }
        if ((3 & dirtyFlags) != 0) {
            // A new ColorDrawable is built on every pass that has bit 1 or bit 2 set.
            Drawable drawableLanguagesListBackgroundColor = new ColorDrawable(languagesListBackgroundColor);
            this.languagesList.setBackground(drawableLanguagesListBackgroundColor);
            // All three views follow the same fromMenu flag through ViewUtilsKt.toVisibility.
            this.nameContainer.setVisibility(ViewUtilsKt.toVisibility(fromMenu));
            this.title.setVisibility(ViewUtilsKt.toVisibility(fromMenu));
            this.subtitle.setVisibility(ViewUtilsKt.toVisibility(fromMenu));
        }
        // Runs only on the first pass; nothing else in this class changes the title text set here.
        if ((dirtyFlags & 2) != 0) {
            this.nameContainer.setOnClickListener(this.mCallback15);
            TextBindingAdapter.setText(this.title, "2.1.0 (71)");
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

    @Override
    public final void onClick(int sourceId) {
        // Reads the presenter at click time, so clicks made before setViewModel do nothing.
        LanguageSelectionPresenter languageSelectionPresenter = this.mViewModel;
        if (languageSelectionPresenter != null) {
            languageSelectionPresenter.view.getActivity().onBackPressed();
        }
    }
}
