/*
 * Overlays a one-time guide on a curriculum list and restores the list when the guide closes.
 * showGuide or showPadGuide first calls prepareGuide, which marks the guide as showing, fills an
 * empty adapter with placeholder lessons and queues a synthetic drag on the first row that records
 * the row's screen bounds in itemRect. Each show method then queues its own work on the same view,
 * so it reads itemRect after it is filled, adds a full-screen overlay to the decor view and wires
 * the OK button to dismissGuide. Dismissing removes the overlay, clears the placeholder rows or
 * rebinds the real ones, and resets the flags.
 */
package com.allalix.fudao.lesson.curriculum.student

import android.graphics.Rect
import android.os.SystemClock
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.allalix.fudao.lesson.R
import com.allalix.hfs.fudao.extensions.view.onClick
import com.allalix.fudaoview.weight.HighLightLayout
import com.allalix.hfs.fudao.datasource.DataSource
import com.allalix.hfs.fudao.datasource.DeviceType
import com.allalix.hfs.fudao.datasource.di.dataSourceKodein
import com.allalix.hfs.fudao.datasource.channel.api_v2.entities.TimeTableInfo
import com.allalix.yxsp.YxSP
import org.jetbrains.anko.dip
import org.kodein.di.direct
import org.kodein.di.generic.instance
import java.util.Calendar

class CurriculumGuideHelper {

    /**
     * Set true by prepareGuide and false by dismissGuide; only this class writes it.
     */
    var guideShowing = false
        private set
    /**
     * True while the adapter holds rows from createMockTimeTables, so dismissGuide knows to empty
     * the list instead of just rebinding it.
     */
    var fakeDataPending = false
    var guideCancelled = false
    /**
     * Filled with the first row's global bounds by simulateTouchOnFirstItem and read by both show
     * methods to place the overlay.
     */
    private val itemRect = Rect()


    private fun dismissGuide(decorView: ViewGroup,
                             recyclerView: RecyclerView,
                             showEmptyView: () -> Unit,
                             guideView: View) {
        dataSourceKodein().direct.instance<YxSP>().putBoolean("KEY_CURRICULUM_GUIDE_CANCEL_CLASS", false)
        decorView.removeView(guideView)
        // Placeholder rows are removed and the empty view is shown; real rows are only rebound.
        if (fakeDataPending) {
            // The adapter class depends on the device type and must match the cast used in
            // simulateTouchOnFirstItem.
            val adapter = when (deviceSource.deviceType) {
                DeviceType.CLASSROOM, DeviceType.VCLASS -> recyclerView.adapter as Hfs4pCurriculumAdapter
                else -> recyclerView.adapter as CurriculumAdapter
            }
            adapter.setNewData(null)
            showEmptyView()
            fakeDataPending = false
        } else {
            recyclerView.adapter!!.notifyDataSetChanged()
        }
        guideShowing = false
        guideCancelled = false
    }

    // Placeholder lessons shown while the guide is visible
    fun createMockTimeTables(): List<TimeTableInfo> {
        // Raised before the list is built, so installing these rows also arms the cleanup in
        // dismissGuide.
        fakeDataPending = true
        val timeTableInfoList = mutableListOf<TimeTableInfo>()
        val calendar = Calendar.getInstance()
        // The five-field set keeps the current seconds and milliseconds, but both ends of a lesson
        // share them, so each entry spans exactly 45 minutes: 9:00 to 9:45 and 14:00 to 14:45.
        calendar.set(Calendar.YEAR, 2, 5, 9, 0)
        val startTime1 = calendar.timeInMillis
        calendar.set(Calendar.YEAR, 2, 5, 9, 45)
        val endTime1 = calendar.timeInMillis
        timeTableInfoList.add(TimeTableInfo(lessonType = 2,
                startTime = startTime1,
                endTime = endTime1,
                teacherFamilyName = "李",
                teacherOnlineStatus = 2
        ))

        calendar.set(Calendar.YEAR, 2, 5, 14, 0)
        val startTime2 = calendar.timeInMillis
        calendar.set(Calendar.YEAR, 2, 5, 14, 45)
        val endTime2 = calendar.timeInMillis
        timeTableInfoList.add(TimeTableInfo(lessonType = 2,
                startTime = startTime2,
                endTime = endTime2,
                teacherFamilyName = "李",
                teacherOnlineStatus = 2
        ))
        return timeTableInfoList
    }


    private val deviceSource = dataSourceKodein().direct.instance<DataSource>()
    /**
     * Always returns false, so any caller that checks it before showing the guide never shows it.
     */
    fun isGuideEnabled(): Boolean {
        return false
    }

    fun showGuide(decorView: ViewGroup, recyclerView: RecyclerView, showEmptyView: () -> Unit) {
        prepareGuide(recyclerView)
        // Queued after the runnable from prepareGuide, so itemRect already holds the first row's
        // bounds.
        recyclerView.post {
            // Narrows the highlight to the rightmost 80 dp of the row; at density 2 with right at
            // 1000 px, left becomes 840.
            itemRect.left = itemRect.right - decorView.context.dip(80)
            val view = View.inflate(decorView.context, R.layout.lesson_guide_curriculum, null) as HighLightLayout
            val highLightView = view.findViewById<View>(R.id.lesson_guide_curriculum_view)
            view.setOffsetView(highLightView)
            view.setHighLightRect(itemRect)
            view.setGravity(Gravity.TOP)
            view.setArrowsRes(R.drawable.lesson_guide_arrow)
            view.setArrowsRotate(135)
            view.onClick {
                // swallow clicks so they don't reach the views below
            }
            decorView.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

            val okButton = view.findViewById<View>(R.id.lesson_btn_ok)
            okButton.onClick {
                dismissGuide(decorView, recyclerView, showEmptyView, view)
            }
        }
    }

    fun showPadGuide(decorView: ViewGroup, recyclerView: RecyclerView, showEmptyView: () -> Unit) {
        prepareGuide(recyclerView)
        recyclerView.post {
            val view = View.inflate(decorView.context, R.layout.lesson_guide_curriculum_pad, null)
            decorView.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            view.onClick {
                //do nothing
            }

            val okButton = view.findViewById<View>(R.id.lesson_btn_ok)
            okButton.onClick {
                dismissGuide(decorView, recyclerView, showEmptyView, view)
            }

            val hintTextView = view.findViewById<View>(R.id.lesson_guide_hint) as TextView
            // The right padding is the gap between the row's right edge and the decor edge, and
            // the top padding is the row's top, so the pad content lines up with the row; a 1920
            // px decor with the row's right edge at 1800 gives 120 px.
            val paddingRight = decorView.width - itemRect.right
            val layoutParams = hintTextView.layoutParams
            view.setPadding(0, itemRect.top, paddingRight, 0)
            hintTextView.layoutParams = layoutParams
        }
    }


    /**
     * Must run before the show methods post their runnables, because the overlay placement depends
     * on the bounds recorded here.
     */
    private fun prepareGuide(recyclerView: RecyclerView) {
        guideShowing = true
        simulateTouchOnFirstItem(recyclerView, itemRect)
    }

    fun simulateTouchOnFirstItem(recyclerView: RecyclerView, itemLocation: Rect) {
        val adapter = when (deviceSource.deviceType) {
            DeviceType.CLASSROOM, DeviceType.VCLASS -> recyclerView.adapter as Hfs4pCurriculumAdapter
            else -> recyclerView.adapter as CurriculumAdapter
        }
        val timeTables = adapter.data
        // Only a null or empty list gets placeholder rows, so the drag has a first row to act on.
        if (timeTables.isNullOrEmpty()) {
            adapter.setNewData(createMockTimeTables())
        }
        // Dispatch a synthetic horizontal drag on the first item and record its on-screen bounds
        recyclerView.post {
            // Expects position 0 to have a laid-out holder when this runs.
            val firstViewHolder = recyclerView.findViewHolderForLayoutPosition(0)!!
            val itemView = firstViewHolder.itemView

            itemView.getGlobalVisibleRect(itemLocation)
            val x = itemLocation.exactCenterX()
            val y = itemLocation.exactCenterY()

            // All events share one downTime, so the item treats them as one gesture.
            val downTime = SystemClock.uptimeMillis()
            // The press lands 100 px right of the row's center.
            val motionDown = MotionEvent.obtain(
                    downTime,
                    SystemClock.uptimeMillis(),
                    MotionEvent.ACTION_DOWN,
                    x + 100, y, 0)
            itemView.dispatchTouchEvent(motionDown)
            // Each event comes from the MotionEvent pool and is recycled right after it is
            // dispatched.
            motionDown.recycle()

            // Steps one pixel at a time from 60 dp right of center back to the center; at density
            // 2 that is 121 moves, from x+120 to x.
            for (i in (recyclerView.context.dip(60) downTo 0)) {
                val motionMove = MotionEvent.obtain(
                        downTime,
                        SystemClock.uptimeMillis(),
                        MotionEvent.ACTION_MOVE,
                        x + i, y, 0)
                itemView.dispatchTouchEvent(motionMove)
                motionMove.recycle()
            }

            val motionUp = MotionEvent.obtain(
                    downTime,
                    SystemClock.uptimeMillis(),
                    MotionEvent.ACTION_UP,
                    x, y, 0)
            itemView.dispatchTouchEvent(motionUp)
            motionUp.recycle()
        }
    }
}
