/*
 * Fills the title text of an icon-and-title row from a SettingTitleRow. setDeviceLabel, or
 * variable id 18 through o, stores the row and marks bit 1, and the constructor marks bit 2. b
 * clears the flags under the lock, then writes the row's title to the text view, or null when no
 * row is set. The icon view is taken from the layout but is not bound here.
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
import app.uimodel.SettingsRow.SettingTitleRow;

public final class ImageTitleBinding extends ImageTextBinding2 {

    /**
     * Maps one view id to slot 2 of the three-slot array, which holds the icon view.
     */
    public static final SparseIntArray viewIdIndex = new SparseIntArray();

    static {
        viewIdIndex.put(2131296411, 2);
    }

    /**
     * Bit 1 marks the device label and bit 2 the initial pass. The value -1 sets every bit until
     * the constructor sets 2.
     */
    public long dirtyFlags = -1;

    public ImageTitleBinding(DataBindingComponent component, View root) {
        this(component, root, ViewDataBinding.h(root, 3, viewIdIndex));
    }

    private ImageTitleBinding(DataBindingComponent component, View root, Object[] allBindings) {
        // Array slots are 0 for the root layout, 1 for the title text and 2 for the icon.
        super(root, (AppCompatImageView) allBindings[2], (BioluxTextView) allBindings[1], component);
        ((ConstraintLayout) allBindings[0]).setTag(null);
        this.titleText.setTag(null);
        n(root);
        synchronized (this) {
            dirtyFlags = 2;
        }
        l();
    }

    @Override
    public final void b() {
        long localDirtyFlags;
        synchronized (this) {
            localDirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        SettingTitleRow item = deviceLabel;
        String value = null;
        long dirtyFlagsToBeChecked = (localDirtyFlags & 0x3);

        // Mask 0x3 means either bit re-reads the title. A null row leaves value null, so the old
        // title is cleared rather than kept.
        if (dirtyFlagsToBeChecked != 0 && item != null) {
            value = item.title;
        }

        if ((localDirtyFlags & 0x3) != 0) {
            TextBindingAdapter.setText(this.titleText, value);
        }
    }

    @Override
    public final boolean e() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public final boolean j(int localFieldId, int fieldId, Object object) {
        return false;
    }

    @Override
    public final boolean o(int variableId, Object variable) {
        boolean variableSet = true;
        // Only id 18 is accepted. Other ids return false and change nothing.
        if (18 == variableId) {
            setDeviceLabel((SettingTitleRow) variable);
        }

        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public final void setDeviceLabel(SettingTitleRow deviceLabel) {
        this.deviceLabel = deviceLabel;
        synchronized (this) {
            dirtyFlags |= 0x1;
        }
        notifyPropertyChanged(18);
        l();
    }
}
