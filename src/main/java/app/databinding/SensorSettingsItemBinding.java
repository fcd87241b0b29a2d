package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.uimodel.SensorRow;
import app.ui.ViewUtilsKt;
import com.renbevia.hcl.commissioning.data.uimodels.SensorSettingsAttributeName;
import com.renbevia.hcl.commissioning.view.BioluxTextView;

/**
 * Binds one sensor navigation row. Dirty bits: 1 sensorDetail, 2 the first pass. Bits 4 and 8 are
 * set only on the local copy.
 */
public final class SensorSettingsItemBinding extends SensorDetailBinding {

    // Bit flags of the bindings that need to be re-run.
    public long dirtyFlags = -1;

    // Constructor initializing all views.
    public SensorSettingsItemBinding(DataBindingComponent bindingComponent, View view) {
        // The array of 3 holds slots 0 to 2.
        this(bindingComponent, view, ViewDataBinding.h(view, 3, null));
    }

    // Initializes all views from the mapped bindings.
    private SensorSettingsItemBinding(DataBindingComponent bindingComponent, View view, Object[] views) {
        super(
                view,
                (AppCompatImageView) views[2],
                (BioluxTextView) views[1],
                bindingComponent
        );

        // Configure the classes being initialized here.
        ((ConstraintLayout) views[0]).setTag(null);
        icon.setTag(null);
        valueView.setTag(null);
        n(view);

        // Inform the Binding class that preparations are finished.
        synchronized (this) {
            // Only bit 2 is pending, so the first pass runs every mask even with no row set.
            dirtyFlags = 2;
        }

        l();
    }

    // Sets the data model.
    @Override
    public void setSensorDetail(SensorRow.SensorNavigationRow v) {

        // Updates the stored variable.
        this.sensorDetail = v;

        // Marks the bindings depending on the row as dirty.
        synchronized (this) {
            dirtyFlags |= 1;
        }

        // Notifies that the given property has changed.
        notifyPropertyChanged(24);

        // Updates the layout with active bindings.
        l();
    }

    // No observable fields are tracked.
    @Override
    public boolean j(int type, int index, Object value) {
        // The row is a plain value. Changes inside it show only after setSensorDetail is called
        // again.
        return false;
    }

    // Checks if the given DataBinding has pending bindings left.
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    // Execute all pending binding actions.
    @Override
    public void b() {

        // Copies the dirty flags and resets them afterwards.
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        // Loads the model values.
        SensorRow.SensorNavigationRow model = this.sensorDetail;

        // Declares local variables.
        boolean value1 = false;
        SensorSettingsAttributeName field0 = null;
        int value0 = 0;
        float change0 = 0.0f;

        // Reads the first property.
        if ((dirtyFlags & 0x3L) != 0) {

            // Copies the data model from the property.
            if (model != null) {
                // A null row leaves enabled false and no name, so the row shows at half alpha with
                // text resource 0.
                value1 = model.enabled;
                field0 = model.name;
            }
            if ((dirtyFlags & 0x3L) != 0) {
                // Bit 8 marks enabled and bit 4 disabled. Neither bit reaches the field.
                if (value1) {
                    dirtyFlags |= 8;
                } else {
                    dirtyFlags |= 4;
                }
            }

            // Dims the row when it is disabled.
            if (value1) {
                // Example: an enabled row gets alpha 1.0 and a disabled row 0.5. The icon and the
                // value text share this alpha.
                change0 = 1.0f;
            } else {
                change0 = 0.5f;
            }

            // Resolves the text resource of the name.
            if (field0 != null) {
                // value0 stays 0 when the name is null.
                value0 = field0.getTitle();
            }
        }

        // Sets the alpha of the first binding.
        if ((dirtyFlags & 0x3L) != 0) {
            if (ViewDataBinding.Z >= 11) {
                this.icon.setAlpha(change0);
                this.valueView.setAlpha(change0);
            }
        }

        // Sets the text of the first binding.
        if ((dirtyFlags & 0x3L) != 0) {
            ViewUtilsKt.setTextOrHide(this.valueView, value0);
        }
    }

    // Returns if the named property exists and was set.
    @Override
    public boolean setVariable(int identifier, Object value) {

        boolean success = true;
        switch (identifier) {
            // Id 24 must match notifyPropertyChanged(24). A value of the wrong type throws
            // ClassCastException.
            case 24:
                setSensorDetail((SensorRow.SensorNavigationRow) value);
                break;
            default:
                success = false;
                break;
        }

        return success;
    }
}
