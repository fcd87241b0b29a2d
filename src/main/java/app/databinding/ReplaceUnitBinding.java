/*
 * Abstract base for a list item that shows a name and value text pair. It has unit information and
 * a serial number as variables for subclasses to bind, and inflate builds it from the replace
 * control unit information item layout.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.renbevia.hcl.commissioning.data.models.CyviRiaInformation;
import com.renbevia.hcl.commissioning.view.BioluxTextView;

public abstract class ReplaceUnitBinding extends ViewDataBinding {

    public static final int DEFAULT_VALUE;
    public CyviRiaInformation mUnitInfo;
    public String mSerialNumber;
    public final BioluxTextView nameText;
    public final BioluxTextView valueText;

    static {
        DEFAULT_VALUE = 0;
    }

    public ReplaceUnitBinding(Object component, View root,
            BioluxTextView nameText, BioluxTextView valueText) {
        // Passes zero observed fields, so this binding watches no observable inside the unit
        // information or the serial number.
        super(component, root, 0);
        this.nameText = nameText;
        this.valueText = valueText;
    }

    public abstract void setUnitInfo(CyviRiaInformation unitInfo);

    public abstract void setSerialNumber(String serialNumber);

    /** Inflates listitem_replace_control_unit_information and binds it, as the generated binding class does. */
    public static ReplaceUnitBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        // The generic result is cast to this type, so that layout's binding must extend it or a
        // ClassCastException is thrown here.
        return androidx.databinding.DataBindingUtil.inflate(inflater, com.renbevia.hcl.commissioning.R.layout.listitem_replace_control_unit_information, root, attachToRoot);
    }
}
