/*
 * Abstract base for hosts that build paths, measure and scale targets, find views by index and
 * apply a typeface or render mode, with label and tag defaulting to null.
 */
package app.settings;

import android.graphics.Path;
import android.graphics.Typeface;
import android.view.View;

import cache.CacheStore.CacheHolder;

public abstract class TypefaceViewHost {
    /**
     * Static and volatile, so all instances share one holder and a write is seen across threads.
     */
    public static volatile CacheHolder sharedState;

    public TypefaceViewHost() {}

    public String getLabel() {
        return null;
    }

    public String getTag() {
        return null;
    }

    public abstract Path createPath(float x1, float y1, float x2, float y2);

    public abstract float measureWidth(Object target);

    public abstract View getViewAt(int index);

    public abstract void setRenderMode(int mode);

    public abstract void applyTypeface(Typeface typeface, boolean enabled);

    public abstract boolean isReady();

    public abstract void applyScale(Object target, float value);

    public TypefaceViewHost(int i) {}
}
