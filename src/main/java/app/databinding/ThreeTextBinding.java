/*
 * Abstract base binding for a row of three text views, which a subclass fills from a
 * RoomTimetableItem.EntryInfo passed to setModel and held in mModel.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.uimodel.RoomTimetableItem;

import com.renbevia.hcl.commissioning.view.BioluxTextView;

public abstract class ThreeTextBinding extends ViewDataBinding {
    public static final int NONE;
    public RoomTimetableItem.EntryInfo mModel;
    public final BioluxTextView mFirstText;
    public final BioluxTextView mSecondText;
    public final BioluxTextView mThirdText;

    static {
        NONE = 0;
    }

    public abstract void setModel(RoomTimetableItem.EntryInfo entryInfo);

    public ThreeTextBinding(Object _bindingComponent, View _root, BioluxTextView firstText, BioluxTextView secondText, BioluxTextView thirdText) {
        // A local field count of 0 means the model is stored but not observed.
        super(_bindingComponent, _root, 0);
        this.mFirstText = firstText;
        this.mSecondText = secondText;
        this.mThirdText = thirdText;
    }
}
