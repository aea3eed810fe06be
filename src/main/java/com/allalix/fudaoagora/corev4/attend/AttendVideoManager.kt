/*
 * Manages the remote video tiles in the attend activity. It tracks which remote uids have video
 * open, builds a fixed-size frame for each uid from the session video canvas, and stacks the
 * frames in an AttendVideoView pinned to the top right of the root layout. setUidVideo updates the
 * open list and calls onVideoOpened while the panel is not showing. flushPending then attaches the
 * panel and renders every open uid unless paused. When the last uid closes, reset removes the
 * panel, calls enable(true) on the video and calls onVideoClosed.
 */
package com.allalix.fudaoagora.corev4.attend

import android.util.TypedValue
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.RelativeLayout

import com.quabetra.ResourceIds

import app.log.AppLogger

/**
 * Desc: 负责旁听activity里的视频流管理
 */
class AttendVideoManager(
    private val fudaoActivity: FudaoAttendActivity,
    private val onVideoOpened: () -> Unit,
    private val onVideoClosed: () -> Unit
) {

    private val rtcVideo = fudaoActivity.classSession.video
    /**
     * Uids with open video, kept in the order they were opened. setUidVideo never adds the same
     * uid twice.
     */
    private val openUids = mutableListOf<Int>()
    /**
     * Cache of built frames keyed by uid. reset clears it, so frames are built again after a
     * reset.
     */
    private val uidViews = mutableMapOf<Int, ViewGroup>()
    private var attendView: AttendVideoView? = null
    private var paused = false

    /**
     * Creates the panel on first use. It adds the panel to the root layout only when it has no
     * parent, so repeated calls do not attach it twice.
     */
    private fun addToLayout() {
        if (attendView == null) {
            attendView = AttendVideoView(fudaoActivity)
            if (attendView!!.parent != null) return
            val params = RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP)
        }
        val params = RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP)
        if (attendView?.parent == null) {
            fudaoActivity.findViewById<RelativeLayout>(ResourceIds.attendRootLayout).addView(attendView, params)
        }
    }

    /**
     * Wraps the uid's canvas view in a 116x65 dp frame with a 5 dp bottom margin. For example, at
     * density 2.0 this is 232x130 px with a 10 px margin.
     */
    private fun createVideoLayout(uid: Int): ViewGroup {
        val remoteView = rtcVideo.createCanvas(fudaoActivity, uid)
        val frameLayout = FrameLayout(fudaoActivity)
        val width = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 116f,
            frameLayout.resources.displayMetrics
        ).toInt()
        val height = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 65f,
            frameLayout.resources.displayMetrics
        ).toInt()
        val bottomMargin = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 5f,
            frameLayout.resources.displayMetrics
        ).toInt()
        val layoutParams = RelativeLayout.LayoutParams(width, height)
        layoutParams.bottomMargin = bottomMargin
        frameLayout.layoutParams = layoutParams
        frameLayout.addView(remoteView.view)
        return frameLayout
    }

    /**
     * Does nothing until the panel exists. Reuses a cached frame if one exists, otherwise builds
     * one, and adds it only when it is detached, because Android rejects adding a view that
     * already has a parent.
     */
    private fun addRemoteView(uid: Int) {
        if (attendView == null) return
        val viewGroup = if (uidViews.containsKey(uid) && uidViews[uid] != null) {
            uidViews[uid]
        } else {
            createVideoLayout(uid)
        }!!
        uidViews[uid] = viewGroup
        if (viewGroup.parent == null) attendView!!.addView(viewGroup)
        AppLogger.i("self remote video uid $uid")
    }

    /**
     * Detaches the frame but leaves it in uidViews, so opening the same uid again reuses it.
     */
    private fun removeRemoteView(uid: Int) {
        if (uidViews.containsKey(uid) && uidViews[uid] != null) {
            val viewGroup = uidViews[uid]
            if (viewGroup!!.parent == attendView) {
                attendView?.removeView(viewGroup)
            }
        }
    }

    fun reset() {
        rtcVideo.enable(true)
        attendView?.removeAllViews()
        uidViews.clear()
        fudaoActivity.findViewById<RelativeLayout>(ResourceIds.attendRootLayout).removeView(attendView)
        onVideoClosed()
    }

    fun isVisible(): Boolean {
        return attendView != null && attendView!!.parent != null
    }

    fun pause() {
        paused = true
    }

    /**
     * Returns true only when not paused and at least one uid is open. It clears the panel and then
     * adds every open uid again, so the order on screen follows openUids.
     */
    fun flushPending(): Boolean {
        if (paused) return false
        if (openUids.size == 0) return false
        addToLayout()
        attendView?.removeAllViews()
        rtcVideo.startRendering()
        rtcVideo.enable(false)
        openUids.forEach {
            addRemoteView(it)
        }
        return true
    }

    fun setUidVideo(uid: Int, open: Boolean) {
        if (open) {
            if (!openUids.contains(uid)) {
                openUids.add(uid)
                if (isVisible()) addRemoteView(uid)
            }
            // Runs on every open call while the panel is hidden, including a repeat open for a uid
            // already in the list.
            if (openUids.size > 0 && !isVisible()) {
                onVideoOpened()
            }
            // Any open call clears the pause, so the next flushPending can render.
            paused = false
        } else {
            if (openUids.contains(uid)) {
                openUids.remove(uid)
                if (isVisible()) removeRemoteView(uid)
            }
            // Closing the last uid removes the panel. Closing an unknown uid when the list is
            // already empty also triggers reset.
            if (openUids.size == 0) {
                reset()
            }
        }
    }
}
