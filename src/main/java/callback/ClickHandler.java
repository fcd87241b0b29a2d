package callback;

import android.view.View;

/**
 * Click listener of the data bindings: it hands the click to its binding together with the source
 * id the binding gave it, so one binding can tell its clickable views apart.
 */
public final class ClickHandler implements View.OnClickListener {
    final ClickCallback callback;
    final int sourceId;

    /**
     * Implemented by the bindings. A binding overrides either onClick or _internalCallbackOnClick;
     * each delegates to its twin, so whichever one the binding overrides is the one that runs.
     */
    public interface ClickCallback {
        default void onClick(int sourceId) {
            _internalCallbackOnClick(sourceId);
        }

        default void _internalCallbackOnClick(int sourceId) {
            onClick(sourceId);
        }
    }

    /** The same callback under the name some bindings use. */
    public interface Listener extends ClickCallback {
    }

    public ClickHandler(ClickCallback callback, int sourceId) {
        this.callback = callback;
        this.sourceId = sourceId;
    }

    @Override
    public void onClick(View view) {
        callback.onClick(sourceId);
    }
}
