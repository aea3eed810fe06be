/*
 * Abstract scope over contexts of type C; subclasses must implement b().
 */
package org.kodein.di.bindings;

public abstract class o<C, PC> implements Scope<C> {
    public abstract i b();
}
