// Stand-in for the data-binding runtime's ObservableBoolean (databinding-runtime is not served).
// c(value) is the name the app's bindings call set(value) by, b() the name they call get() by.
package androidx.databinding;

import java.io.Serializable;

public class ObservableBoolean extends BaseObservable implements Serializable {
    private boolean value;

    public ObservableBoolean() {
    }

    public ObservableBoolean(boolean value) {
        this.value = value;
    }

    public boolean get() {
        return value;
    }

    public void set(boolean value) {
        if (this.value != value) {
            this.value = value;
            notifyChange();
        }
    }

    public void c(boolean value) {
        set(value);
    }

    public boolean b() {
        return get();
    }
}
