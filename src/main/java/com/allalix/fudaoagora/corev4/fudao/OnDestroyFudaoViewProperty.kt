/*
 * Exposes FudaoActivity.fudaoView as a bound mutable property reference with the activity as
 * receiver. get reads the field and set writes it.
 */
package com.allalix.fudaoagora.corev4.fudao

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

private class OnDestroyFudaoViewProperty(activity: FudaoActivity) : MutablePropertyReference0(activity) {
    override fun get(): Any? {
        return (this.receiver as FudaoActivity).fudaoView
    }

    /**
     * A null value or one that is not a FudaoView makes the cast throw, and nothing is assigned.
     */
    override fun set(value: Any?) {
        (this.receiver as FudaoActivity).fudaoView = (value as FudaoView)
    }

    override val name: String
        get() = "fudaoView"
    override val owner: KDeclarationContainer
        get() = Reflection.getOrCreateKotlinClass(FudaoActivity::class.java)
    /**
     * This is the JVM descriptor of the fudaoView getter.
     */
    override val signature: String
        get() = "getFudaoView()Lcom/allalix/fudaoagora/corev4/fudao/FudaoView;"

}
