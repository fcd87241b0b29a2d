/*
 * Abstract base binding for a language row: it holds a flag image and a name text, plus a Language
 * and a RoomTimetableItem.LanguageItem model that a subclass binds through setModel.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import app.uimodel.RoomTimetableItem;

import com.renbevia.hcl.commissioning.data.models.Language;
import com.renbevia.hcl.commissioning.view.BioluxTextView;

public abstract class LanguageItemBinding2 extends ViewDataBinding {
    public static final int NONE;
    public Language mLanguage;
    public RoomTimetableItem.LanguageItem mModel;
    public final AppCompatImageView mFlag;
    public final BioluxTextView mName;

    static {
        NONE = 0;
    }

    public abstract void setModel(RoomTimetableItem.LanguageItem languageItem);

    public LanguageItemBinding2(View _root, AppCompatImageView flag, BioluxTextView name, Object _bindingComponent) {
        // Passes a local field count of 1, unlike the other bases here, which pass 0.
        super(_bindingComponent, _root, 1);
        this.mName = name;
        this.mFlag = flag;
    }
}
