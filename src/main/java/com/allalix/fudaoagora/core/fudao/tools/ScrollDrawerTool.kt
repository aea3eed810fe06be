/*
 * Makes an icon that scrolls the content for as long as it is held down, in the direction given by
 * the sign of direction. Its touch listener sets the thread's progress to plus or minus one and
 * passes each event to the shared ScrollThread, which repeats the action while the finger stays
 * down. A click also logs a tracking event, and the first click ever overlays a double-tap guide
 * for two seconds. onRelease interrupts the thread so its loop ends.
 */
package com.allalix.fudaoagora.core.fudao.tools

import android.app.Activity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.github.salomonbrys.kodein.TypeReference
import com.quabetra.LayoutIds
import com.allalix.fudao.log.EventCollector
import com.allalix.fudaoagora.core.fudao.view.FudaoRootView
import com.allalix.hfs.fudao.datasource.di.DataSourceInjector
import com.allalix.yxsp.YxSP

class ScrollDrawerTool(mActivity: Activity,
                       private val rootView: FudaoRootView,
                       private val scrollThread: ScrollThread,
                       private val direction: Int,
                       iconRes: Int): BaseTool(mActivity) {
    private val activity = mActivity
    /**
     * The key-value store is taken from the data-source Kodein container through the type
     * reference declared at the bottom.
     */
    private val yxSp = DataSourceInjector.kodein().typed.instance(YxSpTypeRef(), null)
    private var anchorView: View? = createIconView(activity, iconRes)

    private val guideView by lazy {
        LayoutInflater.from(activity).inflate(LayoutIds.layout_double_tap_guide, null) as ViewGroup
    }

    override fun getAnchorView(): View? {
        return anchorView
    }

    init {
        // Registered in init, so it applies only to the anchor created in the constructor; a view
        // set later through setAnchorView does not get this listener.
        getAnchorView()?.setOnTouchListener { view: View, event: MotionEvent ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                // Reduces direction to its sign, so -3 becomes -1 and 5 becomes 1. Direction must
                // be non-zero, because zero divides by zero here.
                scrollThread.setProgress(direction / Math.abs(direction))
            }
            // The thread's listener always returns false, so the event is not consumed and the
            // view's own touch handling still runs.
            scrollThread.touchListener.onTouch(view, event)
        }
    }

    override fun onRelease() {
        super.onRelease()
        scrollThread.interrupt()
    }

    override fun onToolClick(view: View) {
        if (direction < 0) {
            EventCollector.instance.track("course_skjm_Bxxfy")
        } else {
            EventCollector.instance.track("course_skjm_Bxsfy")
        }
        // The flag is written before the guide is shown, so the guide appears once per
        // installation no matter how often the tool is clicked.
        if (!yxSp.getBoolean("guide_showed", false)) {
            yxSp.putBoolean("guide_showed", true)
            val layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            rootView.addView(guideView, layoutParams)
            // Removes the same lazily created guide view after 2000 ms.
            rootView.postDelayed({
                rootView.removeView(guideView)
            }, 2000)
        }
    }

    override fun setAnchorView(view: View?) {
        anchorView = view
    }

    companion object {

    }

    class YxSpTypeRef : TypeReference<YxSP>()
}
