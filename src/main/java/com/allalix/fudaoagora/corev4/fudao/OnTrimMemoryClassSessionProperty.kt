/*
 * Lets code read or replace one FudaoActivity's classSession through a bound mutable property
 * reference. The activity passed in is kept as the receiver for every access.
 */
package com.allalix.fudaoagora.corev4.fudao

import com.allalix.fudao.v4.classroom.ClassSession
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

private class OnTrimMemoryClassSessionProperty(activity: FudaoActivity) : MutablePropertyReference0(activity) {
    override fun get(): Any? {
        return (this.receiver as FudaoActivity).classSession
    }

    /**
     * The cast fails with an exception for null or for a value that is not a ClassSession.
     */
    override fun set(value: Any?) {
       (this.receiver as FudaoActivity).classSession = (value as ClassSession)
    }

    override val name: String
        get() = "classSession"
    override val owner: KDeclarationContainer
        get() = Reflection.getOrCreateKotlinClass(FudaoActivity::class.java)
    /**
     * The signature matches the classSession getter returning ClassSession.
     */
    override val signature: String
        get() = "getClassSession()Lcom/allalix/fudao/v4/classroom/ClassSession;"

}
