// Plain stand-in for Firebase's OptionalProvider (firebase-components is not served): the fields
// its set() works on, public here because the app's copy of that step lives in another package.
package com.google.firebase.components;

import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

public class OptionalProvider<T> {
    public static final Provider<Object> EMPTY_PROVIDER = () -> null;

    public Deferred.DeferredHandler<T> handler;
    public volatile Provider<T> delegate;
}
