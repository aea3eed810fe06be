/*
 * Captures the generic type Context as a Kodein lookup key.
 */
package com.allalix.fudao.bussiness.users;

import android.content.Context;

import org.kodein.di.TypeReference;

public final class ContextToken extends TypeReference<Context> {
    public ContextToken() {
    }
}
