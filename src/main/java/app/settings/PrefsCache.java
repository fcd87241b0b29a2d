/*
 * Holds a SharedPreferences handle behind a process-wide singleton and writes typed values into
 * it. When no handle is held yet, each put method asks initPrefs to load one. initPrefs only
 * queues a ConfigTask on the single-thread executor and returns. So a write made while prefs is
 * still null returns without storing anything.
 */
package app.settings;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import app.event.ConfigTask;

import com.google.firebase.FirebaseApp;

import com.google.firebase.perf.logging.AndroidLogger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class PrefsCache {
    public static final AndroidLogger logger = AndroidLogger.getInstance();
    public static PrefsCache instance;
    /**
     * volatile so an assignment made on another thread becomes visible to the unsynchronized null
     * checks in the put methods.
     */
    public volatile SharedPreferences prefs;
    public final ExecutorService executor;

    public PrefsCache(ExecutorService executor) {
        this.executor = executor;
    }

    /**
     * Returns null instead of throwing when FirebaseApp.getInstance() throws IllegalStateException.
     */
    public static Context getAppContext() {
        try {
            FirebaseApp.getInstance();
        } catch (IllegalStateException ignored) {
            return null;
        }

        return FirebaseApp.getInstance().getApplicationContext();
    }

    @SuppressLint("ThreadPoolCreation")
    public static synchronized PrefsCache getInstance() {
        if (instance == null) {
            instance = new PrefsCache(Executors.newSingleThreadExecutor());
        }

        return instance;
    }

    public final synchronized void initPrefs(Context context) {
        // Each call made while prefs is still null queues another ConfigTask; synchronized only
        // serializes this check and the submit, and a null context queues nothing.
        if (prefs == null && context != null) {
            executor.execute(new ConfigTask(this, 6, context));
        }
    }

    /**
     * Unlike the other setters, the value comes before the key here.
     */
    public final void putLong2(long value, String str) {
        if (prefs == null) {
            initPrefs(getAppContext());
            // The recheck only succeeds if prefs was set by the time it runs; otherwise the value
            // is not written.
            if (prefs == null) {
                return;
            }
        }
        prefs.edit().putLong(str, value).apply();
    }

    public final void putDouble(String str, double value) {
        if (prefs == null) {
            initPrefs(getAppContext());
            if (prefs == null) {
                return;
            }
        }
        // The double is kept as its raw IEEE 754 bits in a long slot, e.g. 1.0 becomes
        // 0x3FF0000000000000; read it back with getLong and Double.longBitsToDouble.
        prefs.edit().putLong(str, Double.doubleToRawLongBits(value)).apply();
    }

    public final void putString2(String str, String value) {
        if (prefs == null) {
            initPrefs(getAppContext());
            if (prefs == null) {
                return;
            }
        }
        // A null value removes the key, so a later read gets the caller's default instead of a
        // stored value.
        if (value == null) {
            prefs.edit().remove(str).apply();
        } else {
            prefs.edit().putString(str, value).apply();
        }
    }

    public final void putBoolean2(String str, boolean value) {
        if (prefs == null) {
            initPrefs(getAppContext());
            if (prefs == null) {
                return;
            }
        }
        prefs.edit().putBoolean(str, value).apply();
    }
}
