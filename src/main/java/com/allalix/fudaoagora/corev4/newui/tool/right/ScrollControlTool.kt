/*
 * Turns a tool icon into a press-and-hold scroll button that drives a shared ScrollThread. On
 * touch down it sets the thread's progress to the sign of scrollDirection, and then it hands every
 * touch event to the thread's own touch listener. The listener's return value decides whether the
 * event is consumed. A click logs a separate event for each direction, and release interrupts the
 * thread.
 */
package com.allalix.fudaoagora.corev4.newui.tool.right

import android.app.Activity
import android.view.MotionEvent
import android.view.View
import com.allalix.fudao.common.bosslog.BossLogCollector
import com.allalix.fudaoagora.core.fudao.tools.ScrollThread
import com.allalix.fudaoagora.corev4.newui.fudao.ClassSessionHolder
import com.allalix.fudaoagora.corev4.newui.tool.BaseTool
import com.allalix.fudaoagora.corev4.newui.view.FudaoRootView
import kotlin.math.abs

class ScrollControlTool(
    private val mActivity: Activity,
    rootView: FudaoRootView,
    private val scrollThread: ScrollThread,
    private val scrollDirection: Int,
    layoutId: Int
) : BaseTool(mActivity) {

    private var view: View?

    init {
        view = createToolView(mActivity, layoutId)
        getView()?.run {
            setOnTouchListener { v, event ->
                if (event.action == MotionEvent.ACTION_DOWN) {
                    // For example, a scrollDirection of -5 gives -1 and one of 3 gives 1. A
                    // scrollDirection of 0 throws ArithmeticException here.
                    scrollThread.setProgress(scrollDirection / abs(scrollDirection))
                }
                scrollThread.touchListener.onTouch(v,event)
            }
        }

    }

    override fun getView(): View? {
        return view
    }

    override fun setView(view: View?) {
        this.view = view
    }

    override fun onClick(view: View) {
        // Negative directions log the first event name. Zero and positive directions log the
        // second.
        if (scrollDirection < 0) {
            BossLogCollector.instance.logModuleEvent(
                "fy_skjm_syy_click",
                "fy",
                ClassSessionHolder.classSession!!.roomInfo.sessionId.toString()
            )
        } else {
            BossLogCollector.instance.logModuleEvent(
                "fy_skjm_xyy_click",
                "fy",
                ClassSessionHolder.classSession!!.roomInfo.sessionId.toString()
            )
        }
    }

    override fun release() {
        super.release()
        // The thread is interrupted after the base release, so this tool stops driving the thread
        // once the tool is torn down.
        scrollThread.interrupt()
    }
}
