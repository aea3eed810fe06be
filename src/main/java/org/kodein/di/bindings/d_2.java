package org.kodein.di.bindings;

/**
 * No-argument binding for any context type; k never returns a value.
 */
public final class d_2<T> implements NoArgKodeinBinding<Object, T> {
    // Always throws a NullPointerException.
    public final T k() {
        throw null;
    }
}
