/*
 * A right-hand side panel that holds fragments, shows one of them at a time, and slides in and out
 * along the x axis. addFragment records each fragment and adds it to the activity with this view's
 * id. showFragmentByTag hides the other recorded fragments, shows the tagged one and slides the
 * panel in. While the panel is shown, it registers itself as the touch intercept target of a
 * parent FudaoRootView, so a touch-down passed to onInterceptTouch slides it back out.
 */
package com.allalix.fudaoagora.corev4.newui.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import com.allalix.fudao.common.bosslog.BossLogCollector
import com.allalix.fudaoagora.corev4.newui.fudao.ClassSessionHolder
import com.allalix.fudaoutil.extensions.addFragment

class RightContainerView : FrameLayout, FudaoRootView.InterceptListener {

    /**
     * Only fragments added through addFragment can be shown by showFragmentByTag, and showing one
     * hides all the others.
     */
    private val fragments = arrayListOf<Fragment>()
    private var visibilityListener: ((visibility: Int) -> Unit)? = null

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        clearFragments(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
            context,
            attrs,
            defStyleAttr
    ) {
        clearFragments(context)
    }

    private fun clearFragments(context: Context) {
        fragments.clear()
    }

    override fun onInterceptTouch(event: MotionEvent) {
        if (event.action == MotionEvent.ACTION_DOWN) {
            hideRightView()
        }
    }

    /**
     * Does nothing when the context is not a FragmentActivity; otherwise this view's own id is
     * passed along with the tag.
     */
    fun addFragment(fragment: Fragment, tag: String) {
        (context as? FragmentActivity)?.let {
            fragments.add(fragment)
            it.addFragment(fragment, id, tag)
        }
    }

    /**
     * Built once, on the first show. Its start value is the translationX at that moment, normally
     * the width set by onSizeChanged, and every later show reuses it.
     */
    private val showRightViewAnimatorSet by lazy {
        val anim = ObjectAnimator.ofFloat(this, View.TRANSLATION_X, translationX, 0f)
        AnimatorSet().apply {
            play(anim)
            duration = 500
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    val rootView = this@RightContainerView.parent as? FudaoRootView
                    rootView?.apply {
                        setInterceptTarget(this@RightContainerView, this@RightContainerView)
                    }
                }
            })
        }
    }

    /**
     * Built once, on the first hide, so the end offset is the width at that moment and every later
     * hide reuses it.
     */
    private val hideRightViewAnimatorSet by lazy {
        val anim = ObjectAnimator.ofFloat(this, View.TRANSLATION_X, 0f, width.toFloat())
        AnimatorSet().apply {
            play(anim)
            duration = 500
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    this@RightContainerView.visibility = View.INVISIBLE
                    val rootView = this@RightContainerView.parent as? FudaoRootView
                    rootView?.apply {
                        clearInterceptTarget()
                    }
                }
            })
        }
    }

    fun hideRightView() {
        if (hideRightViewAnimatorSet.isRunning) {
            return
        }
        if (visibility != View.VISIBLE) {
            return
        }
        hideRightViewAnimatorSet.start()
    }

    fun showRightView() {
        if (showRightViewAnimatorSet.isRunning) {
            return
        }
        if (visibility == View.VISIBLE) {
            return
        }
        // The panel is made visible before animating so the slide-in can be seen, and brought to
        // the front so it draws over its siblings.
        visibility = View.VISIBLE
        this@RightContainerView.bringToFront()
        showRightViewAnimatorSet.start()
    }

    fun showFragmentByTag(tag: String) {
        (context as? FragmentActivity)?.let {
            val showFragment = it.supportFragmentManager.findFragmentByTag(tag)
            if (showFragment != null && fragments.contains(showFragment)) {
                val ft = it.supportFragmentManager.beginTransaction()
                fragments.forEach { fragment ->
                    if (fragment != showFragment) {
                        ft.hide(fragment)
                    }
                }
                ft.show(showFragment)
                // Logs an event only for the chat tab, and only while a class session is syncing.
                if (tag == "ChatAndOnlineUserTool" && ClassSessionHolder.isSyncing()) {
                    BossLogCollector.logModuleEvent(
                            "lt_skjm_ymbs_show",
                            "lt",
                            ClassSessionHolder.classSession!!.roomInfo.sessionId.toString()
                    )
                }
                // Commits even if the activity state is already saved, at the cost that the change
                // can be lost.
                ft.commitAllowingStateLoss()
                showRightView()
            }
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Keeps a hidden panel parked just off the right edge at its new width, and keeps a
        // visible one in place.
        translationX = if (visibility == View.VISIBLE) {
            0F
        } else {
            w.toFloat()
        }
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // onVisibilityChanged also fires when an ancestor's visibility changes, so only this
        // view's own changes reach the listener.
        if (changedView == this) {
            visibilityListener?.invoke(visibility)
        }
    }

    fun setOnVisibilityChanged(visibilityChanged: (visibility: Int) -> Unit) {
        this.visibilityListener = visibilityChanged
    }
}
