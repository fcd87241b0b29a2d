// Stand-in for the data-binding adapters library's CompoundButtonBindingAdapter (databinding-adapters
// is not served), under the name the app's bindings call it by.
package adapters;

import android.widget.CompoundButton;

import androidx.databinding.InverseBindingListener;

public final class CheckBindings {
    private CheckBindings() {
    }

    public static void setChecked(CompoundButton view, boolean checked) {
        if (view.isChecked() != checked) {
            view.setChecked(checked);
        }
    }

    /** Reports every change of the checked state back to the binding. */
    public static void setCheckedListener(CompoundButton view, final InverseBindingListener listener) {
        view.setOnCheckedChangeListener(listener == null ? null : (button, isChecked) -> listener.onChange());
    }

    public static void setListener(CompoundButton view, CompoundButton.OnCheckedChangeListener listener) {
        view.setOnCheckedChangeListener(listener);
    }
}
