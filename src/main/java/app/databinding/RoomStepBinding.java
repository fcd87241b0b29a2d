/*
 * Binds a unit step row: a name line with the step label and a value line with a message built
 * from the unit info and the serial number. The two setters mark separate dirty bits.
 * executeBindings recomputes the step label only when unit info or the first pass is dirty, but it
 * rebuilds the message on any dirty bit, because the message depends on both inputs. The
 * visibility of the container and of the name line comes from whether their content is present.
 */
package app.databinding;

import android.text.TextUtils;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import adapters.TextBindingAdapter;
import app.ui.ViewUtilsKt;
import com.renbevia.hcl.commissioning.data.models.CyviRiaInformation;
import com.renbevia.hcl.commissioning.view.BioluxTextView;

/**
 * Inherits nameText, valueText, mUnitInfo and mSerialNumber from ReplaceUnitBinding; it registers
 * no observables, and its j always returns false.
 */
public final class RoomStepBinding extends ReplaceUnitBinding  {

    // bit 0: unit info, bit 1: serial number, bit 2: initial binding
    public long mDirtyFlags = -1;

    public final ConstraintLayout stepContainer;


    public RoomStepBinding(DataBindingComponent component, View view) {
        this(component, view, ViewDataBinding.h(view, 3, null));
    }

    /**
     * bindings[1] is nameText, bindings[2] valueText, and bindings[0] is the root, kept here as
     * stepContainer.
     */
    private RoomStepBinding(DataBindingComponent component, View view, Object[] bindings) {
        super(component, view, (BioluxTextView) bindings[1]
        , (BioluxTextView) bindings[2]
        );
        this.nameText.setTag(null);
        this.stepContainer = (ConstraintLayout) bindings[0];
        this.stepContainer.setTag(null);
        this.valueText.setTag(null);
        setRootTag(view);
        // Only bit 2 remains, which passes both the 0x5 and the 0x7 checks, so the first pass sets
        // every view.
        synchronized(this) {
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public final boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Id 11 carries unit info and id 22 the serial number; other ids return false.
        if (11 == variableId) {
            setUnitInfo((CyviRiaInformation) variable);
        }
        else if (22 == variableId) {
            setSerialNumber((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public final void setUnitInfo(CyviRiaInformation UnitInfo) {
        this.mUnitInfo = UnitInfo;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(11);
        requestRebind();
    }
    @Override
    public final void setSerialNumber(String SerialNumber) {
        this.mSerialNumber = SerialNumber;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(22);
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean j(int localFieldId, int fieldId, Object object) {
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        CyviRiaInformation unitInfo = mUnitInfo;
        String serialNumber = mSerialNumber;
        java.lang.String stepToShow = null;
        boolean showName = false;
        java.lang.String textToShow = null;
        boolean showText = false;

        if ((dirtyFlags & 0x7L) != 0) {
            // 0x5 covers unit info and the first pass; a serial-number-only change, 0x2, skips the
            // step label and leaves nameText untouched.
            if ((dirtyFlags & 0x5L) != 0) {
                int stepNumber = 0;
                if (unitInfo != null) {
                    // read unitInfo.step
                    stepToShow = unitInfo.getStep();
                    // read unitInfo.stepNumber
                    stepNumber = unitInfo.getStepNumber();
                }
                // Example: null unit info keeps stepNumber at 0, so showName is false.
                showName = stepNumber != 0;
            }
            if (unitInfo != null) {
                // read unitInfo.getMessage(getRoot().getContext(), serialNumber)
                textToShow = unitInfo.getMessage(getRoot().getContext(), serialNumber);
            }
            // TextUtils.isEmpty is true for null or "", so a null unitInfo or an empty message
            // gives showText false for the container.
            showText = !TextUtils.isEmpty(textToShow);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            TextBindingAdapter.setText(this.nameText, stepToShow);
            this.nameText.setVisibility(ViewUtilsKt.toVisibility(showName));
        }
        if ((dirtyFlags & 0x7L) != 0) {
            this.stepContainer.setVisibility(ViewUtilsKt.toVisibility(showText));
            TextBindingAdapter.setText(this.valueText, textToShow);
        }
    }
}
