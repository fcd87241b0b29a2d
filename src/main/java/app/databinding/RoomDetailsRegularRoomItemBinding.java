/*
 * Binds a control unit row in the room details list: the unit's icon, its name, a commissioned
 * animation, an out-of-range text view, and click handling. setViewModel stores a ControlUnitItem
 * and sets bit 1 of mDirtyFlags, and the constructor sets bit 2. b() derives every view value from
 * the item in one pass and attaches listeners only on the bit-2 pass. onClick forwards container
 * and name-view clicks to the item's listener, telling the two handlers apart by the ids 1 and 3
 * they are built with.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import com.airbnb.lottie.LottieAnimationView;
import com.renbevia.hcl.commissioning.data.models.ControlUnit;
import com.renbevia.hcl.commissioning.data.models.ControlUnitStatus;
import com.renbevia.hcl.commissioning.data.models.DeviceDetail;
import com.renbevia.hcl.commissioning.data.models.Hardware;
import com.renbevia.hcl.commissioning.data.models.Icon;
import com.renbevia.hcl.commissioning.room.details.RoomDetailsListItem;
import com.renbevia.hcl.commissioning.room.details.RoomDetailsRegularRoomAdapter;
import com.renbevia.hcl.commissioning.view.BioluxTextView;

import adapters.TextBindingAdapter;
import callback.ClickHandler;
import callback.LongClickHandler;
import app.ui.ViewUtilsKt;

public final class RoomDetailsRegularRoomItemBinding extends BaseDeviceDetailBinding implements LongClickHandler.ClickCallback, ClickHandler.ClickCallback {

    public static final SparseIntArray VIEW_ID_INDEXES = new SparseIntArray();

    static {
        // Pairs one view id with slot 6 of the seven-slot bindings array; the constructor casts
        // slots 0 to 5.
        VIEW_ID_INDEXES.put(2131296748, 6);
    }

    public final BioluxTextView nameView;
    public final LongClickHandler longClickListener;
    /**
     * Built with id 1 and set on the container; onClick routes id 1 to onDeviceClicked.
     */
    public final ClickHandler clickListener;
    /**
     * Built with id 3 and set on nameView; onClick routes id 3 to onBackupRequested.
     */
    public final ClickHandler iconClickListener;

    public long mDirtyFlags = -1L;

    public RoomDetailsRegularRoomItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.h(root, 7, VIEW_ID_INDEXES));
    }

    // Receives the views looked up by h() so they can be handed to the base constructor.
    private RoomDetailsRegularRoomItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // By type, slots 1 to 4 go to the base as container, icon, name and animation. Slot 5 is
        // the extra text view held here as nameView.
        super(bindingComponent, root, (ConstraintLayout) bindings[1], (AppCompatImageView) bindings[2], (BioluxTextView) bindings[3], (LottieAnimationView) bindings[4]);
        this.mContainer.setTag(null);
        this.mIcon.setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);
        nameView = (BioluxTextView) bindings[5];
        this.nameView.setTag(null);
        this.mName.setTag(null);
        this.mAnimation.setTag(null);
        n(root);
        // listeners
        longClickListener = new LongClickHandler(this);
        // The ids given here are the ones onClick switches on, so changing one means changing its
        // case too.
        clickListener = new ClickHandler(this, 1);
        iconClickListener = new ClickHandler(this, 3);
        synchronized (this) {
            // Bit 2 marks the initial bind and is the only pass that attaches listeners, since
            // setViewModel sets only bit 1.
            mDirtyFlags = 2L;
        }
        l();
    }

    @Override
    public final boolean e() {
        synchronized (this) {
            if (mDirtyFlags == 0L) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final boolean j(int localFieldId, int fieldId, Object object) {
        return false;
    }

    @Override
    public final void setViewModel(RoomDetailsListItem.ControlUnitItem ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(18);
        l();
    }

    @Override
    public final boolean o(int variableId, Object variable) {
        boolean variableSet = true;
        if (18 == variableId) {
            setViewModel((RoomDetailsListItem.ControlUnitItem) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public final void b() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        final RoomDetailsListItem.ControlUnitItem ViewModel = mViewModel;
        String nameText = null;
        int nameMissing = 0;
        long viewModelFlags = dirtyFlags & 3L;
        boolean outOfRange;
        int commissioned;
        String name;
        int iconRes;
        float iconAlpha;
        int showAnimation;
        if (viewModelFlags != 0L) {
            ControlUnit controlUnit;
            boolean inRange;
            // A null item reads as out of range with no unit. It gives alpha 0.5, outOfRange true,
            // no animation, icon 0 and the fallback name.
            if (ViewModel != null) {
                controlUnit = ViewModel.controlUnit;
                inRange = ViewModel.inRangeAndConnected;
            } else {
                controlUnit = null;
                inRange = false;
            }
            if (viewModelFlags != 0L) {
                // Bits 4 to 128 only record in the local copy which branch each value took; the
                // writes below test only bits 1 and 2.
                dirtyFlags |= inRange ? 32L : 16L;
            }
            Hardware hardware;
            ControlUnitStatus status;
            if (controlUnit != null) {
                hardware = controlUnit.getHardware();
                status = controlUnit.getStatus();
            } else {
                status = null;
                hardware = null;
            }
            // Units that are not in range and connected are drawn half transparent.
            iconAlpha = inRange ? 1.0F : 0.5F;
            outOfRange = !inRange;
            DeviceDetail deviceDetails;
            if (hardware != null) {
                deviceDetails = hardware.getDeviceDetails();
            } else {
                deviceDetails = null;
            }
            // Only the COMMISSIONED status counts; any other status, or a null one, gives 0.
            if (status == ControlUnitStatus.COMMISSIONED) {
                commissioned = 1;
            } else {
                commissioned = 0;
            }
            if ((dirtyFlags & 3L) != 0L) {
                dirtyFlags |= commissioned != 0 ? 128L : 64L;
            }
            Icon iconName;
            if (deviceDetails != null) {
                iconName = deviceDetails.getIconName();
                name = deviceDetails.getName();
            } else {
                name = null;
                iconName = null;
            }
            // A missing icon gives resource 0, which is passed to setImageRes as is.
            iconRes = iconName != null ? iconName.getDrawable() : 0;
            if (name == null) {
                nameMissing = 1;
            }
            if ((dirtyFlags & 3L) != 0L) {
                dirtyFlags |= nameMissing != 0 ? 8L : 4L;
            }
            showAnimation = commissioned;
        } else {
            name = null;
            outOfRange = false;
            commissioned = 0;
            showAnimation = 0;
            // These values are never written, because bindFlags below is 0 whenever this branch
            // runs.
            iconAlpha = 0.0F;
            iconRes = 0;
        }
        long bindFlags = 3L & dirtyFlags;
        if (bindFlags != 0L) {
            // a unit without a name shows a fallback string resource
            nameText = nameMissing != 0 ? this.mName.getResources().getString(2131952121) : name;
        }
        // Listeners are attached once and read mViewModel at click time, so they act on whichever
        // item is bound when the click happens.
        if ((dirtyFlags & 2L) != 0L) {
            this.mContainer.setOnClickListener(clickListener);
            this.mContainer.setOnLongClickListener(longClickListener);
            this.nameView.setOnClickListener(iconClickListener);
        }
        if (bindFlags != 0L) {
            if (ViewDataBinding.Z >= 11) {
                this.mIcon.setAlpha(iconAlpha);
            }
            ViewUtilsKt.setImageRes(this.mIcon, iconRes);
            // nameView shows only when the unit is not in range and connected. A click on it goes
            // to onBackupRequested, which opens the hint on finding the devices.
            this.nameView.setVisibility(ViewUtilsKt.toVisibility(outOfRange));
            TextBindingAdapter.setText(this.mName, nameText);
            // The animation's visibility and its binding both come from the same commissioned
            // value, so both follow the unit's status together.
            this.mAnimation.setVisibility(ViewUtilsKt.toVisibility(showAnimation != 0));
            ViewUtilsKt.bindAnimation(this.mAnimation, commissioned);
        }
    }

    @Override
    public final void onClick(int id) {
        // 1: click on the container, 3: click on the name view
        switch(id) {
            // A container click passes the bound unit to onDeviceClicked; nothing happens if no
            // item or listener is set.
            case 1: {
                RoomDetailsListItem.ControlUnitItem viewModel = mViewModel;
                if (viewModel != null) {
                    RoomDetailsRegularRoomAdapter.ItemListener listener = viewModel.listener;
                    if (listener != null) {
                        listener.onDeviceClicked(viewModel.controlUnit);
                    }
                }
            }
            break;
            // A name-view click calls onBackupRequested with no argument; a missing item or
            // listener is ignored.
            case 3: {
                RoomDetailsListItem.ControlUnitItem viewModel = mViewModel;
                if (viewModel != null) {
                    RoomDetailsRegularRoomAdapter.ItemListener listener = viewModel.listener;
                    if (listener != null) {
                        listener.onBackupRequested();
                    }
                }
            }
            break;
        }
    }
}
