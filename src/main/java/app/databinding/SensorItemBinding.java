/*
 * Binds one sensor row of the room details list from a RoomDetailsListItem.SensorItem, using the
 * same dirty-bit scheme as the luminaire row. setViewModel raises bit 0x1, the constructor raises
 * 0x2, and b() snapshots and clears them under the lock before updating the views. Beyond the
 * luminaire's fields, it reads the sensor's nullable occupancy flag. That flag selects one of two
 * occupancy images and suppresses the check-mark animation whenever it is non-null. Clicks on the
 * root layout reach onClick through the ClickHandler and pass the sensor to the item's listener.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.renbevia.hcl.commissioning.data.models.DeviceDetail;
import com.renbevia.hcl.commissioning.data.models.Hardware;
import com.renbevia.hcl.commissioning.data.models.Icon;
import com.renbevia.hcl.commissioning.data.models.NodeStatus;
import com.renbevia.hcl.commissioning.data.models.Sensor;
import com.renbevia.hcl.commissioning.room.details.RoomDetailsListItem;
import com.renbevia.hcl.commissioning.room.details.RoomDetailsRegularRoomAdapter;
import com.renbevia.hcl.commissioning.view.BioluxTextView;
import com.renbevia.hcl.commissioning.view.indicator.JoiningIndicator;

import adapters.TextBindingAdapter;
import callback.ClickHandler;
import app.ui.ViewUtilsKt;

public final class SensorItemBinding extends RoomItemBindingBase implements ClickHandler.ClickCallback  {

    /**
     * Values 9 and 10 lie past slots 0 to 8, which the private constructor casts into the root and
     * the eight view fields.
     */
    public static final SparseIntArray SPARSE_VIEW_IDS = new SparseIntArray();

    /**
     * 0x1 marks a new view model and 0x2 a pending click listener. The constructor replaces the -1
     * start value with 0x2.
     */
    public long mDirtyFlags = -1L;
    public final ConstraintLayout mboundView0;
    public final ClickHandler mClickListener;

    static {
        SPARSE_VIEW_IDS.put(2131296908, 9);
        SPARSE_VIEW_IDS.put(2131296748, 10);
    }

    public SensorItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.h(root, 11, SPARSE_VIEW_IDS));
    }

    private SensorItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slot order differs from the parameter order: slot 6 becomes errorIcon, 1 iconView, 5
        // joiningIndicator, 3 nameText, 7 occupiedIcon, 2 sequenceText, 4 animationView and 8
        // occupiedBadge.
        super(bindingComponent, root,
                (AppCompatImageView) bindings[6],
                (AppCompatImageView) bindings[1],
                (JoiningIndicator) bindings[5],
                (BioluxTextView) bindings[3],
                (AppCompatImageView) bindings[7],
                (BioluxTextView) bindings[2],
                (LottieAnimationView) bindings[4],
                (AppCompatImageView) bindings[8]);
        this.errorIcon.setTag(null);
        this.iconView.setTag(null);
        this.joiningIndicator.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.nameText.setTag(null);
        this.occupiedIcon.setTag(null);
        this.sequenceText.setTag(null);
        this.animationView.setTag(null);
        this.occupiedBadge.setTag(null);
        n(root);
        mClickListener = new ClickHandler(this, 1);
        // rebind dirty flags
        synchronized (this) {
            // The first pass therefore binds the views from the view model held at that point and
            // attaches the click listener.
            mDirtyFlags = 0x2L;
        }
        l();
    }

    @Override
    public final void setViewModel(@Nullable RoomDetailsListItem.SensorItem viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            // ORed under the lock, so a concurrent b() pass cannot drop it.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(18);
        l();
    }

    @Override
    public final void onClick(int sourceId) {
        // The view model is read when the click happens; with no view model or no listener, the
        // click is dropped.
        RoomDetailsListItem.SensorItem viewModel = this.viewModel;
        if (viewModel != null) {
            RoomDetailsRegularRoomAdapter.ItemListener viewModelListener = viewModel.listener;
            if (viewModelListener != null) {
                viewModelListener.onDeviceClicked(viewModel.sensor);
            }
        }
    }

    @Override
    public final void b() {
        // Starts true and is cleared unless the status asks for the check mark and occupancy is
        // null. It ends up as the animation view's visibility.
        boolean showCheck = true;
        boolean visible = false;
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        RoomDetailsListItem.SensorItem viewModel = this.viewModel;
        // Bit 0x1 or bit 0x2 causes the sensor to be re-read; each null link falls back to null,
        // false or 0.
        long itemDirtyFlags = dirtyFlags & 3L;
        Boolean occupied;
        int showCheckMark;
        boolean showErrorIcon;
        boolean showJoiningIndicator;
        int hasOccupancy;
        String sequenceLabel;
        String deviceName;
        int iconRes;
        int nameMissing;
        int checkMarkState;

        if (itemDirtyFlags != 0L) {
            Sensor sensor;
            if (viewModel != null) {
                sensor = viewModel.sensor;
            } else {
                sensor = null;
            }
            NodeStatus status;
            Hardware hardware;
            int sequenceNumber;
            if (sensor != null) {
                status = sensor.getStatus();
                // Kept boxed so that null can be told apart from false, because the visibility
                // rules below depend on that difference.
                occupied = sensor.isOccupied();
                hardware = sensor.getHardware();
                sequenceNumber = sensor.getSequenceNumber();
            } else {
                sequenceNumber = 0;
                status = null;
                occupied = null;
                hardware = null;
            }
            if (status != null) {
                showCheckMark = status.showCheckMark() ? 1 : 0;
                showErrorIcon = status.showErrorIcon();
                showJoiningIndicator = status.showJoiningIndicator();
            } else {
                showJoiningIndicator = false;
                showCheckMark = 0;
                showErrorIcon = false;
            }
            if (itemDirtyFlags != 0L) {
                // Bit 8, part of 136, is set only when the status asks for the check mark. It is
                // read again below when the animation's visibility is decided.
                dirtyFlags |= showCheckMark != 0 ? 136L : 68L;
            }
            if (occupied != null) {
                hasOccupancy = 1;
            } else {
                hasOccupancy = 0;
            }
            sequenceLabel = String.format(this.sequenceText.getResources().getString(2131952123), Integer.valueOf(sequenceNumber));
            if ((dirtyFlags & 3L) != 0L) {
                // 2560 includes bit 0x800, which is set only for non-null occupancy and enables
                // the notOccupied calculation.
                dirtyFlags |= hasOccupancy != 0 ? 2560L : 1280L;
            }
            DeviceDetail deviceDetails;
            if (hardware != null) {
                deviceDetails = hardware.getDeviceDetails();
            } else {
                deviceDetails = null;
            }
            Icon iconName;
            if (deviceDetails != null) {
                iconName = deviceDetails.getIconName();
                deviceName = deviceDetails.getName();
            } else {
                deviceName = null;
                iconName = null;
            }
            iconRes = iconName != null ? iconName.getDrawable() : 0;
            if (deviceName == null) {
                nameMissing = 1;
            } else {
                nameMissing = 0;
            }
            if ((dirtyFlags & 3L) != 0L) {
                dirtyFlags |= nameMissing != 0 ? 32L : 16L;
            }
            checkMarkState = showCheckMark;
        } else {
            sequenceLabel = null;
            deviceName = null;
            iconRes = 0;
            showJoiningIndicator = false;
            occupied = null;
            nameMissing = 0;
            hasOccupancy = 0;
            checkMarkState = 0;
            showCheckMark = 0;
            showErrorIcon = false;
        }
        // Example: occupied false gives hasOccupancy 1, sets bit 0x800 and makes notOccupied true.
        // Occupied null leaves 0x800 clear, so notOccupied is false.
        boolean notOccupied = (dirtyFlags & 0x800L) != 0L ? !(occupied == null ? false : occupied.booleanValue()) : false;
        long bindDirtyFlags = 3L & dirtyFlags;
        String displayName;
        boolean occupiedVisible;
        if (bindDirtyFlags != 0L) {
            // devices without a name get the fallback string
            displayName = nameMissing != 0 ? this.nameText.getResources().getString(2131952121) : deviceName;
            // The unboxing cannot meet null here, because hasOccupancy is 1 only when occupied is
            // non-null.
            occupiedVisible = hasOccupancy != 0 ? occupied.booleanValue() : false;
        } else {
            occupiedVisible = false;
            displayName = null;
        }
        // the check mark animation is only shown for sensors without occupancy state
        if ((8L & dirtyFlags) == 0L || occupied != null) {
            showCheck = false;
        }
        boolean notOccupiedVisible;
        if (bindDirtyFlags != 0L) {
            if (showCheckMark == 0) {
                showCheck = false;
            }
            if (hasOccupancy != 0) {
                visible = notOccupied;
            }
            // The same local is reused: it first carries notOccupied into notOccupiedVisible, then
            // takes the final check-mark visibility.
            notOccupiedVisible = visible;
            visible = showCheck;
        } else {
            notOccupiedVisible = false;
        }
        if (bindDirtyFlags != 0L) {
            this.errorIcon.setVisibility(ViewUtilsKt.toVisibility(showErrorIcon));
            ViewUtilsKt.setImageRes(this.iconView, iconRes);
            ViewUtilsKt.setJoiningVisible(this.joiningIndicator, showJoiningIndicator);
            TextBindingAdapter.setText(this.nameText, displayName);
            // Occupancy true passes true for occupiedIcon and false for occupiedBadge, false
            // reverses them, and null passes false to both.
            this.occupiedIcon.setVisibility(ViewUtilsKt.toVisibility(occupiedVisible));
            TextBindingAdapter.setText(this.sequenceText, sequenceLabel);
            this.animationView.setVisibility(ViewUtilsKt.toVisibility(visible));
            // checkMarkState is the raw status flag, passed even when occupancy has turned the
            // animation's visibility off.
            ViewUtilsKt.setCheckMarkPlaying(this.animationView, checkMarkState);
            this.occupiedBadge.setVisibility(ViewUtilsKt.toVisibility(notOccupiedVisible));
        }
        // Only the constructor's bit 0x2 reaches here, so the listener is attached once.
        if ((dirtyFlags & 0x2L) != 0L) {
            this.mboundView0.setOnClickListener(this.mClickListener);
        }
    }

    @Override
    public final boolean e() {
        synchronized (this) {
            // True whenever any dirty bit is pending.
            if (mDirtyFlags == 0L) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final boolean j(int localFieldId, int fieldId, Object object) {
        // With no locally observed fields, every change notification is declined.
        return false;
    }

    @Override
    public final boolean o(int variableId, Object variable) {
        boolean variableSet;
        // Accepts only id 18, matching notifyPropertyChanged in setViewModel; other ids are
        // refused and the view model stays as it was.
        if (18 == variableId) {
            setViewModel((RoomDetailsListItem.SensorItem) variable);
            variableSet = true;
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
