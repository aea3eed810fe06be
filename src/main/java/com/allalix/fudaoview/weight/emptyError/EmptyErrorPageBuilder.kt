/*
 * Gathers the settings for an empty or error page into one lazily made EmptyErrorPageParams and
 * hands that object to SimpleDefaultView in build(). Each setter writes one field and returns the
 * same builder, so calls chain, and build() passes the params as filled so far.
 */
package com.allalix.fudaoview.weight.emptyError

import android.content.Context
import android.support.annotation.DrawableRes
import android.support.annotation.StringRes
import android.support.v4.content.ContextCompat
import android.view.View
import com.allalix.hfs.fudao.widget.SimpleDefaultView

class EmptyErrorPageBuilder(ctx: Context) {

    private val context = ctx

    private val params by lazy { EmptyErrorPageParams(context) }

    fun build(): SimpleDefaultView {
        return SimpleDefaultView(context, params)
    }

    fun emptyHintRes(@StringRes emptyHintId: Int): EmptyErrorPageBuilder {
        // The string is resolved now through the context; emptyHint and emptyHintRes share this
        // field, so whichever is called last wins.
        params.content = context.getString(emptyHintId)
        return this
    }

    fun emptyHint(emptyHint: String): EmptyErrorPageBuilder {
        params.content = emptyHint
        return this
    }

    fun headImageRes(@DrawableRes headImageId: Int): EmptyErrorPageBuilder {
        // getDrawable can return null, which leaves headImage null just as if this were never
        // called.
        params.headImage = ContextCompat.getDrawable(context, headImageId)
        return this
    }

    fun emptyView(emptyView: View): EmptyErrorPageBuilder {
        params.emptyView = emptyView
        return this
    }

    fun errorView(errorView: View): EmptyErrorPageBuilder {
        params.errorView = errorView
        return this
    }

    fun retryAction(retryAction: () -> Unit): EmptyErrorPageBuilder {
        params.retryAction = retryAction
        return this
    }

}
