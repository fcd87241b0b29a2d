// Stand-in for the data-binding runtime's ViewDataBinding (androidx.databinding:databinding-runtime is
// not served). Only the members that the app's generated bindings call, under the names they call
// them by: h = mapBindings, n = setRootTag, l = requestRebind, b = executeBindings,
// e = hasPendingBindings, j = onFieldChange, o = setVariable, p = updateRegistration,
// c = executePendingBindings; setRootTag, requestRebind and getColorFromResource under their own
// names too.
package androidx.databinding;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import java.util.Map;
import java.util.WeakHashMap;

public abstract class ViewDataBinding extends BaseObservable {
    private static final Map<View, ViewDataBinding> BINDINGS = new WeakHashMap<>();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /** The runtime's SDK_INT, under the shrunk name the bindings read (devices). */
    public static final int Z = android.os.Build.VERSION.SDK_INT;

    private final View root;
    private final Object[] registrations;
    private boolean rebindPending;
    private LifecycleOwner lifecycleOwner;

    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        this.root = root;
        this.registrations = new Object[localFieldCount];
    }

    public View getRoot() {
        return root;
    }

    // The bindings override either the runtime's names or the shrunk ones; each pair delegates to
    // its twin, so whichever one a binding overrides is the one that runs.

    /** executeBindings */
    protected void b() {
        executeBindings();
    }

    protected void executeBindings() {
        b();
    }

    /** hasPendingBindings */
    public boolean e() {
        return hasPendingBindings();
    }

    public boolean hasPendingBindings() {
        return e();
    }

    /** onFieldChange */
    protected boolean j(int localFieldId, int fieldId, Object object) {
        return onFieldChange(localFieldId, object, fieldId);
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return j(localFieldId, fieldId, object);
    }

    /** setVariable */
    public boolean o(int variableId, Object value) {
        return setVariable(variableId, value);
    }

    public boolean setVariable(int variableId, Object value) {
        return o(variableId, value);
    }

    /** setRootTag */
    protected void n(View view) {
        BINDINGS.put(view, this);
    }

    protected void setRootTag(View view) {
        n(view);
    }

    protected void requestRebind() {
        l();
    }

    protected static int getColorFromResource(View view, int resourceId) {
        return view.getContext().getColor(resourceId);
    }

    static ViewDataBinding getBinding(View view) {
        return view == null ? null : BINDINGS.get(view);
    }

    /**
     * requestRebind: the pending bindings run on the main thread's next turn. Public, as is h,
     * because the app's DataBinderMapperImpl calls them.
     */
    public void l() {
        synchronized (this) {
            if (rebindPending) {
                return;
            }
            rebindPending = true;
        }
        MAIN.post(this::executePendingBindings);
    }

    /** executePendingBindings */
    public void c() {
        executePendingBindings();
    }

    public void executePendingBindings() {
        synchronized (this) {
            rebindPending = false;
        }
        if (e()) {
            b();
        }
    }

    public void invalidateAll() {
        l();
    }

    public void setLifecycleOwner(LifecycleOwner owner) {
        this.lifecycleOwner = owner;
    }

    public LifecycleOwner getLifecycleOwner() {
        return lifecycleOwner;
    }

    /**
     * updateRegistration: watches an Observable or a LiveData in slot localFieldId; a change is
     * handed to j() and, when j() marks it dirty, rebinds.
     */
    protected boolean p(final int localFieldId, Object observable) {
        Object old = registrations[localFieldId];
        // a registration is kept as {observable, callback}
        if (old == observable || old instanceof Object[] && ((Object[]) old)[0] == observable) {
            return false;
        }
        unregister(old);
        registrations[localFieldId] = observable;
        if (observable instanceof Observable) {
            Observable.OnPropertyChangedCallback callback = new Observable.OnPropertyChangedCallback() {
                @Override
                public void onPropertyChanged(Observable sender, int propertyId) {
                    if (registrations[localFieldId] == sender && j(localFieldId, propertyId, sender)) {
                        l();
                    }
                }
            };
            ((Observable) observable).addOnPropertyChangedCallback(callback);
            registrations[localFieldId] = new Object[]{observable, callback};
        } else if (observable instanceof LiveData && lifecycleOwner != null) {
            final LiveData<Object> data = (LiveData<Object>) observable;
            androidx.lifecycle.Observer<Object> callback = value -> {
                if (j(localFieldId, 0, data)) {
                    l();
                }
            };
            data.observe(lifecycleOwner, callback);
            registrations[localFieldId] = new Object[]{observable, callback};
        }
        return true;
    }

    /** updateRegistration, under the runtime's name */
    protected boolean updateRegistration(int localFieldId, Observable observable) {
        return p(localFieldId, observable);
    }

    /** updateRegistration, under the shrunk name the switch and check-box bindings call (timetables) */
    protected boolean z(int localFieldId, Observable observable) {
        return p(localFieldId, observable);
    }

    /** updateLiveDataRegistration, under the runtime's name (timetables: the entry and list bindings) */
    protected boolean updateLiveDataRegistration(int localFieldId, LiveData<?> observable) {
        return p(localFieldId, observable);
    }

    private static void unregister(Object registration) {
        if (registration instanceof Object[]) {
            Object[] pair = (Object[]) registration;
            if (pair[0] instanceof Observable) {
                ((Observable) pair[0]).removeOnPropertyChangedCallback((Observable.OnPropertyChangedCallback) pair[1]);
            } else if (pair[0] instanceof LiveData) {
                ((LiveData<Object>) pair[0]).removeObserver((androidx.lifecycle.Observer<Object>) pair[1]);
            }
        }
    }

    /**
     * mapBindings: slot 0 is the root (tag "layout/..."), a view tagged "binding_N" goes to slot N,
     * and a view whose id is a key of viewsWithIds goes to that slot.
     */
    public static Object[] h(View root, int numBindings, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        map(root, bindings, viewsWithIds, true);
        return bindings;
    }

    protected static Object[] h(View[] roots, int numBindings, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        for (View root : roots) {
            map(root, bindings, viewsWithIds, true);
        }
        return bindings;
    }

    private static void map(View view, Object[] bindings, SparseIntArray viewsWithIds, boolean isRoot) {
        Object tag = view.getTag();
        int index = -1;
        if (tag instanceof String) {
            String text = (String) tag;
            if (isRoot && text.startsWith("layout")) {
                index = 0;
            } else if (text.startsWith("binding_")) {
                index = Integer.parseInt(text.substring("binding_".length()));
            }
        }
        if (index < 0 && viewsWithIds != null && view.getId() != View.NO_ID) {
            index = viewsWithIds.get(view.getId(), -1);
        }
        if (index >= 0 && index < bindings.length && bindings[index] == null) {
            bindings[index] = view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                map(group.getChildAt(i), bindings, viewsWithIds, false);
            }
        }
    }
}
