/*
 * Slides the top and bottom bars off and on screen vertically, and slides a right-side panel
 * horizontally, each over 500 ms. Showing the panel hides the bars, and showing the bars hides the
 * panel, so only one group is shown at a time. Each AnimatorSet is built lazily on first use and
 * reused after that. Offsets therefore come from the view sizes and translations at the moment
 * each set is first used. Visibility is set before show animations and after hide animations end.
 */
package com.allalix.fudaoagora.core.supervise

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View

class SuperviseAnimatorHelper(val topView: View, val bottomView: View, val rightView: View) {

    private val showTopAndBottomSet by lazy {
        // With a single value, ofFloat starts from the property's current value, so this returns
        // the bars from wherever they sit to their rest position.
        val animTop = ObjectAnimator.ofFloat(topView, "translationY", 0f)
        val animBottom = ObjectAnimator.ofFloat(bottomView, "translationY", 0f)
        AnimatorSet().apply {
            play(animTop).with(animBottom)
            duration = 500L
        }
    }

    private val hideTopAndBottomSet by lazy {
        // Heights are read once. For example, a top bar 120 tall always moves to -120, even if the
        // view is resized later.
        val animTop = ObjectAnimator.ofFloat(topView, "translationY", -1.0f*topView.height)
        val animBottom = ObjectAnimator.ofFloat(bottomView, "translationY", 1.0f*bottomView.height)
        AnimatorSet().apply {
            play(animTop).with(animBottom)
            duration = 500L
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationEnd(animation: Animator) {
                    // GONE is set after the slide finishes, so the bars drop out of layout.
                    bottomView.visibility = View.GONE
                    topView.visibility = View.GONE
                }

                override fun onAnimationRepeat(animation: Animator) {

                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationStart(animation: Animator) {
                }
            })
        }

    }

    private val showRightViewAnimatorSet by lazy {
        // Start and end are fixed on first access. For example, translationX 0 and width 300 give
        // 0 to -300.
        val animatorRightView = ObjectAnimator.ofFloat(rightView, "translationX", rightView.translationX, rightView.translationX-rightView.width)
        AnimatorSet().apply {
            play(animatorRightView)
            duration = 500L
        }
    }

    private val hideRightViewAnimatorSet by lazy {
        // Also fixed on first access, so the result depends on order. Built before any show, it
        // runs 0 to 300. Built after a show ended at -300, it runs -300 to 0.
        val animatorRightView = ObjectAnimator.ofFloat(rightView, "translationX", rightView.translationX, (rightView.translationX+rightView.width)*1.0f)
        AnimatorSet().apply {
            play(animatorRightView)
            duration = 500L

            addListener(object : Animator.AnimatorListener {
                override fun onAnimationEnd(animation: Animator) {
                    // INVISIBLE rather than GONE, so the panel keeps its layout space and width.
                    rightView.visibility = View.INVISIBLE
                }

                override fun onAnimationRepeat(animation: Animator) {
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationStart(animation: Animator) {
                }
            })
        }
    }

    fun hideRightView() {
        if (hideRightViewAnimatorSet.isRunning) return
        if (rightView.visibility != View.VISIBLE) return
        hideRightViewAnimatorSet.start()
    }

    fun hideTopAndBottom() {
        if (hideTopAndBottomSet.isRunning) return
        // Starts only when both bars are visible. If just one bar is visible, nothing happens.
        if (topView.visibility == View.VISIBLE && bottomView.visibility == View.VISIBLE) {
            hideTopAndBottomSet.start()
        }
    }

    fun showRightView() {
        if (showRightViewAnimatorSet.isRunning) return
        if (rightView.visibility == View.VISIBLE) return
        // Bars slide out while the panel slides in.
        hideTopAndBottom()
        // Made visible before the start so the slide can be seen.
        rightView.visibility = View.VISIBLE
        showRightViewAnimatorSet.start()
    }

    fun showTopAndBottom() {
        if (showTopAndBottomSet.isRunning) return
        // Returns if either bar is visible, so a partly shown pair is left as it is.
        if (topView.visibility == View.VISIBLE || bottomView.visibility == View.VISIBLE) return
        hideRightView()
        topView.visibility = View.VISIBLE
        bottomView.visibility = View.VISIBLE
        showTopAndBottomSet.start()
    }
}
