package callback;

import android.view.View;

/**
 * Long-click listener of the data bindings, the twin of ClickHandler: it hands the long click to its
 * binding, which answers whether it consumed it.
 */
public final class LongClickHandler implements View.OnLongClickListener {
    final ClickCallback callback;

    /** Implemented by the bindings. A binding with no long-click action keeps the default: not consumed. */
    public interface ClickCallback {
        default boolean onLongClick(View view) {
            return false;
        }
    }

    public LongClickHandler(ClickCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onLongClick(View view) {
        return callback.onLongClick(view);
    }
}
