/*
 * Binds a node row: the node's hardware details give its image and name, and a tap on the root
 * layout hands the current node to the item callback. In dirtyFlags, bit 0x1 marks a new node, 0x2
 * a new callback and 0x4 the first bind set by the constructor. b() redraws image and name when
 * 0x1 or 0x4 is set, and attaches the click listener when 0x4 is set. Changing the callback
 * updates no view, because onClick reads it at tap time.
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
import com.renbevia.hcl.commissioning.data.models.Device;
import com.renbevia.hcl.commissioning.data.models.DeviceDetail;
import com.renbevia.hcl.commissioning.data.models.Hardware;
import com.renbevia.hcl.commissioning.data.models.Icon;
import com.renbevia.hcl.commissioning.data.models.Node;
import com.renbevia.hcl.commissioning.view.BioluxTextView;

import app.ui.ViewUtilsKt;

public final class NodeItemBindingImpl extends NodeItemBinding implements ClickHandler.ClickCallback {
    /**
     * Gives layout ids for slots 3 and 4 of the bindings array. The constructor casts slot 0 as
     * the root, 1 as the image and 2 as the name.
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

    public NodeItemBindingImpl(DataBindingComponent databindingComponent, View view) {
        this(databindingComponent, view, ViewDataBinding.h(view, 5, sViewsWithIds));
    }

    // The views are mapped once and handed to the superclass constructor.
    private NodeItemBindingImpl(DataBindingComponent databindingComponent, View view, Object[] bindings) {
        super(view, (AppCompatImageView) bindings[1], (BioluxTextView) bindings[2], databindingComponent);
        final AppCompatImageView controlUnitButton = (AppCompatImageView) bindings[4];
        final AppCompatImageView connectStatus = (AppCompatImageView) bindings[3];

        this.image.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.name.setTag(null);

        this.n(view);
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
        // Variable id 5 stores the node inline and sets bit 0x1, while id 13 goes through
        // setCallback. Other ids return false, and a wrong type fails at the cast.
        if (5 == variableId) {
            this.node = (Node) variable;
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

    public final void setCallback(ImportBackupAdapter.ItemCallback callback) {
        this.callback = callback;

        synchronized (this) {
            this.dirtyFlags = this.dirtyFlags | 0x2;
        }

        this.notifyPropertyChanged(13);
        super.l();
    }

    @Override
    public final void onClick(int callbackId) {
        // Both fields are read when the tap happens. With no callback nothing happens, while a
        // null node is still handed to onItemClick.
        final ImportBackupAdapter.ItemCallback fnClickCallback = this.callback;
        final Node fNode = this.node;
        if (fnClickCallback != null) {
            fnClickCallback.onItemClick(fNode);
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

        // Node is assignable to Device, so name and icon come from Device's hardware and its
        // device details.
        final Device device = this.node;

        boolean hasNoName = false;

        String name = null;
        int icon = 0;

        if ((localDirtyFlags & 0x5) != 0) {
            Hardware hardware = (device != null) ? device.getHardware() : null;
            DeviceDetail details = (hardware != null) ? hardware.getDeviceDetails() : null;

            // A null node, hardware or details leaves name null and icon 0. A null icon name also
            // gives icon 0.
            if (details != null) {
                name = details.getName();
                Icon icn = details.getIconName();
                icon = (icn != null) ? icn.getDrawable() : 0;
            }

            hasNoName = name == null;
            localDirtyFlags |= hasNoName ? 0x10 : 0x8;
        }

        // A missing name shows the no_name string. For example, a node without hardware gets that
        // text and image resource 0.
        String deviceName = ((localDirtyFlags & 0x5) != 0)
                ? (hasNoName ? this.name.getResources().getString(R.string.no_name) : name)
                : null;

        if ((localDirtyFlags & 0x5) != 0) {
            ViewUtilsKt.setImageRes(this.image, icon);
            adapters.TextBindingAdapter.setText(this.name, deviceName);
        }

        // Bit 0x4 is set by the constructor and by none of the setters shown. The listener is
        // attached on the first bind and not again on node changes.
        if ((0x4 & localDirtyFlags) != 0) {
            this.rootLayout.setOnClickListener(this.clickListener);
        }
    }
}
