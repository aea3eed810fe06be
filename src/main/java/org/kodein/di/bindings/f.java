package org.kodein.di.bindings;

/**
 * Scope that ignores its context, so all contexts share one registry.
 */
public final class f implements Scope<Object> {
    // The same registry is returned for every context.
    @Override
    public n a(Object context) {
        return this.a;
    }

    /**
     * Created once per f instance, so separate instances never share it.
     */
    private final n a = new n();
}
