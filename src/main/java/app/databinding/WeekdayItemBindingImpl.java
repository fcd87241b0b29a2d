/*
 * Binds a weekday row with a name text and a flag icon from a RoomTimetableItem.LanguageItem model
 * and a Language. The model's observable selected flag flips the icon vertically. Its highlighted
 * field sets a selection drawable as the root's foreground and controls the flag's visibility, and
 * its weekday is named in the chosen language. setModel raises bit 2, the language variable bit 4,
 * the constructor bit 8 and a selected change bit 1. executeBindings masks these bits so each view
 * updates only when one of its inputs changed.
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.os.Build.VERSION;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;

import adapters.TextBindingAdapter;
import com.renbevia.hcl.commissioning.R;
import com.renbevia.hcl.commissioning.data.models.Language;
import com.renbevia.hcl.commissioning.data.models.Weekday;
import com.renbevia.hcl.commissioning.view.BioluxTextView;
import app.uimodel.RoomTimetableItem;
import androidx.core.content.ContextCompat;
import app.ui.ViewUtilsKt;

public final class WeekdayItemBindingImpl extends LanguageItemBinding2  {

    /**
     * Bits: 1 selected changed, 2 model, 4 language, 8 initial bind. The pairs 16/32 and 64/128
     * record which branch selected and highlighted took.
     */
    public long mDirtyFlags = -1L;
    public final ConstraintLayout mRootLayout;

    public WeekdayItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The constructor reads only indexes 0 to 2 of the returned array.
        this(bindingComponent, root, h(root, 3, null));
    }

    // The layout's views are mapped once and shared by all assignments below.
    private WeekdayItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(root, (AppCompatImageView) bindings[2], (BioluxTextView) bindings[1], bindingComponent);
        mRootLayout = (ConstraintLayout) bindings[0];
        mRootLayout.setTag(null);
        mName.setTag(null);
        mFlag.setTag(null);
        setRootTag(root);
        synchronized(this) {
            mDirtyFlags = 8L;
        }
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
    public final boolean setVariable(int variableId, Object value) {
        switch (variableId) {
                case 10: {
                    setModel((RoomTimetableItem.LanguageItem) value);
                    return true;
                }
                case 12: {
                    // The language has no setter in this class and is stored directly, with the
                    // same dirty bit, notification and rebind steps a setter would take.
                    this.mLanguage = (Language) value;
                    synchronized(this) {
                        mDirtyFlags |= 4L;
                    }
                    notifyPropertyChanged(12);
                    requestRebind();
                    return true;
                }
        }
        return false;
    }

    @Override
    public final void setModel(RoomTimetableItem.LanguageItem model) {
        this.mModel = model;
        synchronized(this) {
            mDirtyFlags |= 2L;
        }
        notifyPropertyChanged(10);
        requestRebind();
    }

    @Override
    public final boolean j(int localFieldId, int fieldId, Object object) {
        switch (localFieldId) {
            case 0 :
                return onChangeModelSelected((ObservableBoolean) object, fieldId);
        }
        return false;
    }

    private boolean onChangeModelSelected(ObservableBoolean modelSelected, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long mDirtyFlags = 0;
        int flagScaleY = 0;
        String weekdayName = null;
        boolean highlighted = false;
        ObservableBoolean modelSelected = null;
        boolean selected = false;
        synchronized(this) {
            mDirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        RoomTimetableItem.LanguageItem model = this.mModel;
        Language language = this.mLanguage;
        Weekday weekday = null;
        Drawable foreground = null;
        // Mask 11 is selected, model and initial bind, so language changes leave the selected
        // state alone.
        if ((mDirtyFlags & 11L) != 0L) {
            if (model != null) {
                modelSelected = model.selected;
            }
            // Registered again on each such pass, so slot 0 follows whichever model is current.
            updateRegistration(0, modelSelected);
            if (modelSelected != null) {
                selected = modelSelected.get();
            }
            if ((mDirtyFlags & 11L) != 0L) {
                mDirtyFlags |= selected ? 32L : 16L;
            }
            // Example: selected true gives scale 1 and false gives -1, which draws the flag upside
            // down. A null model counts as not selected.
            flagScaleY = selected ? 1 : -1;
        }

        // Mask 14 is model, language and initial bind, because the name depends on both the
        // weekday and the language.
        if ((mDirtyFlags & 14L) != 0L) {
            if (model != null) {
                weekday = model.weekday;
            }
        }

        // Mask 10 is model and initial bind only, since highlighted is a plain field and is not
        // observed.
        if ((mDirtyFlags & 10L) != 0L) {
            if (model != null) {
                highlighted = model.highlighted;
            }
            if ((mDirtyFlags & 10L) != 0L) {
                mDirtyFlags |= highlighted ? 128L : 64L;
            }
            // When not highlighted, foreground stays null, which clears any earlier drawable.
            if (highlighted) {
                foreground = ContextCompat.getDrawable(mRootLayout.getContext(), R.drawable.icon_radio_selection_on);
            }
        }

        if ((mDirtyFlags & 14L) != 0L) {
            if (weekday != null) {
                // The language is passed to getName as it is, even when null.
                weekdayName = weekday.getName(language);
            }
        }

        if ((mDirtyFlags & 10L) != 0L) {
            // View.setForeground exists only from API 23, so older devices get no selection
            // drawable. The flag visibility below still follows highlighted.
            if (VERSION.SDK_INT >= 23) {
                mRootLayout.setForeground(foreground);
            }
            mFlag.setVisibility(ViewUtilsKt.toVisibility(highlighted));
        }
        if ((mDirtyFlags & 14L) != 0L) {
            TextBindingAdapter.setText(mName, weekdayName);
        }
        if ((mDirtyFlags & 11L) != 0L) {
            // setScaleY is an API 11 method, so the flip is applied only at that level or above.
            if (VERSION.SDK_INT >= 11) {
                mFlag.setScaleY(flagScaleY);
            }
        }
    }

}
