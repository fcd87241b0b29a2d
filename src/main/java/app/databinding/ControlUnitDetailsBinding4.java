/*
 * Binds the control-unit settings layout: four image views get click handlers, and each click is
 * routed to a ControlUnitMoreMenuPresenter set through setControlUnitSettings or through
 * setVariable with id 19. Setting the presenter only marks bit 1 dirty and requests a rebind.
 * executeBindings attaches the listeners once, on the initial pass marked by bit 2, and never
 * reads the presenter. onClick reads the presenter field at click time, so a presenter set after
 * binding still takes effect, and a null presenter makes every click do nothing. The replacement
 * and show-unit paths also read the shared CommissioningController.controlUnit.
 */
package app.databinding;

import android.app.Activity;
import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.common.NavigationHelper;
import app.ui.base.CommissioningController;
import callback.ClickHandler;

import com.renbevia.hcl.commissioning.data.models.ControlUnit;
import com.renbevia.hcl.commissioning.details.controlunit.ControlUnitMoreMenuPresenter;
import com.renbevia.hcl.commissioning.logger.Logger;
import com.renbevia.hcl.commissioning.replace.CyviRiaActivity;
import com.renbevia.hcl.commissioning.view.BioluxTextView;

public final class ControlUnitDetailsBinding4 extends ControlUnitSettingsBinding implements ClickHandler.Listener {
    /**
     * Keys are view resource ids and values are the array slots, 5 to 10 here, that the private
     * constructor casts but does not keep.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Bit 1 means the presenter changed and bit 2 means the first binding is still due; the
     * constructor replaces the initial -1 with 2.
     */
    public long mDirtyFlags = -1;
    public final AppCompatImageView mboundView11;
    /**
     * The four handlers are built once in the constructor and reused on every binding pass.
     */
    public final ClickHandler mCallback11;
    public final ClickHandler mCallback12;
    public final ClickHandler mCallback13;
    public final ClickHandler mCallback14;

    static {
        sViewsWithIds.put(2131296986, 5);
        sViewsWithIds.put(2131296467, 6);
        sViewsWithIds.put(2131296582, 7);
        sViewsWithIds.put(2131296798, 8);
        sViewsWithIds.put(2131296551, 9);
        sViewsWithIds.put(2131296743, 10);
    }

    public ControlUnitDetailsBinding4(DataBindingComponent dataBindingComponent, View root) {
        // A slot count of 11 covers indices 0 to 10, which the private constructor reads.
        this(dataBindingComponent, root, ViewDataBinding.h(root, 11, sViewsWithIds));
    }

    private ControlUnitDetailsBinding4(DataBindingComponent dataBindingComponent, View root, Object[] objects) {
        // Slots 6, 3, 4 and 2 go to the superclass constructor; a view of the wrong type in any
        // slot throws ClassCastException here.
        super(dataBindingComponent, root, (BioluxTextView) objects[6], (AppCompatImageView) objects[3], (AppCompatImageView) objects[4], (AppCompatImageView) objects[2]);
        // The remaining views are not kept; only their types are checked
        BioluxTextView firstText = (BioluxTextView) objects[9];
        Guideline guideline = (Guideline) objects[7];
        BioluxTextView secondText = (BioluxTextView) objects[10];
        BioluxTextView thirdText = (BioluxTextView) objects[8];
        ConstraintLayout container = (ConstraintLayout) objects[5];
        this.icon.setTag(null);
        ((ConstraintLayout) objects[0]).setTag(null);
        this.mboundView11 = (AppCompatImageView) objects[1];
        this.mboundView11.setTag(null);
        this.icon2.setTag(null);
        this.icon3.setTag(null);
        setRootTag(root);
        // The second argument is the id that onClick switches on: icon gets 3 (editor), icon2 gets
        // 4 (show unit), icon3 gets 2 (replacement) and mboundView11 gets 1 (finish screen).
        this.mCallback11 = new ClickHandler(this, 3);
        this.mCallback12 = new ClickHandler(this, 4);
        this.mCallback13 = new ClickHandler(this, 2);
        this.mCallback14 = new ClickHandler(this, 1);
        synchronized (this) {
            // Marks only the initial-pass bit, so the first executeBindings attaches the click
            // listeners even if no presenter is ever set.
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Id 19 is the only variable this binding takes; any other id is left unset and reported
        // with false, and a value of another type throws ClassCastException.
        if (19 == variableId) {
            setControlUnitSettings((ControlUnitMoreMenuPresenter) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public final void setControlUnitSettings(ControlUnitMoreMenuPresenter ControlUnitSettings) {
        // A null presenter is stored as given; after that every click is ignored.
        this.controlUnitSettings = ControlUnitSettings;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        // Notifies observers of id 19 and then schedules executeBindings; bit 1 stays set until
        // that pass clears it, so hasPendingBindings reports true in the meantime.
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    public final boolean j(int localFieldId, int fieldId, Object object) {
        return false;
    }

    @Override
    public final void executeBindings() {
        // Copies and clears the flags under the lock, so a setter that runs concurrently marks a
        // fresh bit for the next pass instead of losing it.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // Only the initial pass attaches listeners. Passes caused by bit 1 do nothing here,
        // because the handlers read the presenter when clicked.
        if ((dirtyFlags & 2) != 0) {
            this.icon.setOnClickListener(this.mCallback11);
            this.icon2.setOnClickListener(this.mCallback12);
            this.icon3.setOnClickListener(this.mCallback13);
            this.mboundView11.setOnClickListener(this.mCallback14);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public final void onClick(int sourceId) {
        ControlUnitMoreMenuPresenter controlUnitMoreMenuPresenter;
        ControlUnitMoreMenuPresenter.ControlUnitMoreMenuView controlUnitMoreMenuView;
        // Each case rereads controlUnitSettings and returns without effect when it is null.
        switch (sourceId) {
            case 1:
                controlUnitMoreMenuPresenter = this.controlUnitSettings;
                if (controlUnitMoreMenuPresenter != null) {
                    // Id 1, from mboundView11, asks the presenter's view to finish the screen.
                    controlUnitMoreMenuPresenter.view.finishScreen();
                    return;
                }
                return;
            case 2:
                controlUnitMoreMenuPresenter = this.controlUnitSettings;
                if (controlUnitMoreMenuPresenter != null) {
                    controlUnitMoreMenuView = controlUnitMoreMenuPresenter.view;
                    // The replacement flow is skipped while the view reports isAttached.
                    if (controlUnitMoreMenuView.isAttached()) {
                        return;
                    }
                    Activity activity = controlUnitMoreMenuView.getActivity();
                    // Both an activity and a current control unit are needed; if either is missing
                    // the click is dropped with no log.
                    if (activity != null && CommissioningController.controlUnit != null) {
                        // The presenter is prepared before CyviRiaActivity is started, so that
                        // step runs even if the activity start fails afterwards.
                        controlUnitMoreMenuPresenter.prepareReplacement();
                        NavigationHelper.startActivity(activity, CyviRiaActivity.class, false, true);
                    }
                    return;
                }
                return;
            case 3:
                controlUnitMoreMenuPresenter = this.controlUnitSettings;
                if (controlUnitMoreMenuPresenter != null) {
                    controlUnitMoreMenuView = controlUnitMoreMenuPresenter.view;
                    // The editor opens only when the view is not attached, the same gate that case
                    // 2 applies.
                    if (!controlUnitMoreMenuView.isAttached()) {
                        controlUnitMoreMenuView.openEditor();
                    }
                    return;
                }
                return;
            case 4:
                controlUnitMoreMenuPresenter = this.controlUnitSettings;
                if (controlUnitMoreMenuPresenter != null) {
                    controlUnitMoreMenuView = controlUnitMoreMenuPresenter.view;
                    // This path checks isBusy, not isAttached.
                    if (controlUnitMoreMenuView.isBusy()) {
                        return;
                    }
                    // The control unit is read from the shared CommissioningController at click
                    // time, not from the presenter.
                    ControlUnit it = CommissioningController.controlUnit;
                    if (it != null) {
                        controlUnitMoreMenuView.showControlUnit(it);
                        return;
                    } else {
                        // With no control unit the click is only logged as an error, and no
                        // navigation happens.
                        Logger.log(Logger.LogType.ERROR, "Control unit not found when try to navigate to controlUnitSettings screen", null, 12);
                        return;
                    }
                }
                return;
            default:
                return;
        }
    }
}
