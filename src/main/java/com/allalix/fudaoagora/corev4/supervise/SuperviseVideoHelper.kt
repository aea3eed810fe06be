/*
 * Manages a floating, draggable panel of video tiles for the local user and remote users, which
 * collapses to a status label. uidNames holds the uids whose video is on, with their display
 * names; openUidViews caches one tile per uid, and shown tiles are children of videoList. Remote
 * on/off events arrive through onUserVideoChanged, names through updateMemberNames, and the local
 * camera through startLocalVideo and closeLocalView. Expanding sizes the panel by the number of
 * cached tiles and pulls it back inside the root view; collapsing hides the list and shows the
 * label. onVideoOpened and onVideoClosed report these changes to the caller.
 */
package com.allalix.fudaoagora.corev4.supervise

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.quabetra.R
import com.allalix.fudao.v4.api.entity.RoomMemberInfo
import com.allalix.fudao.v4.rtc.YxRTC
import com.allalix.fudaoagora.core.fudao.view.DraggablePanel
import com.allalix.fudaoagora.core.fudao.view.FudaoRootView
import com.allalix.hfs.fudao.extensions.view.onClick
import com.allalix.fudaoutil.util.CommonUtils
import app.log.AppLogger

class SuperviseVideoHelper(
    private val fudaoActivity: SuperviseActivity,
    private val localUid: Int,
    private val onVideoOpened: () -> Unit, /* 开启视频时回调 */
    private val onVideoClosed: () -> Unit /* 关闭视频时回调 */
) {
    private val containerView: View =
        LayoutInflater.from(fudaoActivity).inflate(R.layout.supervise_video_container, null)
    private val videoList: LinearLayout
    private val statusText: TextView
    /**
     * Maps each uid whose video is open to its display name; an empty name means no member info
     * has been applied yet. Whether it is empty decides the status label text.
     */
    private val uidNames = HashMap<Int, String>()
    /**
     * Cached tile per uid in insertion order. layoutFloatingWindow sizes the panel from this map's
     * size, so entries kept here still add height.
     */
    private val openUidViews = LinkedHashMap<Int, ViewGroup>()
    private val rtcVideo: YxRTC.Video = fudaoActivity.classSession.video2

    /**
     * Set by the collapse button and cleared by tapping the label; while it is set and the panel
     * is collapsed, a newly opened remote video does not expand the panel.
     */
    private var closeRequested = false
    /**
     * True while only the status label is shown; combined with videoList being GONE it makes up
     * isCollapsedHidden.
     */
    private var collapsed = true
    /**
     * Reported by isStarted; set only once startLocalVideo has laid out the local tile.
     */
    private var localStarted = false

    init {
        videoList = containerView.findViewById(R.id.video_list)
        statusText = containerView.findViewById(R.id.status_text)
        videoList.visibility = View.GONE
        // Tapping the label allows automatic expansion again and expands only if some video is
        // open.
        statusText.onClick {
            closeRequested = false
            if (uidNames.isNotEmpty()) {
                showRemoteVideos()
            }
        }
        // A manual collapse holds off automatic expansion until the label is tapped.
        containerView.findViewById<View>(R.id.collapse_button).onClick {
            closeRequested = true
            showCollapsed()
        }
        attachToRoot()
        updateStatusText()
    }

    private fun attachToRoot() {
        val layoutParams = RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            addRule(RelativeLayout.ALIGN_PARENT_LEFT)
            addRule(RelativeLayout.ALIGN_PARENT_TOP)
        }
        // Adds the inflated container to the root only once, wrapping it in a DraggablePanel
        // registered with the root before the view itself is added.
        if (containerView.parent == null) {
            fudaoActivity.findViewById<FudaoRootView>(R.id.rootView).also {
                val floatingView = DraggablePanel()
                floatingView.attachView(containerView)
                it.addPanel(floatingView)
                it.addView(containerView, layoutParams)
            }
        }
    }

    /**
     * Builds a remote tile: an inflated item with an empty name, sized 116x65 dp, with the RTC
     * canvas view inserted at index 0 so it is drawn beneath the item's other children, such as
     * the name text. The layout's root must be a FrameLayout for the cast to hold.
     */
    private fun createRemoteView(uid: Int): ViewGroup {
        val canvas = rtcVideo.createCanvas(fudaoActivity, uid)
        return LayoutInflater.from(fudaoActivity).inflate(R.layout.supervise_video_item, null).apply {
            findViewById<TextView>(R.id.name_text).apply {
                text = ""
            }
            layoutParams = LinearLayout.LayoutParams(
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    116f,
                    resources.displayMetrics
                ).toInt(),
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    65f,
                    resources.displayMetrics
                ).toInt()
            )
            (this as FrameLayout).addView(
                canvas.view, 0,
                FrameLayout.LayoutParams(CommonUtils.dp2px(116f), CommonUtils.dp2px(65f))
            )
        } as ViewGroup
    }

    /**
     * Returns the key of the first local stream whose role3 equals role, or -1 when none matches.
     */
    private fun findUidByRole(role: String): Int {
        fudaoActivity.classSession.localStreams.forEach lit@{
            if (it.value.role3 == role) {
                return it.key
            }
        }
        return -1
    }

    private fun showCollapsed() {
        collapsed = true
        updateStatusText()
        videoList.visibility = View.GONE
        statusText.visibility = View.VISIBLE
        containerView.layoutParams = containerView.layoutParams.apply {
            width = ViewGroup.LayoutParams.WRAP_CONTENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
    }

    private fun isCollapsedHidden(): Boolean =
            collapsed && videoList.visibility == View.GONE

    private fun showRemoteVideo(uid: Int) {
        // Reuses the cached tile when there is one; detaching it and adding it again places it at
        // the end of videoList, so calling this for each open uid rebuilds the list in that order.
        var videoItem: ViewGroup? = openUidViews[uid]
        if (videoItem == null) {
            videoItem = createRemoteView(uid)
            openUidViews[uid] = videoItem
        }
        if (videoItem.parent != null) {
            (videoItem.parent as ViewGroup).removeView(videoItem)
        }
        if (videoItem.parent == null) {
            videoList.addView(videoItem, videoItem.layoutParams as LinearLayout.LayoutParams)
        }
        AppLogger.i("self remote video uid $uid")
    }

    /**
     * Drops the uid's name and tile without touching visibility or the label, unlike
     * removeUidAndReset.
     */
    private fun removeViewOnly(uid: Int) {
        if (uidNames.containsKey(uid)) {
            uidNames.remove(uid)
        }
        if (openUidViews.containsKey(uid)) {
            openUidViews.remove(uid)?.let(videoList::removeView)
        }
    }

    /**
     * When the last open uid goes, this shows the label with its no-video text; unlike
     * showCollapsed it neither sets collapsed nor resizes the container.
     */
    private fun removeUidAndReset(uid: Int) {
        if (uidNames.containsKey(uid)) {
            uidNames.remove(uid)
        }

        if (openUidViews.containsKey(uid)) {
            openUidViews.remove(uid)?.let(videoList::removeView)
        }

        if (uidNames.isEmpty()) {
            videoList.visibility = View.GONE
            statusText.visibility = View.VISIBLE
            statusText.text = "未开启视频"
        }
    }

    private fun updateStatusText() {
        statusText.text = if (uidNames.isEmpty()) "未开启视频" else "视频中"
    }

    /**
     * Expands the panel to one tile wide (116 dp) and 65 dp per cached tile plus 15 dp high, e.g.
     * two tiles give 145 dp. If the right or bottom edge would pass the root's measured size, the
     * negative overflow is added to the margin: root width 1000px, left 950 and width 300px give
     * leftAdd -250, so leftMargin drops by 250.
     */
    private fun layoutFloatingWindow() {
        collapsed = false
        updateStatusText()
        videoList.visibility = View.VISIBLE
        statusText.visibility = View.GONE

        val parentWidth = CommonUtils.dp2px(116f)
        val parentHeight = CommonUtils.dp2px(openUidViews.size * 65f + 15f)
        val lowerParentWidth = fudaoActivity.findViewById<FudaoRootView>(R.id.rootView).measuredWidth //获取父布局大小
        val lowerParentHeight = fudaoActivity.findViewById<FudaoRootView>(R.id.rootView).measuredHeight
        val leftAdd = lowerParentWidth - (containerView.left + parentWidth) //获取要移动的距离
        val topAdd = lowerParentHeight - (containerView.top + parentHeight)

        val lp = containerView.layoutParams as ViewGroup.MarginLayoutParams
        lp.apply {
            width = parentWidth
            height = parentHeight
        }
        if (leftAdd < 0) {
            //拉动至新位置
            lp.leftMargin += leftAdd
        }
        if (topAdd < 0) {
            lp.topMargin += topAdd
        }
        containerView.layoutParams = lp
    }

    /**
     * Keeps the first child of videoList and removes the rest: with 3 children startIndex is 2,
     * and removeViews(1, 2) drops indices 1 and 2. The uid maps are not changed here; the panel
     * then collapses and onVideoClosed fires.
     */
    fun stopAll() {
        rtcVideo.enable(true)
        val startIndex = videoList.childCount - 1
        if (startIndex >= 1) {
            videoList.removeViews(1, startIndex)
        }
        showCollapsed()
        // 回调
        onVideoClosed()
    }

    /**
     * Takes the local tile out of the list but leaves it cached in openUidViews, and drops the
     * local uid from uidNames; the label and panel size are not updated here.
     */
    fun closeLocalView() {
        localStarted = false

        rtcVideo.setMuted(false)
        openUidViews[localUid]?.let {
            if (it.parent == videoList) {
                videoList.removeView(it)
            }
        }
        if (uidNames.containsKey(localUid)) {
            uidNames.remove(localUid)
        }
    }

    fun isStarted(): Boolean {
        return localStarted
    }

    /**
     * Counts as expanded in every case except collapsed with the list hidden.
     */
    fun isExpanded(): Boolean {
        return !isCollapsedHidden()
    }

    /**
     * Unchecks the control bar's video checkbox if there is one, then removes the local tile,
     * falling back to the label if no other video is open.
     */
    fun resetLocalCheckbox() {
        fudaoActivity.fudaoView.controlBar().videoControl().checkBox()?.let {
            it.isChecked = false
        }
        removeUidAndReset(localUid)
    }

    /**
     * Role 1 names the teacher stream's uid, role 2 the student's, and roles 11 and 12 the local
     * uid; a name is written only for uids already open or cached. A list with no role 1 member
     * removes the teacher tile and one with no role 2 member removes the student tile, so an empty
     * list removes both.
     */
    fun updateMemberNames(infoList: List<RoomMemberInfo>) {
        var hasTeacher = 0
        var hasStudent = 0
        infoList.forEach {
            if (it.role == 1) {
                hasTeacher = 1
                val teacherUid = findUidByRole("teacher")
                if (uidNames.containsKey(teacherUid)) {
                    uidNames[teacherUid] = it.username
                }
                if (openUidViews.containsKey(teacherUid)) {
                    openUidViews[teacherUid]?.apply {
                        this.findViewById<TextView>(R.id.name_text)?.apply {
                            this.text = it.username
                        }
                    }
                }
            }
            if (it.role == 2) {
                hasStudent = 1
                val studentUid = findUidByRole("student")
                if (uidNames.containsKey(studentUid)) {
                    uidNames[studentUid] = it.username
                }
                if (openUidViews.containsKey(studentUid)) {
                    openUidViews[studentUid]?.apply {
                        this.findViewById<TextView>(R.id.name_text)?.apply {
                            this.text = it.username
                        }
                    }
                }
            }
            if (it.role == 11) {
                if (uidNames.containsKey(localUid)) {
                    uidNames[localUid] = it.username
                }
                if (openUidViews.containsKey(localUid)) {
                    openUidViews[localUid]?.apply {
                        this.findViewById<TextView>(R.id.name_text)?.apply {
                            this.text = it.username
                        }
                    }
                }
            }

            if (it.role == 12) {
                if (uidNames.containsKey(localUid)) {
                    uidNames[localUid] = it.username
                }
                if (openUidViews.containsKey(localUid)) {
                    openUidViews[localUid]?.apply {
                        this.findViewById<TextView>(R.id.name_text)?.apply {
                            this.text = it.username
                        }
                    }
                }
            }

        }
        //成员列表中没有老师或学生时移除其视频
        if (hasTeacher == 0) {
            removeTeacherView()
        }
        if (hasStudent == 0) {
            removeStudentView()
        }
    }

    fun removeUser(uid: Int) {
        removeUidAndReset(uid)
    }

    /**
     * Removes every name and tile except the local uid's, using iterators so entries can be
     * removed while looping; visibility and label stay as they are.
     */
    fun removeOtherViews() {
        val nameIt = uidNames.iterator()
        while (nameIt.hasNext()) {
            if (nameIt.next().key != localUid) {
                nameIt.remove()
            }
        }
        val it = openUidViews.iterator()
        while (it.hasNext()) {
            val entry = it.next()
            if (entry.key != localUid) {
                videoList.removeView(entry.value)
                it.remove()
            }
        }
    }

    /**
     * Same lookup as findUidByRole with "student"; does nothing when no student stream exists.
     */
    fun removeStudentView() {
        var studentUid = -1
        for (entry in fudaoActivity.classSession.localStreams) {
            if (entry.value.role3 == "student") {
                studentUid = entry.key
                break
            }
        }
        if (studentUid != -1) {
            removeUidAndReset(studentUid)
        }
    }

    fun removeTeacherView() {
        var teacherUid = -1
        for (entry in fudaoActivity.classSession.localStreams) {
            if (entry.value.role3 == "teacher") {
                teacherUid = entry.key
                break
            }
        }
        if (teacherUid != -1) {
            removeUidAndReset(teacherUid)
        }
    }

    /**
     * Returns false without changes when no video is open; otherwise starts rendering, re-adds the
     * tile of each open uid in map order and expands the panel.
     */
    fun showRemoteVideos(): Boolean {
        if (uidNames.size == 0) {
            return false
        }
        rtcVideo.startRendering()
        rtcVideo.enable(false)

        uidNames.forEach {
            showRemoteVideo(it.key)
        }
        layoutFloatingWindow()
        return true
    }

    /**
     * Marks the local uid open with an empty name and builds a fresh tile around the local canvas,
     * replacing any cached local tile; the tile is appended to videoList and the panel expands
     * before localStarted is set.
     */
    fun startLocalVideo() {
        rtcVideo.startRendering()
        rtcVideo.setMuted(true)

        uidNames[localUid] = ""
        val canvas = rtcVideo.createLocalCanvas(fudaoActivity)

        var videoItem = (LayoutInflater.from(fudaoActivity).inflate(R.layout.supervise_video_item, null) as FrameLayout)
            .apply {
                this.findViewById<TextView>(R.id.name_text).run {
                    this.text = ""
                }
                this.layoutParams = LinearLayout.LayoutParams(
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        116f,
                        this.resources.displayMetrics
                    ).toInt(),
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        65f,
                        this.resources.displayMetrics
                    ).toInt()
                )
            }
        openUidViews[localUid] = videoItem

        videoItem.addView(
            canvas.view, 0,
            FrameLayout.LayoutParams(CommonUtils.dp2px(116f), CommonUtils.dp2px(65f))
        )
        if (videoItem.parent != null) {
            (videoItem.parent as ViewGroup).removeView(videoItem)
        }
        if (videoItem.parent == null) {
            videoList.addView(videoItem, videoItem.layoutParams as LinearLayout.LayoutParams)
        }

        layoutFloatingWindow()
        localStarted = true
    }

    /**
     * On open, a new uid is recorded and shown, expanding the panel if it is already expanded or
     * was not collapsed by hand. onVideoOpened fires whenever some video is open and the panel is
     * still collapsed, also for an uid already known. On close, the uid's name and tile go, and
     * once none is open stopAll collapses everything.
     */
    fun onUserVideoChanged(uid: Int, open: Boolean) {
        if (open) {
            if (!uidNames.containsKey(uid)) {
                uidNames[uid] = ""
                updateStatusText()
                if (isExpanded()) {
                    showRemoteVideo(uid)
                    showRemoteVideos()
                } else if (!closeRequested) {
                    showRemoteVideo(uid)
                    showRemoteVideos()
                }
            }
            if (uidNames.size > 0 && !isExpanded()) {
                onVideoOpened()
            }
        } else {
            if (uidNames.containsKey(uid)) {
                uidNames.remove(uid)

                updateStatusText()
                // Collapsed too, so that expanding shows no tile of a closed video.
                removeViewOnly(uid)
            }

            if (uidNames.size == 0) {
                stopAll()
            }
        }
    }
}
