/*
 * Gives reflective read and write access to one activity's videoHelper through a bound mutable
 * property reference. The receiver is cast back to FudaoActivity on every access.
 */
package com.allalix.fudaoagora.corev4.fudao

import com.allalix.fudaoagora.corev4.video.AgoraVideoHelper
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

private class OnDestroyVideoHelperProperty(activity: FudaoActivity) : MutablePropertyReference0(activity) {
    override fun get(): Any? {
        return (this.receiver as FudaoActivity).videoHelper
    }

    /**
     * The cast rejects null and any value that is not an AgoraVideoHelper by throwing before the
     * field changes.
     */
    override fun set(value: Any?) {
        (this.receiver as FudaoActivity).videoHelper = (value as AgoraVideoHelper)
    }

    override val name: String
        get() = "videoHelper"
    override val owner: KDeclarationContainer
        get() = Reflection.getOrCreateKotlinClass(FudaoActivity::class.java)
    /**
     * The signature names the getter and its AgoraVideoHelper return type.
     */
    override val signature: String
        get() = "getVideoHelper()Lcom/allalix/fudaoagora/corev4/video/AgoraVideoHelper;"

}
