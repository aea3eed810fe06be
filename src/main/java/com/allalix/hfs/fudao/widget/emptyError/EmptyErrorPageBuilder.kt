/*
 * Collects empty- and error-page settings into one lazily created EmptyErrorPageParams and hands
 * that object to a SimpleDefaultView on build. Each setter writes straight into the params and
 * returns the builder so calls can be chained, and a later call to the same setter replaces the
 * earlier value.
 */
package com.allalix.hfs.fudao.widget.emptyError

import android.content.Context
import android.support.annotation.DrawableRes
import android.support.annotation.StringRes
import android.support.v4.content.ContextCompat
import android.view.View
import com.allalix.hfs.fudao.widget.SimpleDefaultView

/**
 * 空态页 ,使用SimpleDefaultView 配置
 * 使用Builder 模式，灵活构建
 */
class EmptyErrorPageBuilder(private val ctx: Context) {


    /**
     * Created on the first setter or build call; because lazy caches it, every view from build
     * shares this one params object.
     */
    private val params: EmptyErrorPageParams by lazy {
        EmptyErrorPageParams(ctx)
    }

    fun setHeadImageRes(@DrawableRes imageRes: Int): EmptyErrorPageBuilder {
        params.setHeadImage(ContextCompat.getDrawable(ctx, imageRes))
        return this
    }

    fun setEmptyHint(emptyHint: String): EmptyErrorPageBuilder {
        params.setContent(emptyHint)
        return this
    }


    fun setEmptyHintRes(@StringRes emptyHintId: Int): EmptyErrorPageBuilder {
        params.setContent(ctx.getString(emptyHintId))
        return this
    }

    fun setEmptyView(emptyView: View): EmptyErrorPageBuilder {
        params.setEmptyView(emptyView)
        return this
    }


    fun setRetryAction(retryAction: () -> Unit): EmptyErrorPageBuilder {
        params.setRetryAction(retryAction)
        return this
    }

    fun build(): SimpleDefaultView {
        return SimpleDefaultView(ctx, params)
    }

}
