/*
 * Binds a sensor information row to an icon, a name label and a value label. Its abstract parent
 * holds only the variable, so this class casts and keeps the three views itself, taken from slots
 * 1 to 3. setSensorItem sets bit 0x1 and notifies id 11. b() clears the bits, derives the icon
 * name, title and value from sensorItem and its name, and then writes all three views in one pass.
 */
package app.databinding;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import adapters.TextBindingAdapter;
import app.ui.ViewUtilsKt;
import app.uimodel.SensorRow;
import com.renbevia.hcl.commissioning.data.uimodels.SensorUIAttributeName;
import com.renbevia.hcl.commissioning.view.BioluxTextView;

public final class SensorItemBindingImpl extends app.databinding.SensorItemBinding2 {

    public final AppCompatImageView icon;
    public final BioluxTextView nameView;
    public final BioluxTextView valueView;

    /**
     * 0x1 marks a new item and 0x2 the first bind; b() decides whether to write the views by
     * testing only these two bits.
     */
    public long androidDataBindingDirtyFlags = -1L;

    public SensorItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.h(root, 4, null));
    }

    // The views are looked up once and handed to this constructor.
    private SensorItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 as the local field count, in line with j() tracking no fields.
        super(bindingComponent, root, 0);
        ((LinearLayout) bindings[0]).setTag(null);
        this.icon = (AppCompatImageView) bindings[1];
        this.icon.setTag(null);
        this.nameView = (BioluxTextView) bindings[2];
        this.nameView.setTag(null);
        this.valueView = (BioluxTextView) bindings[3];
        this.valueView.setTag(null);
        n(root);
        synchronized (this) {
            androidDataBindingDirtyFlags = 0x2L;
        }
        l();
    }

    @Override
    public final boolean o(int variableId, Object variable) {
        boolean handled = false;
        // Id 11 is the sensorItem variable; other ids return false.
        if (11 == variableId) {
            setSensorItem((SensorRow.SensorInformationRow) variable);
            handled = true;
        }
        return handled;
    }

    @Override
    public final boolean j(int localFieldId, int fieldId, Object object) {
        return false;
    }

    @Override
    public final void b() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.androidDataBindingDirtyFlags;
            this.androidDataBindingDirtyFlags = 0;
        }

        String valueSensorItemNameIcon0 = null;
        String sensorItemValue = null;

        SensorRow.SensorInformationRow value = this.sensorItem;
        SensorUIAttributeName nameIcon0 = null;
        boolean nameIcon = false;
        int sensorItemNameTitle = 0;
        boolean nameIsEmptyNameIcon1 = false;
        boolean nameIconBoolean0V8NameIconValue8 = false;
        boolean nameBoolean0V4NameValue4 = false;

        if ((dirtyFlags & 0x3L) != 0) {
            if (value != null) {
                // read sensorItem.name
                nameIcon0 = value.name;
                // read sensorItem.value
                sensorItemValue = value.value;
            }

            if (nameIcon0 != null) {
                // read sensorItem.name.icon
                valueSensorItemNameIcon0 = nameIcon0.getIcon();
                // read sensorItem.name.title
                sensorItemNameTitle = nameIcon0.getTitle();
            }

            // read sensorItem.name != null
            nameIcon = nameIcon0 != null;

            if ((dirtyFlags & 0x3L) != 0) {
                if (nameIcon) {
                    dirtyFlags |= 0x8L;
                } else {
                    dirtyFlags |= 0x4L;
                }
            }

            // A null or empty icon name makes this true, so toVisibility below receives false for
            // the icon.
            nameIsEmptyNameIcon1 = TextUtils.isEmpty(valueSensorItemNameIcon0);
            nameIconBoolean0V8NameIconValue8 = !nameIsEmptyNameIcon1;
        }
        // The name is shown only for a sensor attribute without an icon.
        if ((dirtyFlags & 0x3L) != 0 && nameIcon) {
            // Trace: a non-null name with an empty icon gives nameIcon true and isEmpty true, so
            // the name flag becomes true; a null name leaves the flag false even though isEmpty is
            // also true then.
            nameBoolean0V4NameValue4 = nameIsEmptyNameIcon1;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // A null item or null name leaves the icon name null, the title 0 and the value null,
            // and these are passed on as they are.
            ViewUtilsKt.setImageByName(this.icon, valueSensorItemNameIcon0);
            this.icon.setVisibility(ViewUtilsKt.toVisibility(nameIconBoolean0V8NameIconValue8));
            ViewUtilsKt.setTextOrHide(this.nameView, sensorItemNameTitle);
            // This runs after the setTextOrHide call, so the visibility computed above is the last
            // one applied to nameView.
            this.nameView.setVisibility(ViewUtilsKt.toVisibility(nameBoolean0V4NameValue4));
            TextBindingAdapter.setText(this.valueView, sensorItemValue);
        }
    }

    @Override
    public final boolean e() {
        synchronized (this) {
            if (androidDataBindingDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void setSensorItem(SensorRow.SensorInformationRow sensorItem) {
        this.sensorItem = sensorItem;
        synchronized (this) {
            // Set under the lock that b() uses, so a change made during a pass is not lost.
            this.androidDataBindingDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(11);
        l();
    }

}
