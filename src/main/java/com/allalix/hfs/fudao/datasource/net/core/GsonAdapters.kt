/*
 * Adds two type adapters and one adapter factory to a GsonBuilder and returns it for chaining.
 */
package com.allalix.hfs.fudao.datasource.net.core

import com.google.gson.GsonBuilder

/**
 * The null-safe adapters of the data layer's Gson.
 */
object GsonAdapters {
    /**
     * Keyed to boxed Boolean and Double, not primitives.
     */
    fun register(builder: GsonBuilder): GsonBuilder = builder
        .registerTypeAdapter(Boolean::class.javaObjectType, BooleanNullSafeAdapter)
        .registerTypeAdapter(Double::class.javaObjectType, DoubleNullSafeAdapter)
        .registerTypeAdapterFactory(SerializedEnumTypeAdapters.FACTORY)
}
