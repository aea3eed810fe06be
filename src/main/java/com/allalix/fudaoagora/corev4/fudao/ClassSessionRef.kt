/*
 * Wraps the given activity's classSession as a mutable property reference: get and set touch the
 * live field, while name, owner and signature describe it for reflection.
 */
package com.allalix.fudaoagora.corev4.fudao

import com.allalix.fudao.v4.classroom.ClassSession
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

class ClassSessionRef(private val activity: FudaoActivity) : MutablePropertyReference0(activity) {
    override fun get(): Any? = activity.classSession

    override fun getName(): String = "classSession"

    override fun getOwner(): KDeclarationContainer = Reflection.getOrCreateKotlinClass(FudaoActivity::class.java)

    override fun getSignature(): String = "getClassSession()Lcom/allalix/fudao/v4/classroom/ClassSession;"

    /**
     * A value that is not a ClassSession fails the cast and throws, leaving the field unchanged.
     */
    override fun set(value: Any?) {
        activity.classSession = value as ClassSession
    }
}
