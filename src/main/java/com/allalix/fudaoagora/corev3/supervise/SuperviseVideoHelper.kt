/*
 * Manages a floating panel in the top-left of the classroom root view. The panel holds the local
 * camera tile and remote video tiles, and switches between an expanded tile list and a collapsed
 * status label. uidNames records which uids currently have video and their display names. uidViews
 * caches each uid's tile so it can be reattached later, and the two maps have to be kept in step
 * when a user leaves. Remote-video events, local start and stop calls, and member-list updates
 * change these maps, then either expand the panel (sized from the tile count) or collapse it.
 * collapsed and userVideoOn record whether the panel is shrunk and whether the user shrank it,
 * which decides if new remote video expands it again. onVideoOpened and onVideoClosed report those
 * transitions to the owner.
 */
package com.allalix.fudaoagora.corev3.supervise

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.quabetra.R
import com.allalix.fudao.v3.api.entity.RoomMemberInfo
import com.allalix.fudao.v3.rtc.YxRTC
import com.allalix.fudaoagora.corev3.fudao.view.FudaoRootOverlay
import com.allalix.fudaoagora.corev3.fudao.view.FudaoRootView
import com.allalix.hfs.fudao.extensions.view.onClick
import com.allalix.fudaoutil.util.CommonUtils
import app.log.AppLogger

class SuperviseVideoHelper(
    private val fudaoActivity: SuperviseActivity,
    private val selfUid: Int,
    private val onVideoOpened: () -> Unit,
    private val onVideoClosed: () -> Unit
) {
    private val rootContainer: View = LayoutInflater.from(fudaoActivity).inflate(R.layout.ys_layout_self_remote_video_container, null)
    private val checkedView = rootContainer.findViewById<LinearLayout>(R.id.view_videos_list)
    private val videoStatusView = rootContainer.findViewById<TextView>(R.id.view_video_status)
    /**
     * A key means that uid has video; the value stays an empty string until updateMemberNames
     * supplies a name.
     */
    private val uidNames = HashMap<Int, String>()
    /**
     * Tile cache keyed by uid; entries outlive a collapse, so expanding again reuses the same
     * views.
     */
    private val uidViews = LinkedHashMap<Int, ViewGroup>()
    private val rtcVideo: YxRTC.Video = fudaoActivity.classSession.getVideoEngine()
    private var started = false
    private var collapsed = true
    private var userVideoOn = false // 是否是用户主动收起的

    init {
        checkedView.visibility = View.GONE
        // Tapping the status label clears the user-collapsed flag and expands the panel, but only
        // when some uid has video.
        videoStatusView.onClick {
            userVideoOn = false
            if (uidNames.isNotEmpty()) {
                showRemoteVideos()
            }
        }
        // Tapping the background marks the collapse as the user's choice, so onRemoteVideoChanged
        // will not expand the panel again for new remote video.
        rootContainer.findViewById<View>(R.id.view_axis_bg).onClick {
            userVideoOn = true
            showCollapsedView()
        }
        attachToRoot()
        refreshStatusText()
    }

    private fun attachToRoot() {
        val params = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP)
        // The parent check keeps the container from being added twice; the overlay is bound to the
        // same view and registered before the view is added.
        if (rootContainer.parent == null) {
            val parent = fudaoActivity.findViewById<FudaoRootView>(R.id.view_fudao_root)
            val overlayLayer = FudaoRootOverlay()
            overlayLayer.bindView(rootContainer)
            parent.addOverlay(overlayLayer)
            parent.addView(rootContainer, params)
        }
    }

    private fun refreshStatusText(){
        videoStatusView.text = if(uidNames.isEmpty()) "未开启视频" else "视频中"
    }

    /**
     * The RTC view is inserted at index 0 so it sits beneath the template's other children, such
     * as the name label. That label is cleared until updateMemberNames fills it in, and each tile
     * is 116 by 65 dp.
     */
    private fun createVideoView(uid: Int): ViewGroup {
        val surfaceView = rtcVideo.createView(fudaoActivity, uid)
        val metrics = rootContainer.resources.displayMetrics
        val width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 116f, metrics).toInt()
        val height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 65f, metrics).toInt()

        val videoTemplate = LayoutInflater.from(fudaoActivity).inflate(R.layout.ys_layout_remote_video_template, null) as FrameLayout
        videoTemplate.findViewById<TextView>(R.id.view_teacher_name).text = ""

        videoTemplate.layoutParams = LinearLayout.LayoutParams(width, height)
        videoTemplate.addView(surfaceView.view, 0, FrameLayout.LayoutParams(CommonUtils.dp2px(116f), CommonUtils.dp2px(65f)))
        return videoTemplate
    }

    /**
     * 获取指定role2的uid
     */
    private fun findUidByRole(role: String): Int {
        // Returns the key of the first local stream whose role2 matches, or -1 when none does. The
        // remove helpers check for -1 before removing anything.
        for (entry in fudaoActivity.classSession.getLocalStreams().entries) {
            if (entry.value.role2 == role) {
                return entry.key
            }
        }
        return -1
    }

    private fun showCollapsedView(){
        collapsed = true
        refreshStatusText()
        checkedView.visibility = View.GONE
        videoStatusView.visibility = View.VISIBLE
        // Puts wrap-content back so the status label sets the size again, replacing the fixed size
        // applied by expandPanel.
        val layoutParams = rootContainer.layoutParams
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        rootContainer.layoutParams = layoutParams
    }

    /**
     * Both conditions must hold. removeUserAndShowPlaceholder hides the list without setting
     * collapsed, so afterwards the panel still counts as expanded.
     */
    private fun isFullyCollapsed() = collapsed && checkedView.visibility == View.GONE

    private fun addUidView(uid: Int) {
        val container = checkedView
        var view = uidViews[uid]
        if (view == null) {
            view = createVideoView(uid)
            uidViews[uid] = view
        }
        // A cached tile may still sit in the list or another parent, so it is detached first and
        // then appended. Re-adding therefore moves an existing tile to the end of the list.
        if (view!!.parent != null) {
            (view!!.parent as ViewGroup).removeView(view)
        }
        if (view!!.parent == null) {
            val layoutParams = view!!.layoutParams as LinearLayout.LayoutParams
            container.addView(view, layoutParams)
        }
        AppLogger.i("self remote video uid $uid")
    }

    /**
     * Drops the uid from both maps and the list but leaves visibility and size alone;
     * onRemoteVideoChanged collapses afterwards if nobody is left.
     */
    private fun removeUidView(uid: Int) {
        if (uidNames.containsKey(uid))
            uidNames.remove(uid)
        if (uidViews.containsKey(uid)) {
            val view = uidViews.remove(uid)
            if (view != null) {
                checkedView.removeView(view)
            }
        }
    }

    /**
     * Same removal as removeUidView. When the last uid goes, it hides the list and shows the
     * placeholder text, without touching collapsed or the container size.
     */
    private fun removeUserAndShowPlaceholder(uid: Int) {
        if (uidNames.containsKey(uid))
            uidNames.remove(uid)
        if (uidViews.containsKey(uid)) {
            val view = uidViews.remove(uid)
            if (view != null) {
                checkedView.removeView(view)
            }
        }
        if (uidNames.isEmpty()) {
            checkedView.visibility = View.GONE
            videoStatusView.visibility = View.VISIBLE
            videoStatusView.text = "未开启视频"
        }
    }

    /**
     * Sizes the container to 116dp wide and (65 × tile count + 15)dp high, so two cached tiles
     * give 145dp. If that would run past the root's measured size, the margin is moved back by the
     * overflow: with parent height 1000px, top 900px and height 200px, maxHeight is -100 and
     * topMargin drops by 100.
     */
    private fun expandPanel() {
        collapsed = false
        refreshStatusText()
        checkedView.visibility = View.VISIBLE
        videoStatusView.visibility = View.GONE
        val width = CommonUtils.dp2px(116f)
        val height = CommonUtils.dp2px(65f * uidViews.size + 5 * 3f)
        val parentWidth = fudaoActivity.findViewById<FudaoRootView>(R.id.view_fudao_root).measuredWidth
        val parentHeight = fudaoActivity.findViewById<FudaoRootView>(R.id.view_fudao_root).measuredHeight
        val maxWidth = parentWidth - (rootContainer.left + width)
        val maxHeight = parentHeight - (rootContainer.top + height)
        val rtcUsersContainerLayoutParams = rootContainer.layoutParams as ViewGroup.MarginLayoutParams
        rtcUsersContainerLayoutParams.width = width
        rtcUsersContainerLayoutParams.height = height
        if (maxWidth < 0) {
            rtcUsersContainerLayoutParams.leftMargin = rtcUsersContainerLayoutParams.leftMargin + maxWidth
        }
        if (maxHeight < 0) {
            rtcUsersContainerLayoutParams.topMargin = rtcUsersContainerLayoutParams.topMargin + maxHeight
        }
        rootContainer.layoutParams = rtcUsersContainerLayoutParams
    }

    /**
     * On a uid's first video-on event, the uid is recorded and its tile is shown. The panel is
     * expanded again unless the user collapsed it.
     */
    fun onRemoteVideoChanged(uid: Int, video: Boolean) {
        if (video) {
            if (!uidNames.containsKey(uid)) {
                uidNames[uid] = ""
                refreshStatusText()
                // 如果这时候已经展开，接着展开UI
                // 如果收起的时候，不是用户主动收起的，更新渲染树
                if (isExpanded() || !userVideoOn) {
                    addUidView(uid)
                    showRemoteVideos()
                }
            }
            // This also runs for a uid already present. A repeated event while collapsed fires
            // onVideoOpened again, but after showRemoteVideos has expanded the panel it does not
            // fire.
            if (uidNames.size > 0 && !isExpanded()) {
                onVideoOpened()
            }
        } else {
            if (uidNames.containsKey(uid)) {
                uidNames.remove(uid)
                refreshStatusText()
                // 踢出RTC流，收起时也踢出
                removeUidView(uid)
            }
            // This runs even when the uid was unknown, so an off event with no video left
            // collapses the panel and calls onVideoClosed again.
            if (uidNames.size == 0) {
                stopAndCollapse()
            }
        }
    }

    /**
     * Returns false without touching the engine when no uid has video. Otherwise it reattaches
     * every tile in uidNames iteration order and expands the panel. stopAndCollapse sets the
     * preview flag back to true.
     */
    fun showRemoteVideos(): Boolean {
        if (uidNames.size == 0) {
            return false
        }
        rtcVideo.open()
        rtcVideo.setPreviewEnabled(false)
        uidNames.entries.forEach {
            addUidView(it.key)
        }
        expandPanel()
        return true
    }

    /**
     * Builds the self tile from the local view and registers selfUid in both maps, replacing any
     * cached self tile, then expands the panel and marks local video as started.
     */
    fun startLocalVideo() {
        rtcVideo.open()
        rtcVideo.setMirror(true)
        uidNames[selfUid] = ""
        val surfaceView = rtcVideo.createLocalView(fudaoActivity)
        val metrics = rootContainer.resources.displayMetrics
        val width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 116f, metrics).toInt()
        val height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 65f, metrics).toInt()

        val videoTemplate = LayoutInflater.from(fudaoActivity).inflate(R.layout.ys_layout_remote_video_template, null) as FrameLayout
        videoTemplate.findViewById<TextView>(R.id.view_teacher_name).text = ""

        videoTemplate.layoutParams = LinearLayout.LayoutParams(width, height)
        uidViews[selfUid] = videoTemplate

        videoTemplate.addView(surfaceView.view, 0, FrameLayout.LayoutParams(CommonUtils.dp2px(116f), CommonUtils.dp2px(65f)))
        if (videoTemplate.parent != null) {
            (videoTemplate.parent as ViewGroup).removeView(videoTemplate)
        }
        if (videoTemplate.parent == null) {
            val layoutParams = videoTemplate.layoutParams as LinearLayout.LayoutParams
            checkedView.addView(videoTemplate, layoutParams)
        }
        expandPanel()
        started = true
    }

    fun isStarted() = started

    fun isExpanded() = !isFullyCollapsed()

    /**
     * 压缩本地Video到占位视图
     */
    fun stopAndCollapse() {
        rtcVideo.setPreviewEnabled(true)
        val childCount = checkedView.childCount
        if(childCount - 1 >= 1) {
            // 清除所有远端的View
            checkedView.removeViews(1, childCount - 1)
        }
        showCollapsedView()
        onVideoClosed()
    }

    /**
     * Unticks the toolbar video checkbox when it exists, then drops selfUid from both maps,
     * showing the placeholder if nobody is left.
     */
    fun uncheckSelf() {
        fudaoActivity.getFudaoView().toolbar().videoItem().checkBox()?.isChecked = false
        removeUserAndShowPlaceholder(selfUid)
    }

    /**
     * Detaches the self tile only when it is in the list and drops selfUid from uidNames, but
     * keeps the tile cached in uidViews. It neither collapses the panel nor calls the engine
     * beyond turning mirroring off.
     */
    fun stopLocalVideo() {
        this.started = false
        rtcVideo.setMirror(false)
        val uid = selfUid
        uidViews[uid].apply {
            if (this?.parent == checkedView) {
                checkedView.removeView(this)
            }
        }
        if (uidNames.containsKey(uid)) {
            uidNames.remove(uid)
        }
    }

    /**
     * Role 1 maps to the teacher stream, 2 to the student stream, and 11 and 12 to selfUid. Names
     * are only applied to uids already present, and a role missing from the list has its tile
     * removed: a list holding only role 2 removes the teacher.
     */
    fun updateMemberNames(infoList: List<RoomMemberInfo>) {

        var hasTeacher = false
        var hasStudent = false
        infoList.forEach {
            // 老师
            if (it.role == 1) {
                val uid = findUidByRole("teacher")
                // When no stream has this role, uid is -1 and nothing is updated, yet hasTeacher
                // is still set, so no removal follows.
                if (uidNames.containsKey(uid))
                    uidNames[uid] = it.username
                if (uidViews.containsKey(uid)) {
                    val view = uidViews[uid]
                    val nameTextView = view?.findViewById<TextView>(R.id.view_teacher_name)
                    nameTextView?.text = it.username
                }
                hasTeacher = true
            }

            // 学生
            if (it.role == 2) {
                val uid = findUidByRole("student")
                if (uidNames.containsKey(uid))
                    uidNames[uid] = it.username
                if (uidViews.containsKey(uid)) {
                    val view = uidViews[uid]
                    val nameTextView = view?.findViewById<TextView>(R.id.view_teacher_name)
                    nameTextView?.text = it.username
                }
                hasStudent = true
            }

            // 自己
            if (it.role == 11) {
                val uid = selfUid
                if (uidNames.containsKey(uid))
                    uidNames[uid] = it.username
                if (uidViews.containsKey(uid)) {
                    val view = uidViews[uid]
                    val nameTextView = view?.findViewById<TextView>(R.id.view_teacher_name)
                    nameTextView?.text = it.username
                }
            }

            // 自己
            if (it.role == 12) {
                val uid = selfUid
                if (uidNames.containsKey(uid))
                    uidNames[uid] = it.username
                if (uidViews.containsKey(uid)) {
                    val view = uidViews[uid]
                    val nameTextView = view?.findViewById<TextView>(R.id.view_teacher_name)
                    nameTextView?.text = it.username
                }
            }
        }
        if (!hasTeacher) {
            removeTeacherUid()
        }
        if (!hasStudent) {
            removeStudentUid()
        }
    }

    fun removeTeacherUid() {
        val uid = findUidByRole("teacher")
        if (uid != -1) {
            removeUserAndShowPlaceholder(uid)
        }
    }

    fun removeStudentUid() {
        val uid = findUidByRole("student")
        if (uid != -1) {
            removeUserAndShowPlaceholder(uid)
        }
    }

    /**
     * Removes every uid except selfUid from both maps and detaches their tiles, using iterator
     * removal while walking each map; visibility and size are not changed.
     */
    fun removeOtherUids() {
        val iterator = uidNames.iterator()
        while (iterator.hasNext()) {
            val entry = iterator.next()
            val uid = entry.key
            if (uid != selfUid) {
                iterator.remove()
            }
        }

        val uidViewIterator = uidViews.iterator()
        while (uidViewIterator.hasNext()) {
            val uidView = uidViewIterator.next()
            if (uidView.key != selfUid) {
                checkedView.removeView(uidView.value)
                uidViewIterator.remove()
            }
        }
    }

    /**
     * Public entry to the same removal used on member updates, including the placeholder when the
     * last uid leaves.
     */
    fun removeUser(uid: Int) {
        removeUserAndShowPlaceholder(uid)
    }
}
