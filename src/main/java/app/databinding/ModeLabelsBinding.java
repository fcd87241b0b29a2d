/*
 * Fills six text views with the text and color of six ControlUnitMode constants: OFF, RELAX,
 * CREATE, NATURAL, FOCUS and BOOST, in that order. The binding has no variables. The constructor
 * raises dirty bit 0 and calls l(), and the next b() reads each mode's getText() and getColor()
 * and passes them to ViewUtilsKt. Within this class only the constructor raises a bit, so the
 * labels are written on that first pass and later passes leave them alone.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.textview.MaterialTextView;
import com.renbevia.hcl.commissioning.data.models.ControlUnitMode;

import app.ui.ViewUtilsKt;

public final class ModeLabelsBinding extends SimpleBinding {
    public long dirtyFlags = -1L;
    public final MaterialTextView labelView1;
    public final MaterialTextView labelView2;
    public final MaterialTextView labelView3;
    public final MaterialTextView labelView4;
    public final MaterialTextView labelView5;
    public final MaterialTextView labelView6;
    
    public ModeLabelsBinding(final androidx.databinding.DataBindingComponent bindingComponent, final View view) {
        super(bindingComponent, view, 0);
        // Seven slots: the root LinearLayout at 0 and the six labels at 1 to 6, with no id map.
        final Object[] bindings = ViewDataBinding.h(view, 7, null);
        ((LinearLayout)bindings[0]).setTag((Object)null);
        (this.labelView1 = (MaterialTextView)bindings[1]).setTag((Object)null);
        (this.labelView2 = (MaterialTextView)bindings[2]).setTag((Object)null);
        (this.labelView3 = (MaterialTextView)bindings[3]).setTag((Object)null);
        (this.labelView4 = (MaterialTextView)bindings[4]).setTag((Object)null);
        (this.labelView5 = (MaterialTextView)bindings[5]).setTag((Object)null);
        (this.labelView6 = (MaterialTextView)bindings[6]).setTag((Object)null);
        this.n(view);
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        this.l();
    }
    
    @Override
    public final void b() {
        final long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        // Bit 0, raised by the constructor, is the only bit this binding uses.
        final long allDirty = dirtyFlags & 0x1L;
        int focusColor;
        int relaxColor;
        int createText;
        int boostColor;
        int naturalColor;
        int boostText;
        int offText;
        int relaxText;
        int offColor;
        int naturalText;
        int createColor;
        int focusText;
        // The values come from enum constants, so they are the same on every pass. They are read
        // only when bit 0 is set.
        if (allDirty != 0L) {
            final ControlUnitMode focus = ControlUnitMode.FOCUS;
            focusColor = focus.getColor();
            final ControlUnitMode relax = ControlUnitMode.RELAX;
            relaxColor = relax.getColor();
            final ControlUnitMode create = ControlUnitMode.CREATE;
            createText = create.getText();
            final ControlUnitMode boost = ControlUnitMode.BOOST;
            boostColor = boost.getColor();
            final ControlUnitMode natural = ControlUnitMode.NATURAL;
            naturalColor = natural.getColor();
            boostText = boost.getText();
            final ControlUnitMode off = ControlUnitMode.OFF;
            offText = off.getText();
            relaxText = relax.getText();
            offColor = off.getColor();
            naturalText = natural.getText();
            createColor = create.getColor();
            focusText = focus.getText();
        } else {
            focusColor = 0;
            focusText = 0;
            relaxText = 0;
            relaxColor = 0;
            createColor = 0;
            createText = 0;
            boostText = 0;
            boostColor = 0;
            naturalText = 0;
            naturalColor = 0;
            offColor = 0;
            offText = 0;
        }
        if (allDirty != 0L) {
            // Each label takes its text and its color from the same mode, so moving a label to
            // another mode means changing both of its calls.
            ViewUtilsKt.setTextOrHide(this.labelView1, offText);
            ViewUtilsKt.setTextColorRes(this.labelView1, offColor);
            ViewUtilsKt.setTextOrHide(this.labelView2, relaxText);
            ViewUtilsKt.setTextColorRes(this.labelView2, relaxColor);
            ViewUtilsKt.setTextOrHide(this.labelView3, createText);
            ViewUtilsKt.setTextColorRes(this.labelView3, createColor);
            ViewUtilsKt.setTextOrHide(this.labelView4, naturalText);
            ViewUtilsKt.setTextColorRes(this.labelView4, naturalColor);
            ViewUtilsKt.setTextOrHide(this.labelView5, focusText);
            ViewUtilsKt.setTextColorRes(this.labelView5, focusColor);
            ViewUtilsKt.setTextOrHide(this.labelView6, boostText);
            ViewUtilsKt.setTextColorRes(this.labelView6, boostColor);
        }
    }
    
    @Override
    public final boolean e() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }
    
    @Override
    public final boolean j(final int n, final int n2, final Object o) {
        return false;
    }
    
    @Override
    public final boolean o(final int n, final Object o) {
        // Returns true for any variable id, yet nothing is stored and no bit is raised.
        return true;
    }
}
