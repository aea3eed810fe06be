/*
 * Shows remote video tiles for a set of uids in a vertical column pinned to the top right of
 * video_root_layout. pendingUids records which uids have video enabled. setUidVideoEnabled updates
 * that list and, only while the column is attached, adds or removes the matching tile at once.
 * Otherwise it calls onVideoOpened, and restoreViews is what attaches the column, opens video and
 * rebuilds the tiles. When the last uid is disabled, reset tears the column down and fires
 * onVideoClosed; pause blocks restoreViews until some uid is enabled again.
 */
package com.allalix.fudaoagora.corev3.attend

import android.util.TypedValue
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout

import com.quabetra.R
import com.allalix.fudao.v3.rtc.YxRTC
import app.log.AppLogger

class AttendVideoManager(
    private val fudaoActivity: FudaoAttendActivity,
    private val onVideoOpened: () -> Unit,
    private val onVideoClosed: () -> Unit
) {

    /**
     * Fetched once from classSession at construction, so the session must already exist when the
     * manager is built.
     */
    private val videoApi: YxRTC.Video = fudaoActivity.classSession.video()

    /**
     * Uids in the order they were enabled; reset() leaves this list untouched, so a later
     * restoreViews rebuilds from it.
     */
    private var pendingUids = ArrayList<Int>()

    private var attendView: AttendVideoView? = null

    /**
     * Tile cache keyed by uid. removeUidView only detaches a tile, so re-enabling that uid reuses
     * the same view; only reset clears it.
     */
    private var viewsByUid = LinkedHashMap<Int, ViewGroup>()

    // Set by pause(); blocks restoreViews() until a uid opens its video again
    private var suspended = false

    /**
     * After reset, attendView is still non-null but detached, so this reuses it and re-adds it to
     * the root. The parent check stops a second addView of a view that already has a parent.
     */
    private fun ensureAttached() {
        if (attendView == null) {
            attendView = AttendVideoView(fudaoActivity)
            if (attendView?.parent != null) {
                return
            }
        }
        RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
            addRule(RelativeLayout.ALIGN_PARENT_TOP)
        }.also { layoutParams ->
            if (attendView?.parent == null) {
                fudaoActivity.findViewById<RelativeLayout>(R.id.video_root_layout)
                    .addView(attendView, layoutParams)
            }
        }
    }

    /**
     * Sizes are converted from dp using the display density, e.g. at density 2.0 the frame is
     * 232x130 px with a 10 px bottom margin.
     */
    private fun createUidView(uid: Int): ViewGroup {
        return videoApi.createView(fudaoActivity, uid).let {
            FrameLayout(fudaoActivity).apply {
                val width = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    116f,
                    resources.displayMetrics
                ).toInt()
                val height = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    65f,
                    resources.displayMetrics
                ).toInt()
                val marginVal = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    5f,
                    resources.displayMetrics
                ).toInt()

                layoutParams = RelativeLayout.LayoutParams(width, height).apply {
                    this.bottomMargin = marginVal
                }
                addView(it.view)
            }
        }
    }

    /**
     * Does nothing while attendView is null, so uids enabled before the first restoreViews appear
     * only when that call rebuilds the column.
     */
    private fun addUidView(uid: Int) {
        attendView?.let {
            val uidView = if (viewsByUid.containsKey(uid) && viewsByUid[uid] != null) {
                viewsByUid[uid]!!
            } else {
                createUidView(uid).also { uidView ->
                    viewsByUid[uid] = uidView
                }
            }
            // A cached tile that is already in the column is not added twice.
            if (uidView.parent == null) {
                it.addView(uidView)
            }
            AppLogger.i("self remote video uid $uid")
        }
    }

    private fun removeUidView(uid: Int) {
        if (viewsByUid.containsKey(uid) && viewsByUid[uid] != null) {
            val uidView = viewsByUid[uid]!!
            // The tile is detached only from this column; its cache entry stays.
            if (uidView.parent == attendView) {
                attendView?.removeView(uidView)
            }
        }
    }

    /**
     * attendView is not nulled, so afterwards isAttached() returns false and ensureAttached can
     * reattach the same column.
     */
    fun reset() {
        videoApi.setPreviewEnabled(true)
        attendView?.removeAllViews()
        viewsByUid.clear()
        fudaoActivity.findViewById<RelativeLayout>(R.id.video_root_layout).removeView(attendView)
        onVideoClosed()
    }

    fun isAttached() = attendView != null && attendView?.parent != null

    fun pause() {
        suspended = true
    }

    /**
     * Returns false without side effects while paused or with no pending uid. Clearing the column
     * first lets tiles be re-added in pendingUids order, because addUidView skips any tile that
     * still has a parent.
     */
    fun restoreViews(): Boolean {
        if (suspended) {
            return false
        }

        if (pendingUids.size == 0) {
            return false
        }

        ensureAttached()

        attendView?.removeAllViews()
        videoApi.open()
        videoApi.setPreviewEnabled(false)
        pendingUids.forEach {
            addUidView(it)
        }
        return true
    }

    /**
     * onVideoOpened fires on every enable call made while detached, even for a uid already listed.
     * Enabling always clears suspended. Disabling when the list ends up empty calls reset, even if
     * the uid was never listed, e.g. disabling uid 7 with an empty list still fires onVideoClosed.
     */
    fun setUidVideoEnabled(uid: Int, boolean: Boolean) {
        if (boolean) {
            if (!pendingUids.contains(uid)) {
                pendingUids.add(uid)
                if (isAttached()) {
                    addUidView(uid)
                }
            }
            if (pendingUids.size > 0 && !isAttached()) {
                onVideoOpened()
            }
            this.suspended = false
        } else {
            if (pendingUids.contains(uid)) {
                // Removes the element equal to uid, not an index.
                pendingUids.remove(uid)
                if (isAttached()) {
                    removeUidView(uid)
                }
            }
            if (pendingUids.size == 0) {
                reset()
            }
        }
    }

}
