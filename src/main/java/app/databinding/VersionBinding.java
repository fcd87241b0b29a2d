/*
 * Binds a layout with a title text view and an image view, writing one fixed string into the
 * title. There is no bound variable: the constructor sets bit 1, and the first b() writes the text
 * and clears the flags. No method shown sets the flags again after that.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import com.renbevia.hcl.commissioning.view.BioluxTextView;
import adapters.TextBindingAdapter;

public final class VersionBinding extends SingleTextBinding {

    /**
     * Maps one view id to slot 2, the image view; slot 0 is the root and slot 1 the title.
     */
    public static final SparseIntArray viewsWithIds;
    public long dirtyFlags = -1L;

    static {
        viewsWithIds = new SparseIntArray();

        viewsWithIds.put(2131296596, 2);
    }

    public VersionBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.h(view, 3, VersionBinding.viewsWithIds));
    }

    private VersionBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, (BioluxTextView) bindings[1]);
        AppCompatImageView imageView = (AppCompatImageView) bindings[2];
        ConstraintLayout rootLayout = (ConstraintLayout) bindings[0];
        rootLayout.setTag((Object) null);
        this.titleView.setTag((Object) null);
        this.n(view);
        synchronized (this) {
            // Bit 1 is the only flag this class uses.
            this.dirtyFlags = 1L;
        }
        this.l();
    }

    @Override
    public final void b() {
        long dirtyFlag;
        synchronized (this) {
            dirtyFlag = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        // The literal is written only on this first pass; later passes with flags at 0 do nothing.
        if ((dirtyFlag & 1L) != 0L) {
            TextBindingAdapter.setText(this.titleView, "2.1.0 (71)");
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
        return true;
    }
}
