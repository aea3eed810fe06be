package com.allalix.hfs.fudao.datasource

import io.reactivex.Flowable
import io.reactivex.processors.FlowableProcessor
import io.reactivex.processors.PublishProcessor

/**
 * App-wide events: [post] one, [observe] those of a type. Only subscribers present when an event
 * is posted receive it.
 */
object EventBus {
    private val processor: FlowableProcessor<Any> = PublishProcessor.create<Any>().toSerialized()

    @JvmStatic
    infix fun post(event: Any) {
        processor.onNext(event)
    }

    fun <T> observe(clazz: Class<T>): Flowable<T> = processor.ofType(clazz)

    inline fun <reified T> observe(): Flowable<T> = observe(T::class.java)
}
