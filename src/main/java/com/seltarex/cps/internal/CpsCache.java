/*
 * Process-wide singleton holding one answer per result class, shared by the repository and the
 * show methods.
 */
package com.seltarex.cps.internal;

import java.util.HashMap;

/**
 * Keeps the last answer of each kind of request, keyed by its class, until cleared.
 */
public class CpsCache {

    private static final CpsCache instance = new CpsCache();

    private final HashMap<Class<?>, Object> results = new HashMap<Class<?>, Object>();

    public static CpsCache getInstance() {
        return instance;
    }

    public <T> T get(Class<T> type) {
        return type.cast(results.get(type));
    }

    public void put(Object result) {
        // Keyed by runtime class, so a subclass instance is not found under its superclass;
        // put(null) throws from getClass.
        results.put(result.getClass(), result);
    }

    public void clear() {
        results.clear();
    }
}
