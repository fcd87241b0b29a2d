/*
 * Turns the presenter's scanning flag into view visibility and routes three click sources back to
 * the presenter and the navigation helpers. Changes arrive as bits in mDirtyFlags: from
 * setViewModel, from the registered presenter through j, or from the initial bind set in the
 * constructor. requestRebind later drains those bits in executeBindings. The three ClickHandler
 * fields carry ids 1 to 3; executeBindings attaches them to secondaryText, statusText and
 * footerText, and _internalCallbackOnClick switches on those ids.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.renbevia.hcl.commissioning.detecting.DetectingActivity;
import com.renbevia.hcl.commissioning.detecting.DetectingPresenter;
import com.renbevia.hcl.commissioning.scanner.QRScannerUseCase;
import com.renbevia.hcl.commissioning.view.BioluxTextView;

import adapters.TextBindingAdapter;
import callback.ClickHandler;
import app.common.CameraPermissions;
import app.common.NavigationHelper;
import androidx.core.app.ActivityCompat;
import app.ui.ViewUtilsKt;

public final class DetectingActivityBindingImpl extends DetectingActivityBinding implements ClickHandler.ClickCallback {

    public static final SparseIntArray VIEW_ID_MAP = new SparseIntArray();
    /**
     * Bit 0 means the presenter was set or sent a field-0 change, bit 1 a presenter field-4
     * change, and bit 2 the initial bind. Every read or write after construction happens under the
     * instance lock.
     */
    public long mDirtyFlags = -1L;
    public final BioluxTextView mboundView1;
    public final ClickHandler mCallback32;
    public final ClickHandler mCallback33;
    public final ClickHandler mCallback31;

    static {
        VIEW_ID_MAP.put(2131296795, 8);
    }

    public DetectingActivityBindingImpl(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.h(view, 9, VIEW_ID_MAP));
    }

    /**
     * Indexes in bindings follow the layout: 0 is the root ConstraintLayout, 6 is the unnamed text
     * view kept as mboundView1, and 8 is the success animation, located through VIEW_ID_MAP.
     */
    private DetectingActivityBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, (LottieAnimationView) bindings[3], (BioluxTextView) bindings[2],
                (BioluxTextView) bindings[1], (LottieAnimationView) bindings[8], (BioluxTextView) bindings[4],
                (BioluxTextView) bindings[7], (BioluxTextView) bindings[5]);
        loadingAnimation.setTag(null);
        primaryText.setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);
        mboundView1 = (BioluxTextView) bindings[6];
        mboundView1.setTag(null);
        secondaryText.setTag(null);
        statusText.setTag(null);
        actionText.setTag(null);
        footerText.setTag(null);
        setRootTag(view);
        mCallback32 = new ClickHandler(this, 2);
        mCallback33 = new ClickHandler(this, 3);
        mCallback31 = new ClickHandler(this, 1);
        // Only the initial-bind bit is set. The first executeBindings therefore both applies
        // visibility, because mask 7 includes bit 2, and attaches the click listeners.
        synchronized (this) {
            mDirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public final void setViewModel(DetectingPresenter viewModel) {
        // Registering the presenter in slot 0 makes its later property notifications reach j and
        // set dirty bits.
        updateRegistration(0, viewModel);
        mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(19);
        requestRebind();
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId) {
        // Source id 1 (secondaryText) starts a scan, 2 (statusText) opens the QR scanner or asks
        // for camera permission, and 3 (footerText) opens help. With no presenter set, every click
        // does nothing.
        if (sourceId != 1) {
            if (sourceId != 2) {
                if (sourceId == 3) {
                    DetectingPresenter presenter = mViewModel;
                    if (presenter != null) {
                        NavigationHelper.openHelp(presenter.getView().getActivity());
                    }
                }
            } else {
                DetectingPresenter presenter = mViewModel;
                if (presenter != null) {
                    DetectingPresenter.DetectingView host = presenter.getView();
                    if (CameraPermissions.INSTANCE.hasCameraPermission(host.getActivity())) {
                        NavigationHelper.openQrScanner(host.getActivity(), QRScannerUseCase.CREATE_NEW_ROOM, 0);
                    } else {
                        // This branch casts the presenter's view to DetectingActivity, so the view
                        // must be one.
                        DetectingActivity activity = (DetectingActivity) host;
                        if (CameraPermissions.INSTANCE.shouldShowRationale(activity)) {
                            CameraPermissions.INSTANCE.requestCameraPermission(activity);
                        } else {
                            CameraPermissions.INSTANCE.setRequestCode(1);
                            ActivityCompat.requestPermissions(activity, CameraPermissions.INSTANCE.getPermissions(), 1);
                        }
                    }
                }
            }
        } else {
            DetectingPresenter presenter = mViewModel;
            if (presenter != null) {
                presenter.startScan(true);
            }
        }
    }

    @Override
    public final void executeBindings() {
        long flags;
        synchronized (this) {
            flags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        DetectingPresenter presenter = mViewModel;
        boolean detecting = false;
        // Any of the three dirty bits re-reads the scanning state. For example, after setViewModel
        // flags is 1 and 7 & 1 is non-zero, so getScanning() is called. A null presenter counts as
        // not scanning, which makes notDetecting true.
        long presenterFlags = 7L & flags;
        boolean notDetecting;
        if (presenterFlags != 0L) {
            if (presenter != null) {
                detecting = presenter.getScanning();
            }
            notDetecting = !detecting;
        } else {
            notDetecting = false;
        }
        // loadingAnimation, primaryText, mboundView1 and actionText follow detecting, while
        // secondaryText and footerText follow its negation. The two groups therefore always
        // receive opposite flags.
        if (presenterFlags != 0L) {
            ViewUtilsKt.bindVisibility(loadingAnimation, detecting);
            ViewUtilsKt.bindVisibility(primaryText, detecting);
            mboundView1.setVisibility(ViewUtilsKt.visibilityOf(detecting));
            ViewUtilsKt.bindVisibility(secondaryText, notDetecting);
            actionText.setVisibility(ViewUtilsKt.visibilityOf(detecting));
            ViewUtilsKt.bindVisibility(footerText, notDetecting);
        }
        // listeners and the version label are bound only once
        if ((flags & 4L) != 0L) {
            secondaryText.setOnClickListener(mCallback31);
            statusText.setOnClickListener(mCallback32);
            TextBindingAdapter.setText(actionText, "2.1.0 (71)");
            footerText.setOnClickListener(mCallback33);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        // Reports only this binding's own dirty bits. Any non-zero value, including the initial 4,
        // counts as pending.
        synchronized (this) {
            if (mDirtyFlags == 0L) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final boolean j(int localFieldId, int fieldId, Object object) {
        boolean changed = false;
        if (localFieldId != 0) {
            return false;
        }
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 1L;
            }
        } else {
            if (fieldId != 4) {
                return changed;
            }
            synchronized (this) {
                mDirtyFlags |= 2L;
            }
        }
        return true;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        boolean handled;
        // Id 19 is the same id setViewModel reports through notifyPropertyChanged. Other ids
        // return false without side effects.
        if (19 == variableId) {
            setViewModel((DetectingPresenter) variable);
            handled = true;
        } else {
            handled = false;
        }
        return handled;
    }
}
