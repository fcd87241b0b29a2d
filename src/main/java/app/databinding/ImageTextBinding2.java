/*
 * Abstract base for a row binding that holds an icon and a title text view. Its SettingTitleRow
 * item is rendered by subclasses through setDeviceLabel.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import com.renbevia.hcl.commissioning.view.BioluxTextView;

import app.uimodel.SettingsRow.SettingTitleRow;

public abstract class ImageTextBinding2 extends ViewDataBinding {

    public static final int DEFAULT_VALUE;
    /**
     * May be null. ImageTitleBinding then writes a null title, which clears the text.
     */
    public SettingTitleRow deviceLabel;
    public final AppCompatImageView icon;
    public final BioluxTextView titleText;

    static {
        DEFAULT_VALUE = 0;
    }

    public ImageTextBinding2(View root, AppCompatImageView icon, BioluxTextView titleText,
            Object component) {
        super(component, root, 0);
        this.icon = icon;
        this.titleText = titleText;
    }

    public abstract void setDeviceLabel(SettingTitleRow deviceLabel);
}
