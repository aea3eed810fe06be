/*
 * Holds the head image, hint text, optional views and retry callback for an empty or error page,
 * and lazily creates the default empty and error views from them.
 */
package com.allalix.hfs.fudao.widget.emptyError

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import com.allalix.fudao.page.AfdPage1A
import com.allalix.fudao.page.AfdPage2A

class EmptyErrorPageParams(context: Context) {
    //空态提示 图片或者View
    private var headImage: Drawable? = null
    private var emptyView: View? = null


    private var customEmptyView:View? = null

    //空态提示语
    private var content: String = ""


    /**
     * The head image and content are copied once, on first access, so setters called after that do
     * not reach this view.
     */
    val defaultEmptyView: AfdPage1A by lazy {
        AfdPage1A(context).apply {
            headImage = this@EmptyErrorPageParams.getHeadImage()
            content = this@EmptyErrorPageParams.getContent()
        }
    }

    val defaultErrorView: AfdPage2A by lazy {
        AfdPage2A(context).apply {
            // The callback is looked up at click time, so a retry action set after this view was
            // created is still invoked; if none is set, the click does nothing.
            onRetryClick {
                getRetryAction()?.invoke()
            }
        }
    }

    //错误页 ，重新请求UI 操作事件
    private var retryAction: (() -> Unit)? = null





    fun setContent(content: String) {
        this.content = content
    }

    fun setCustomEmptyView(customEmptyView: View?){
        this.customEmptyView = customEmptyView
    }

    fun getContent() = content

    fun getHeadImage() = headImage

    fun getEmptyView() = emptyView

    fun getCustomEmptyView() = customEmptyView

    fun getRetryAction() = retryAction


    fun setHeadImage(headImage: Drawable?) {
        this.headImage = headImage
    }

    fun setEmptyView(emptyView: View?) {
        this.emptyView = emptyView
    }


    fun setRetryAction(retryAction: (() -> Unit)?) {
        this.retryAction = retryAction
    }


}
