package com.allalix.network

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.TypeAdapterFactory
import java.lang.reflect.Type

/**
 * The one Gson of the app. Adapters registered before the first use of [gson] are part of it;
 * the network client reads it when it is built.
 */
object GsonHolder {
    private val builder = GsonBuilder()

    val gson: Gson by lazy { builder.create() }

    fun registerTypeAdapter(type: Type, typeAdapter: Any) {
        builder.registerTypeAdapter(type, typeAdapter)
    }

    fun registerTypeAdapterFactory(factory: TypeAdapterFactory) {
        builder.registerTypeAdapterFactory(factory)
    }

    fun <T> fromJson(json: String?, clazz: Class<T>): T? = gson.fromJson(json, clazz)

    fun toJson(src: Any?): String = gson.toJson(src)
}
