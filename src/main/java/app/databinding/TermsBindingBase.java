/*
 * Abstract base holding the terms screen's container, PDF list, progress indicator and web view,
 * plus the current TermsPresenter. The fields are set once from constructor arguments in order.
 * setTerm is left to the subclass, which also reads term when the container is clicked.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.renbevia.hcl.commissioning.terms.TermsPresenter;
import com.renbevia.hcl.commissioning.view.BioluxWebView;

public abstract class TermsBindingBase extends ViewDataBinding  {
    public TermsPresenter term;
    public final LinearLayout containerView;
    public final RecyclerView pdfContainer;
    public final CircularProgressIndicator progress;
    public final BioluxWebView webview;


    public TermsBindingBase(Object _bindingComponent, View _root, LinearLayout containerView, RecyclerView termsList, CircularProgressIndicator progressIndicator, BioluxWebView webView) {
        super(_bindingComponent, _root, 0);
        this.containerView = containerView;
        // The termsList argument is stored as pdfContainer.
        this.pdfContainer = termsList;
        this.progress = progressIndicator;
        this.webview = webView;
    }

    public abstract void setTerm(TermsPresenter term);
}
