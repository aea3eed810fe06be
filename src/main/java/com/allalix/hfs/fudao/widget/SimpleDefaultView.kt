/*
 * Shows an empty page or an error page in place of a content view (replaceView), as a
 * DefaultViewDelegate. Both pages come from EmptyErrorPageParams, which is either passed in or
 * built from XML attributes. initChildViews adds the pages once as full-size GONE children, and
 * each constructor calls it last. showEmpty, showFail and hide post their changes to the UI
 * thread's queue, so they take effect in the order they were called. showingError records which
 * page was shown last, and canRetry gates every touch on the view.
 */
package com.allalix.hfs.fudao.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.common.ui.res.R
import com.allalix.base.DefaultViewDelegate
import com.allalix.hfs.fudao.extensions.view.onClick
import com.allalix.fudaoview.weight.emptyError.EmptyErrorPageParams

class SimpleDefaultView : FrameLayout, DefaultViewDelegate {

    /**
     * Holds the hint text, the image, any custom pages and retryAction; each constructor sets it
     * before initChildViews reads it.
     */
    private var pageParams: EmptyErrorPageParams
    /**
     * True after showFail and false after showEmpty; it decides which page the other method hides.
     */
    private var showingError: Boolean = false
    private var canRetry: Boolean = true

    constructor(
        context: Context,
        params: EmptyErrorPageParams
    ) : super(context) {
        this.pageParams = params
        initChildViews()
    }

    /**
     * When set, this view is shown opposite to the content view; when null, only this view changes
     * visibility.
     */
    var replaceView: View? = null


    val emptyView: View
        get() {
            // A view passed in or inflated from emptyLayout takes precedence over the default
            // empty page.
            return pageParams.emptyView ?: pageParams.defaultEmptyView
        }

    val errorView: View
        get() {
            // errorView holds the layout inflated from errorLayout, so defaultErrorView is
            // used only when no errorLayout is set.
            return pageParams.errorView ?: pageParams.defaultErrorView
        }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, stule: Int) : super(context, attrs, stule) {
        pageParams = EmptyErrorPageParams(context)
        // The typed array is recycled in the finally block even if reading or inflating throws.
        val a = context.theme.obtainStyledAttributes(attrs, R.styleable.SimpleDefaultView, stule, 0)
        try {
            if (a.hasValue(R.styleable.SimpleDefaultView_emptyHint)) {
                pageParams.content = a.getString(R.styleable.SimpleDefaultView_emptyHint) ?: ""
            }
            if (a.hasValue(R.styleable.SimpleDefaultView_emptyImage)) {
                pageParams.headImage = a.getDrawable(R.styleable.SimpleDefaultView_emptyImage)
            }

            // -1 marks an attribute that is absent, so only a set emptyLayout replaces the default
            // page.
            val customEmptyViewId = a.getResourceId(R.styleable.SimpleDefaultView_emptyLayout, -1)
            if (customEmptyViewId != -1) {
                pageParams.emptyView =
                    LayoutInflater.from(context).inflate(customEmptyViewId, this, false)
            }
            val customErrorViewId = a.getResourceId(R.styleable.SimpleDefaultView_errorLayout, -1)
            if (customErrorViewId != -1) {
                pageParams.errorView =
                    LayoutInflater.from(context).inflate(customErrorViewId, this, false)
                // The retry button is looked up only inside the custom error layout. Its click
                // reads retryAction when it fires, so a listener set later through
                // setOnRetryListener still runs.
                val retryBtnId = a.getResourceId(R.styleable.SimpleDefaultView_errorRetryBtnId, -1)
                if (retryBtnId != -1) {
                    pageParams.errorView?.findViewById<View>(retryBtnId)?.onClick {
                        pageParams.retryAction?.invoke()
                    }
                }
            }
        } finally {
            a.recycle()
        }
        initChildViews()
    }

    /**
     * The error page is added after the empty page, so it is drawn above it.
     */
    private fun initChildViews() {
        emptyView.apply {
            visibility = View.GONE
            addView(this, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        errorView.apply {
            visibility = View.GONE
            addView(this, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        this.visibility = View.GONE
    }

    /**
     * 显示内容
     */
    override fun hide() {
        post {
            visibility = View.GONE
            replaceView?.visibility = View.VISIBLE
        }
    }

    /**
     * While canRetry is false, this view and its children, including any retry button, receive no
     * touches, and each event is reported as not handled.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        return if (canRetry) {
            super.dispatchTouchEvent(ev)
        } else {
            false
        }
    }

    fun setCanRetry(canRetry: Boolean) {
        this.canRetry = canRetry
    }

    /**
     * Setting a listener also turns touch handling back on.
     */
    fun setOnRetryListener(retry: () -> Unit) {
        canRetry = true
        pageParams.retryAction = retry
    }


    /**
     * 显示错误页面
     */
    override fun showFail() {
        post {
            // The empty page is hidden only when the error page was not already showing.
            if (!showingError) {
                emptyView.visibility = View.INVISIBLE
            }
            showingError = true
            replaceView?.visibility = View.INVISIBLE
            errorView.visibility = View.VISIBLE
            visibility = View.VISIBLE
        }
    }

    /**
     * 显示空页面
     */
    override fun showEmpty() {
        post {
            // The error page is hidden only if showFail ran last.
            if (showingError) {
                errorView.visibility = View.INVISIBLE
            }
            showingError = false
            replaceView?.visibility = View.INVISIBLE
            emptyView.visibility = View.VISIBLE
            visibility = View.VISIBLE
        }
    }

    companion object {
    }
}
