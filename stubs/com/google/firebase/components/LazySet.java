// Plain stand-in for Firebase's LazySet (firebase-components is not served): the providers waiting
// to be resolved and, once resolved, the values.
package com.google.firebase.components;

import com.google.firebase.inject.Provider;

import java.util.Set;

public class LazySet<T> {
    public volatile Set<Provider<T>> providers;
    public volatile Set<T> actualSet;
}
