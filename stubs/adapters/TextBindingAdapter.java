// Stand-in for the data-binding adapters library's TextViewBindingAdapter.setText (databinding-adapters
// is not served), under the name the app's bindings call it by.
package adapters;

import android.text.TextUtils;
import android.widget.TextView;

public final class TextBindingAdapter {
    private TextBindingAdapter() {
    }

    /** Sets the text only when it differs, so a rebind does not reset the cursor or selection. */
    public static void setText(TextView view, CharSequence text) {
        if (!TextUtils.equals(view.getText(), text == null ? "" : text)) {
            view.setText(text);
        }
    }
}
