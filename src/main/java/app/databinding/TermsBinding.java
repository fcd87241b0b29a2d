/*
 * Binds the terms screen, with a clickable container, a PDF list, a progress indicator and a web
 * view, to a TermsPresenter as its only variable. The constructor creates one ClickHandler that
 * calls back into onClick, and b() attaches it to the container only on the first pass. A click
 * reads the presenter that is current at that moment, so setTerm needs no view update.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.renbevia.hcl.commissioning.terms.TermsPresenter;
import com.renbevia.hcl.commissioning.view.BioluxWebView;
import callback.ClickHandler;

public final class TermsBinding extends TermsBindingBase implements ClickHandler.ClickCallback {
    /**
     * Maps four view ids to slots 2 to 5; slot 0 is the root and slot 1 the container, and both
     * have their tags cleared.
     */
    public static final SparseIntArray viewsWithIds;
    public long dirtyFlags = -1L;
    /**
     * One handler per binding, built with this binding as callback and 1 as its id; onClick
     * ignores the id it receives.
     */
    public final ClickHandler clickHandler;

    public TermsBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.h(view, 6, TermsBinding.viewsWithIds));
    }

    private TermsBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, (LinearLayout) bindings[1], (RecyclerView) bindings[3], (CircularProgressIndicator) bindings[4], (BioluxWebView) bindings[2]);
        BottomNavigationView navigationView = (BottomNavigationView) bindings[5];
        RelativeLayout rootLayout = (RelativeLayout) bindings[0];
        rootLayout.setTag((Object) null);
        this.containerView.setTag((Object) null);
        this.n(view);
        // Built before the flags are seeded, so the handler already exists when b() reads it.
        this.clickHandler = new ClickHandler((ClickHandler.ClickCallback) this, 1);
        synchronized (this) {
            this.dirtyFlags = 2L;
        }
        this.l();
    }

    @Override
    public final void setTerm(TermsPresenter value) {
        this.term = value;
        synchronized (this) {
            // Bit 1 records the new presenter, but b() does not act on it; the click path reads
            // term directly.
            this.dirtyFlags |= 1L;
        }
        this.notifyPropertyChanged(19);
        this.l();
    }

    @Override
    public final void onClick(int id) {
        TermsPresenter term = this.term;
        // With no presenter set, the click is dropped.
        if (term != null) {
            term.view.onContainerClicked();
        }

    }

    @Override
    public final void b() {
        long dirtyFlag;
        synchronized (this) {
            dirtyFlag = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        // Only the initial bit 2 attaches the listener, so it is set once however often setTerm
        // runs.
        if ((dirtyFlag & 2L) != 0L) {
            this.containerView.setOnClickListener(this.clickHandler);
        }

    }

    @Override
    public final boolean e() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public final boolean j(int localFieldId, int fieldId, Object object) {
        return false;
    }

    @Override
    public final boolean o(int variableId, Object value) {
        boolean variableSet = true;
        // Id 19 goes to setTerm; any other id reports false.
        if (19 == variableId) {
            this.setTerm((TermsPresenter)value);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    static {
        // Runs when the class is initialized, before any constructor reads viewsWithIds, even
        // though it sits after them in the source.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(2131297019, 2);
        viewsWithIds.put(2131296777, 3);
        viewsWithIds.put(2131296786, 4);
        viewsWithIds.put(2131296421, 5);
    }
}
