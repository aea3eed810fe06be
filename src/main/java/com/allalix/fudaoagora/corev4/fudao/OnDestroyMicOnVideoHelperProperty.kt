/*
 * Wraps the activity's micOnVideoHelper field as a mutable property reference bound to one
 * activity. get and set go straight through the receiver, and name, owner and signature describe
 * the property for Kotlin reflection.
 */
package com.allalix.fudaoagora.corev4.fudao

import com.allalix.fudaoagora.corev4.video.AgoraVideoHelperMicOn
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

private class OnDestroyMicOnVideoHelperProperty(activity: FudaoActivity) : MutablePropertyReference0(activity) {
    override fun get(): Any? {
        return (this.receiver as FudaoActivity).micOnVideoHelper
    }

    /**
     * The cast throws on null or on a value that is not an AgoraVideoHelperMicOn.
     */
    override fun set(value: Any?) {
        (this.receiver as FudaoActivity).micOnVideoHelper = (value as AgoraVideoHelperMicOn)
    }

    override val name: String
        get() = "micOnVideoHelper"
    override val owner: KDeclarationContainer
        get() = Reflection.getOrCreateKotlinClass(FudaoActivity::class.java)
    override val signature: String
        get() = "getMicOnVideoHelper()Lcom/allalix/fudaoagora/corev4/video/AgoraVideoHelperMicOn;"

}
