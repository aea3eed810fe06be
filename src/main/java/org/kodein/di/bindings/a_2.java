/*
 * Set-valued binding base. j() fixes the name "bindingSet", and each other override passes this
 * object to a matching method on KodeinBinding.a_2.
 */
package org.kodein.di.bindings;

import java.util.Set;

public abstract class a_2<C, A, T> implements KodeinBinding<C, A, Set<? extends T>> {
    @Override
    public String e() {
        return KodeinBinding.a_2.a(this);
    }

    @Override
    public String h() {
        return KodeinBinding.a_2.d(this);
    }

    @Override
    public String j() {
        return "bindingSet";
    }

    @Override
    public Scope<C> c() {
        return KodeinBinding.a_2.e(this);
    }

    @Override
    public boolean i() {
        return KodeinBinding.a_2.f(this);
    }

    @Override
    public String getDescription() {
        return KodeinBinding.a_2.c(this);
    }
}
