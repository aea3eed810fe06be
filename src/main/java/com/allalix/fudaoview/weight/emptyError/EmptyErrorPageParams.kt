/*
 * Holds the values a page builder collects, plus two lazily made fallback views built from them.
 */
package com.allalix.fudaoview.weight.emptyError

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import com.allalix.fudaoview.weight.page.AfdPage1A
import com.allalix.fudaoview.weight.page.AfdPage2A

class EmptyErrorPageParams(context: Context) {
    var content: String = ""
    var headImage: Drawable? = null
    var emptyView: View? = null
    var errorView: View? = null
    var retryAction: (() -> Unit)? = null

    /**
     * Built on first access, so headImage and content are read only then; changes made afterwards
     * do not reach this view.
     */
    val defaultEmptyView by lazy {
        AfdPage1A(context).apply {
            setHeadImage(this@EmptyErrorPageParams.headImage)
            setContent(this@EmptyErrorPageParams.content)
        }
    }

    val defaultErrorView by lazy {
        AfdPage2A(context).apply {
            // retryAction is read at click time, so it may be set or replaced after the view
            // exists.
            setOnButtonClick {
                retryAction?.invoke()
            }
        }
    }
}
