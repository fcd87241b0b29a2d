/*
 * Keeps a luminaire row of the room details list in step with its
 * RoomDetailsListItem.LuminaireItem. setRoomDetails stores the item and raises bit 0x1 of
 * mDirtyFlags, and the constructor raises bit 0x2. b() takes and clears those bits under the
 * object lock, then pushes the status icons, device name, icon, sequence label and check-mark
 * animation onto the views. A click on the root layout reaches onClick through the ClickHandler,
 * which passes the item's luminaire to the item's listener. After construction, only
 * setRoomDetails and o() raise dirty bits in this class, because j() marks nothing dirty.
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
import com.renbevia.hcl.commissioning.data.models.Luminaire;
import com.renbevia.hcl.commissioning.data.models.NodeStatus;
import com.renbevia.hcl.commissioning.room.details.RoomDetailsListItem;
import com.renbevia.hcl.commissioning.room.details.RoomDetailsRegularRoomAdapter;
import com.renbevia.hcl.commissioning.view.BioluxTextView;
import com.renbevia.hcl.commissioning.view.indicator.JoiningIndicator;

import adapters.TextBindingAdapter;
import callback.ClickHandler;
import app.ui.ViewUtilsKt;

public final class LuminaireItemBinding extends RoomDetailsBaseBinding implements ClickHandler.ClickCallback  {

    /**
     * Values 7 and 8 lie past slots 0 to 6, which are the slots the private constructor casts into
     * view fields.
     */
    public static final SparseIntArray SPARSE_VIEW_IDS = new SparseIntArray();

    /**
     * Bit 0x1 means the item changed, and bit 0x2 means the click listener still has to be
     * attached. The constructor replaces the -1 start value with 0x2 before the first bind, and
     * every read and write in this class happens under synchronized(this).
     */
    public long mDirtyFlags = -1L;
    public final ConstraintLayout mboundView0;
    /**
     * Created once, with this binding as callback and source id 1. onClick ignores the id, so any
     * click it reports goes to the current item's listener.
     */
    public final ClickHandler mClickListener;

    static {
        SPARSE_VIEW_IDS.put(2131296908, 7);
        SPARSE_VIEW_IDS.put(2131296748, 8);
    }

    public LuminaireItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.h(root, 9, SPARSE_VIEW_IDS));
    }

    private LuminaireItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root,
                (AppCompatImageView) bindings[6],
                (AppCompatImageView) bindings[1],
                (JoiningIndicator) bindings[5],
                (BioluxTextView) bindings[3],
                (BioluxTextView) bindings[2],
                (LottieAnimationView) bindings[4]);
        this.imageView.setTag(null);
        this.imageView2.setTag(null);
        this.joiningIndicator.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.nameView.setTag(null);
        this.descriptionView.setTag(null);
        this.animationView.setTag(null);
        n(root);
        // Built before the first bind, because b() attaches this listener to the root when bit 0x2
        // is set.
        mClickListener = new ClickHandler(this, 1);
        // rebind dirty flags
        synchronized (this) {
            // Bit 0x2 falls inside the 3L mask, so the first pass also binds the views from the
            // item held at that point. For a null item that means no error icon, no joining
            // indicator, no check mark, a label with sequence number 0 and the fallback name.
            mDirtyFlags = 0x2L;
        }
        l();
    }

    @Override
    public final void setRoomDetails(@Nullable RoomDetailsListItem.LuminaireItem roomDetails) {
        this.roomDetails = roomDetails;
        synchronized(this) {
            // The bit is ORed in under the lock, so a b() pass on another thread either sees it or
            // leaves it for the next pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(18);
        l();
    }

    @Override
    public final void onClick(int sourceId) {
        // The item is read when the click happens, so a click after setRoomDetails(null), or on an
        // item without a listener, does nothing.
        RoomDetailsListItem.LuminaireItem roomDetails = this.roomDetails;
        if (roomDetails != null) {
            RoomDetailsRegularRoomAdapter.ItemListener roomDetailsListener = roomDetails.listener;
            if (roomDetailsListener != null) {
                roomDetailsListener.onDeviceClicked(roomDetails.luminaire);
            }
        }
    }

    @Override
    public final void b() {
        // Starts at 1 (name missing) and drops to 0 only when a non-null device name is found.
        int nameMissing = 1;
        int useFallbackName = 0;
        long dirtyFlags;
        synchronized(this) {
            // Snapshot and clear under the lock; bits raised after this point stay in mDirtyFlags
            // for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        RoomDetailsListItem.LuminaireItem roomDetails = this.roomDetails;
        // Bit 0x1 or bit 0x2 causes the item fields to be re-read. With neither set, every value
        // below keeps its empty default and no view is touched.
        long itemDirtyFlags = dirtyFlags & 3L;
        int showCheckMark;
        boolean showErrorIcon;
        boolean showJoiningIndicator;
        String sequenceLabel;
        String deviceName;
        int iconRes;
        int checkMarkState;

        if (itemDirtyFlags != 0L) {
            // Each step falls back to null, false or 0 when its parent object is null, so a null
            // item, luminaire, status, hardware or device detail still yields a full set of
            // values.
            Luminaire luminaire;
            if (roomDetails != null) {
                luminaire = roomDetails.luminaire;
            } else {
                luminaire = null;
            }
            NodeStatus status;
            Hardware hardware;
            int sequenceNumber;
            if (luminaire != null) {
                status = luminaire.getStatus();
                hardware = luminaire.getHardware();
                sequenceNumber = luminaire.getSequenceNumber();
            } else {
                sequenceNumber = 0;
                status = null;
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
                dirtyFlags |= showCheckMark != 0 ? 32L : 16L;
            }
            DeviceDetail deviceDetails;
            if (hardware != null) {
                deviceDetails = hardware.getDeviceDetails();
            } else {
                deviceDetails = null;
            }
            // The description format string takes the sequence number, which is 0 when there is no
            // luminaire, so a label is produced even for a null item.
            sequenceLabel = String.format(this.descriptionView.getResources().getString(2131952123), Integer.valueOf(sequenceNumber));
            Icon iconName;
            if (deviceDetails != null) {
                iconName = deviceDetails.getIconName();
                deviceName = deviceDetails.getName();
            } else {
                deviceName = null;
                iconName = null;
            }
            // Falls back to 0 when the device details carry no icon name.
            iconRes = iconName != null ? iconName.getDrawable() : 0;
            if (deviceName != null) {
                nameMissing = 0;
            }
            if ((dirtyFlags & 3L) != 0L) {
                dirtyFlags |= nameMissing != 0 ? 8L : 4L;
            }
            useFallbackName = nameMissing;
            checkMarkState = showCheckMark;
        } else {
            checkMarkState = 0;
            sequenceLabel = null;
            showJoiningIndicator = false;
            deviceName = null;
            iconRes = 0;
            showCheckMark = 0;
            showErrorIcon = false;
        }
        // Equals itemDirtyFlags, because the ORs above only add bits higher than 0x3.
        long bindDirtyFlags = 3L & dirtyFlags;
        // devices without a name get the fallback string
        String displayName = bindDirtyFlags != 0L
                ? useFallbackName != 0 ? this.nameView.getResources().getString(2131952121) : deviceName
                : null;
        // Example: a status with showCheckMark true and showErrorIcon false passes true for the
        // animation view with checkMarkState 1, and false for the error image.
        if (bindDirtyFlags != 0L) {
            this.imageView.setVisibility(ViewUtilsKt.toVisibility(showErrorIcon));
            ViewUtilsKt.setImageRes(this.imageView2, iconRes);
            ViewUtilsKt.setJoiningVisible(this.joiningIndicator, showJoiningIndicator);
            TextBindingAdapter.setText(this.nameView, displayName);
            TextBindingAdapter.setText(this.descriptionView, sequenceLabel);
            this.animationView.setVisibility(ViewUtilsKt.toVisibility(showCheckMark != 0));
            ViewUtilsKt.setCheckMarkPlaying(this.animationView, checkMarkState);
        }
        // Only the constructor sets 0x2, so the root listener is attached in the first pass and
        // not again on later setRoomDetails calls.
        if ((dirtyFlags & 0x2L) != 0L) {
            this.mboundView0.setOnClickListener(this.mClickListener);
        }
    }

    @Override
    public final boolean e() {
        synchronized (this) {
            // Reports pending work when any dirty bit is set, including the constructor's 0x2
            // before the first pass.
            if (mDirtyFlags == 0L) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final boolean j(int localFieldId, int fieldId, Object object) {
        // No observable fields are tracked here, so every change notification is declined.
        return false;
    }

    @Override
    public final boolean o(int variableId, Object variable) {
        boolean variableSet;
        // Id 18 is the one setRoomDetails announces through notifyPropertyChanged. A value of
        // another type under that id throws ClassCastException at the cast, and other ids are
        // refused without storing anything.
        if (18 == variableId) {
            setRoomDetails((RoomDetailsListItem.LuminaireItem) variable);
            variableSet = true;
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
