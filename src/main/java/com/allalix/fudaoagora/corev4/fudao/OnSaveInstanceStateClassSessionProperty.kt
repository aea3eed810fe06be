/*
 * Binds a mutable property reference to one activity's classSession. Reading and writing go
 * through the receiver passed to the constructor, which must be a FudaoActivity because every
 * access casts it.
 */
package com.allalix.fudaoagora.corev4.fudao

import com.allalix.fudao.v4.classroom.ClassSession
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

private class OnSaveInstanceStateClassSessionProperty(activity: FudaoActivity) :
    MutablePropertyReference0(activity) {
    override fun get(): Any? {
        return (this.receiver as FudaoActivity).classSession
    }

    /**
     * Only a non-null ClassSession can be stored, since the cast throws for anything else.
     */
    override fun set(value: Any?) {
        (this.receiver as FudaoActivity).classSession = (value as ClassSession)
    }

    override val name: String
        get() = "classSession"
    /**
     * The owner is the Kotlin class of FudaoActivity, looked up through Reflection.
     */
    override val owner: KDeclarationContainer
        get() = Reflection.getOrCreateKotlinClass(FudaoActivity::class.java)
    override val signature: String
        get() = "getClassSession()Lcom/allalix/fudao/v4/classroom/ClassSession;"

}
