package com.allalix.base

import android.app.Application

/**
 * Entry point of the base library: the application registers itself once, and its RxJava error
 * handler then takes the errors no subscriber handles.
 */
object YxBase {
    lateinit var application: Application
        private set

    private var handler: YxBaseHandler? = null

    fun init(application: Application) {
        this.application = application
        handler = application as? YxBaseHandler
    }

    fun errorHandler(): YxBaseHandler = handler ?: throw IllegalStateException("YxBase.init was not called with a YxBaseHandler")
}
