/*
 * Binds a control unit row: the unit's hardware details give its icon and name, and a tap on the
 * root layout hands the current unit to the item callback. In dirtyFlags, bit 0x1 marks a new
 * unit, 0x2 a new callback and 0x4 the first bind set by the constructor. b() redraws icon and
 * name when 0x1 or 0x4 is set, and attaches the click listener when 0x4 is set. A new callback
 * therefore updates no view, because onClick reads it at tap time.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import callback.ClickHandler;

import com.renbevia.hcl.commissioning.R;
import com.renbevia.hcl.commissioning.backup.ImportBackupAdapter;
import com.renbevia.hcl.commissioning.data.models.ControlUnit;
import com.renbevia.hcl.commissioning.data.models.Device;
import com.renbevia.hcl.commissioning.data.models.DeviceDetail;
import com.renbevia.hcl.commissioning.data.models.Hardware;
import com.renbevia.hcl.commissioning.data.models.Icon;
import com.renbevia.hcl.commissioning.view.BioluxTextView;

import app.ui.ViewUtilsKt;

public final class ControlUnitItemBindingImpl extends ControlUnitItemBinding implements ClickHandler.ClickCallback {

    /**
     * Gives layout ids for slots 3 and 4 of the bindings array. The constructor casts slot 0 as
     * the root, 1 as the icon and 2 as the name.
     */
    public static final SparseIntArray sViewsWithIds;

    public final ClickHandler clickListener;

    public long dirtyFlags = -1L;

    public final ConstraintLayout rootLayout;

    static {
        sViewsWithIds = new SparseIntArray();

        sViewsWithIds.put(R.id.connect_status, 3);
        sViewsWithIds.put(R.id.group_or_controlUnit_button, 4);
    }


    public ControlUnitItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.h(root, 5, sViewsWithIds));
    }

    // The views are mapped once and handed to the superclass constructor.
    private ControlUnitItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(root, (AppCompatImageView) bindings[1], (BioluxTextView) bindings[2], bindingComponent);
        final AppCompatImageView controlUnitButton = (AppCompatImageView) bindings[4];
        final AppCompatImageView connectStatus = (AppCompatImageView) bindings[3];

        this.icon.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.name.setTag(null);

        this.n(root);
        // Callback id 1 is passed to ClickHandler. onClick does not read the id it receives.
        this.clickListener = new ClickHandler(this, 1);
        synchronized (this) {
            this.dirtyFlags = 4L;
        }
        this.l();
    }

    @Override
    public final boolean j(int localFieldId, int fieldId, Object obj) {
        return false;
    }

    @Override
    public final boolean o(int variableId, Object variable) {
        boolean variableSet = true;
        // Variable id 5 stores the unit inline and sets bit 0x1, while id 13 goes through
        // setCallback. Any other id returns false, and a wrong type fails at the cast.
        if (5 == variableId) {
            this.unit = (ControlUnit) variable;
            synchronized (this) {
                dirtyFlags = dirtyFlags | 0x1;
            }
            notifyPropertyChanged(5);
            l();
        } else if (13 == variableId) {
            this.setCallback((ImportBackupAdapter.ItemCallback) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public final void setCallback(ImportBackupAdapter.ItemCallback clickCallback) {
        this.clickCallback = clickCallback;

        synchronized (this) {
            this.dirtyFlags = this.dirtyFlags | 0x2;
        }

        this.notifyPropertyChanged(13);
        super.l();
    }

    @Override
    public final void onClick(int callbackId) {
        // Both fields are read at click time, so the latest callback and unit are used. With no
        // callback nothing happens, but a null unit is still passed on.
        final ImportBackupAdapter.ItemCallback fnClickCallback = this.clickCallback;
        final ControlUnit fControlUnit = this.unit;
        if (fnClickCallback != null) {
            fnClickCallback.onItemClick(fControlUnit);
        }
    }

    @Override
    public final boolean e() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public final void b() {
        long localDirtyFlags;
        synchronized (this) {
            localDirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        // ControlUnit is assignable to Device, so the lookup goes through Device's hardware and
        // then its device details.
        final Device device = this.unit;

        boolean hasNoName = false;
        String name = null;
        int icon = 0;

        if ((localDirtyFlags & 0x5) != 0) {
            Hardware hardware = (device != null) ? device.getHardware() : null;
            DeviceDetail details = (hardware != null) ? hardware.getDeviceDetails() : null;

            // A null unit, hardware or details leaves name null and icon 0. A null icon name also
            // gives icon 0.
            if (details != null) {
                name = details.getName();
                Icon icn = details.getIconName();
                icon = (icn != null) ? icn.getDrawable() : 0;
            }

            hasNoName = name == null;
            localDirtyFlags |= hasNoName ? 0x10 : 0x8;
        }

        // A null name falls back to the no_name string. For example, a unit without hardware shows
        // that text with icon 0.
        String deviceName = ((localDirtyFlags & 0x5) != 0)
                ? (hasNoName ? this.name.getResources().getString(R.string.no_name) : name)
                : null;

        if ((localDirtyFlags & 0x5) != 0) {
            ViewUtilsKt.setImageRes(this.icon, icon);
            adapters.TextBindingAdapter.setText(this.name, deviceName);
        }

        // Bit 0x4 comes from the constructor and from none of the setters shown. The listener is
        // therefore set on the first bind, not on every unit change.
        if ((0x4 & localDirtyFlags) != 0) {
            this.rootLayout.setOnClickListener(this.clickListener);
        }
    }
}
