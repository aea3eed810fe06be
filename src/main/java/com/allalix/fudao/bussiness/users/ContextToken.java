package com.allalix.fudao.bussiness.users;

import android.content.Context;

import org.kodein.di.w;

/**
 * Carries Context as its type argument. logout passes an instance to the container lookup to get
 * the Context.
 */
public final class ContextToken extends w<Context> {
    public ContextToken() {
    }
}
