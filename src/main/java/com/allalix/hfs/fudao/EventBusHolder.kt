package com.allalix.hfs.fudao

import com.allalix.hfs.fudao.datasource.EventBus
import io.reactivex.Flowable

/**
 * The app's event bus ([EventBus]) under the name the homework screens use.
 */
object EventBusHolder {
    object RxBus {
        fun post(event: Any) = EventBus.post(event)

        fun <T> toObservable(clazz: Class<T>): Flowable<T> = EventBus.observe(clazz)
    }
}
