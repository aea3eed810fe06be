/*
 * Drives a schedule list in which each row is one timetable lesson, showing subject and
 * course-type tags, the teacher's avatar and online status, the time range, a connect button and
 * an expandable detail list. Each row's expand flag lives in expandStates, indexed by adapter
 * position. The flag is restored on every bind, and when it is set the row fetches the lesson
 * detail through requestLessonDetail. The fetched detail is reshaped by buildDetailEntries, cached
 * per timetable id in detailCache and shown through a nested LessonInfoDetailAdapter. A per-row
 * drop-down menu leads to the leave flow in handleLeaveRequest, and convertPayloads applies
 * partial updates by string payload.
 */
package com.allalix.fudao.lesson.curriculum.student

import android.graphics.Color
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.allalix.base.uiSubscribeBy
import com.allalix.fudao.common.bosslog.BossLogCollector
import com.allalix.fudao.common.weight.StatusIcons
import com.allalix.fudao.download.DownloadManager
import com.allalix.fudao.download.LessonFileHelper
import com.allalix.fudao.glide.showCircle
import com.allalix.fudao.lesson.LessonColors
import com.allalix.fudao.lesson.LessonDimens
import com.allalix.fudao.lesson.LessonDrawables
import com.allalix.fudao.lesson.LessonIds
import com.allalix.fudao.lesson.LessonLayouts
import com.allalix.fudao.lesson.detail.adapter.DetailPlaybackInfo
import com.allalix.fudao.lesson.detail.adapter.DetailPlaybackInfoExt
import com.allalix.fudao.lesson.detail.adapter.DetailReviewInfoNew
import com.allalix.fudao.lesson.detail.adapter.LessonDetailInfoMultiEntry
import com.allalix.fudao.lesson.detail.adapter.NewDownloadHelper
import com.allalix.fudao.lesson.detail.adapter.ReviewDeatilInfoExt
import com.allalix.hfs.fudao.mvp.BaseFragment
import com.allalix.fudaoutil.extensions.format.toFormat
import com.allalix.fudaoutil.extensions.view2.colorRes
import com.allalix.fudaoutil.extensions.view2.drawableRes
import com.allalix.fudaoview.weight.LessonDetailItemDecorationNew
import com.allalix.fudaoview.weight.span.build
import com.allalix.hfs.fudao.datasource.DataSource
import com.allalix.hfs.fudao.datasource.DeviceType
import com.allalix.hfs.fudao.datasource.channel.api_v1.UserCenterService
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.FollowInfo
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.LessonDownloadStatusDef
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.LessonTypeDef
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.SubjectTypeDef
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.TeacherOnlineStatusDef
import com.allalix.hfs.fudao.datasource.channel.api_v2.entities.TimeTableDetail
import com.allalix.hfs.fudao.datasource.channel.api_v2.entities.TimeTableInfo
import com.allalix.hfs.fudao.datasource.channel.api_v2.entities.TimeTableInfoExt
import com.allalix.hfs.fudao.datasource.channel.cache.GlobleConfigCache
import com.allalix.hfs.fudao.datasource.di.dataSourceKodein
import com.allalix.hfs.fudao.datasource.repositories.LessonDataSource
import com.allalix.hfs.fudao.datasource.repositories.PlaybackDataSource
import com.allalix.hfs.fudao.datasource.subscribeWithCallbacks
import com.allalix.yxdnaui.YxPop
import com.allalix.yxdnaui.showDialogView1bFromFragment
import io.reactivex.rxkotlin.addTo
import java.util.Date
import org.jetbrains.anko.dip
import org.kodein.di.direct
import org.kodein.di.generic.instance

/**
 * deleteBlock is the leave action for lesson type 2 only and defaults to a no-op. Every request
 * this adapter starts is added to compositeDisposable, so disposing it stops pending callbacks.
 */
class CurriculumAdapter(private val fg: BaseFragment,
                        private val compositeDisposable: io.reactivex.disposables.CompositeDisposable,
                        private val deleteBlock: (info: TimeTableInfo) -> Unit = { _ -> }) : BaseQuickAdapter<TimeTableInfo, BaseViewHolder>(LessonLayouts.itemCurriculum) {

    // Keyed by timetable id. On an expanded rebind the last fetched entry list is shown at once,
    // before the fresh request returns. Entries are only replaced on a successful response.
    private val detailCache = hashMapOf<String, List<LessonDetailInfoMultiEntry>>()

    // Filled asynchronously when the row menu is tapped. The leave dialog reads whatever value is
    // present at the moment it opens, which may still be null.
    var followInfo: FollowInfo? = null
    // Built once on first use and then reused for every row. The row it acts on comes from
    // selectedInfo.
    private var dropPop: YxPop? = null

    // The row whose menu was tapped last. The shared popup's click handler reads it at click time.
    private var selectedInfo: TimeTableInfo? = null
    private var expandedIndex: Int = 0
    // One flag per position: 0 means collapsed, and any other value means expanded. setNewData
    // must fill it before binding, because convert reads expandStates[index] without a bounds
    // check.
    val expandStates = kotlin.collections.mutableListOf<Int>()


    // Routes a leave request. Lesson type 2 is handed to deleteBlock. Any other type shows a toast
    // if its start time has already passed, or otherwise opens the contact dialog.
    private fun handleLeaveRequest(it: TimeTableInfo) {
        val finalCache: GlobleConfigCache = dataSourceKodein().direct.instance()

        val startTime = it.startTime
        val currTime = System.currentTimeMillis()
        val lessonTypeDef = LessonTypeDef.Companion_2.parse2LessonTypeDef(it.lessonType)
        when (lessonTypeDef) {
            2 -> {
                deleteBlock(it)
            }
            else -> {
                // Compares against the scheduled start only, so a lesson in progress also counts
                // as already taken.
                if (startTime < currTime) {
                    fg.toast("已经上过的课程不用请假啦~")
                } else {
                    showFreeCancelDialog()
                }
            }
        }
    }


    // Widens the window on both sides using two values from the config cache. It opens
    // getConfigVersion() ms before start and closes getLastSyncTime() ms after end. For example,
    // with start=1000, end=2000 and values 100 and 50, it returns true for any current time from
    // 900 to 2050 inclusive.
    private fun isWithinWindow(start: Long, end: Long, gcss: GlobleConfigCache): Boolean {
        val leftRange = start - gcss.getConfigVersion()
        val rightRange = end + gcss.getLastSyncTime()
        return (System.currentTimeMillis() in leftRange..rightRange)
    }


    private fun setViewHidden(view: View, b: Boolean) {
        when (b) {
            true -> view.visibility = View.GONE
            else -> view.visibility = View.VISIBLE
        }
    }

    // A new detail adapter is created on each call, with the row position passed as playbackId.
    // The row's previous nested adapter is simply replaced.
    private fun showLessonDetailList(currListView: RecyclerView, currHelper: BaseViewHolder, resultData: List<LessonDetailInfoMultiEntry>, position: Int) {
        val detailAdapter = LessonInfoDetailAdapter(data = ArrayList(),
                compositeDisposable = compositeDisposable, playbackId = position)

        // When the list is empty, the nested adapter shows this inflated placeholder.
        detailAdapter.setEmptyView(LayoutInflater.from(currHelper.itemView.context).inflate(LessonLayouts.lessonDetailEmpty, (currHelper.itemView as ViewGroup), false))
        // The decoration is added only once per RecyclerView, and only when there is data. Without
        // this check every rebind of a recycled row would stack another 24-unit spacing.
        if (currListView.itemDecorationCount == 0 && resultData.isNotEmpty()) {
            currListView.addItemDecoration(LessonDetailItemDecorationNew(context = currListView.context, space = 24))
        }
        // The adapter is attached before its data is set, so the empty view and decoration apply
        // from the first layout.
        currListView.adapter = detailAdapter
        detailAdapter.setNewData(resultData)
    }


    // Always calls action exactly once. It passes the data when the response code is 0, and null
    // on a non-zero code or a stream error.
    private fun requestFollower(action: (info: FollowInfo?) -> Unit = {}) {
        val userCenterService = dataSourceKodein().direct.instance<UserCenterService>()
        userCenterService.getFollowerInfo().uiSubscribeBy(onError = {
            action(null)
        }, onNext = {
            if (it.code == 0)
                action(it.data)
            else {
                action(null)
            }
        })
    }


    // Builds the message by appending followInfo?.phone to the contact text, so it depends on
    // requestFollower having finished first.
    private fun showFreeCancelDialog()  {
        showDialogView1bFromFragment(fg) {
            setDialogTitle("请假提示")
            setContent("试听课请假，请联系您的学习顾问".plus(followInfo?.phone))
        }.show()

    }

    // Progress is dismissed on completion, error or failure. onBack and the cache update run only on success,
    // so on error or failure the caller's callback never fires and any older cached list stays.
    private fun requestLessonDetail(timetableInfo: TimeTableInfo, onBack: (list: List<LessonDetailInfoMultiEntry>) -> Unit = {}) {
        // Must be paired with dismissProgress. Each of the onError, onComplete and onFail
        // callbacks below calls it.
        fg.showProgress()
        val lessonDataSource = dataSourceKodein().direct.instance<LessonDataSource>()
        val playbackDataSource = dataSourceKodein().direct.instance<PlaybackDataSource>()
        // Runs the state correction inside map, so the fixed-up state is in place before
        // buildDetailEntries copies detail.state into the playback entry.
        lessonDataSource
                .getTimeTableDetail(id = timetableInfo.id)
                .map {
                    // 根据本地回放记录和下载队列校正下载状态
                    val detail = it.data!!
                    // No relLessonId or no local history record means the server's state is kept
                    // unchanged.
                    if (detail.relLessonId.isNotEmpty()) {
                        val historyLesson = playbackDataSource.loadHistoryLesson(detail.relLessonId)
                        if (historyLesson != null) {
                            // The local history record overrides the server state.
                            detail.state = LessonDownloadStatusDef.Companion_2.parser2TypeDef(historyLesson.status)
                            // A history state of 5 whose files are gone is reset to 1. Its history
                            // record is also deleted, so the next load no longer finds it.
                            if (detail.state == 5) {
                                if (!LessonFileHelper.hasDownloadedFiles(historyLesson)) {
                                    detail.state = 1
                                    playbackDataSource.deleteHistoryLessons(listOf(detail.relLessonId))
                                }
                            } else if (detail.state != 3) {
                                // Looks the lesson up in the in-memory download queue by lessonId.
                                // Only a state other than 5 and 3 reaches this point.
                                val existedDownloadContext = DownloadManager.lessonDownloadContexts.values.firstOrNull { context ->
                                    context.lessonInfo.lessonId == historyLesson.lessonId
                                }
                                //如果不在下载队列中
                                if (existedDownloadContext == null) {
                                    // Any state other than 5 or 3 that has no live download
                                    // context is set to 3.
                                    detail.state = 3
                                }
                                // Returns the same response that the final line of the block
                                // returns. It only skips the rest of the branch.
                                return@map it
                            }
                        }
                    }
                    it
                }
                .subscribeWithCallbacks(onError = {
                    fg.dismissProgress()
                    fg.toast("加载失败")
                }, onComplete = {
                    fg.dismissProgress()
                }, onFail = {
                    fg.dismissProgress()
                    fg.toast("加载失败")
                }, onNext = {
                    val list = buildDetailEntries(timetableInfo, it)
                    detailCache[timetableInfo.id] = list
                    onBack(list)
                }).addTo(compositeDisposable)
    }

    // Converts one detail into an ordered list of typed entries, where the first argument of each
    // entry is the view type the detail adapter renders. For example, a started "精准同步课" lesson
    // with courseware and lessonType 2 yields the types [2, 3, 5, 4, 6]. A lesson that has not
    // started, has courseware and is of another class yields [0]. A lesson that has not started
    // and has no courseware yields an empty list, which the row then hides.
    private fun buildDetailEntries(info: TimeTableInfo, detail: TimeTableDetail): List<LessonDetailInfoMultiEntry> {
        // Mutates the passed detail. A lesson counts as started once relSessionId is non-empty,
        // and every branch below depends on this flag.
        detail.lessonState = !TextUtils.isEmpty(detail.relSessionId)

        val list = mutableListOf<LessonDetailInfoMultiEntry>()

        // Without courseware, neither the type 2 entry nor the type 0 and type 1 entries are
        // added.
        val isGetTypeNew = !TextUtils.isEmpty(detail.courseware)
        // True for any previewState other than 1. The started branch passes it as the second
        // argument of TimeTableInfoExt.
        val previewState = detail.previewState != 1
        if (isGetTypeNew) {//课件存在时
            if (detail.lessonState) {//课程开始
                if (previewState) {
                    list.add(LessonDetailInfoMultiEntry(2, TimeTableInfoExt(detail, true)))
                } else {
                    list.add(LessonDetailInfoMultiEntry(2, TimeTableInfoExt(detail, false)))
                }
            } else {
                // Before the lesson starts, the type 0 entry is always added. The type 1 entry
                // follows only for the "精准同步课" class.
                list.add(LessonDetailInfoMultiEntry(0, detail))
                if (detail.courceClassfiy == "精准同步课") {
                    list.add(LessonDetailInfoMultiEntry(1, detail))
                }
            }
        }
        //回播标题item
        if (detail.lessonState) {
            // Uses the same fallback as the row title: the lesson's start date in yyyy-MM-dd
            // format followed by the subject name, used when lessonName is empty.
            val lessonName = if (detail.lessonName.isEmpty()) {
                val currTimeStr = Date(info.startTime).toFormat("yyyy-MM-dd")
                currTimeStr.plus(SubjectTypeDef.parseMsg(SubjectTypeDef.parser2TypeDef(detail.subject)))
            } else {
                detail.lessonName
            }
            // The type 3 playback header mixes sources. teacherFamilyName, order and startTime
            // come from the list item, while endTime and the playback state come from the detail,
            // including the download state corrected in requestLessonDetail.
            list.add(LessonDetailInfoMultiEntry(3, DetailPlaybackInfoExt(
                    name = lessonName,
                    lessonType = detail.lessonType,
                    subject = detail.subject,
                    teacherFamilyName = info.teacherFamilyName,
                    order = info.order,
                    startTime = info.startTime,
                    endTime = detail.endTime,
                    sessionsInfo = detail.sessionsInfo,
                    detailPlayBackInfo = DetailPlaybackInfo(detail.relLessonId, detail.lessonType, detail.isPlaybackReady, state = detail.state)
            )))
        }

        // Type 4 lessons get no review entries.
        if (detail.lessonState && detail.lessonType != 4) {
            if (detail.courceClassfiy == "精准同步课") {
                // For the "精准同步课" class a type 5 entry is added first. It carries the same review
                // payload as the type 4 entry that follows.
                list.add(LessonDetailInfoMultiEntry(5, ReviewDeatilInfoExt(detail.courceClassfiy,
                        detail.id, DetailReviewInfoNew(detail.relLessonId, detail.lessonType, detail.isFdReportReady,
                        homework = detail.homework,
                        threeColorNotes = detail.threeColorNotes,
                        reviewCards = detail.reviewCards,
                        reviewVideos = detail.reviewVideos,
                        timetableId = detail.id))))
            }

            list.add(LessonDetailInfoMultiEntry(4, ReviewDeatilInfoExt(detail.courceClassfiy,
                    detail.id, DetailReviewInfoNew(detail.relLessonId, detail.lessonType, detail.isFdReportReady,
                    homework = detail.homework,
                    threeColorNotes = detail.threeColorNotes,
                    reviewCards = detail.reviewCards,
                    reviewVideos = detail.reviewVideos,
                    timetableId = detail.id))))
        }


        // The type 6 entry is always last and only appears for started "精准同步课" lessons.
        if (detail.courceClassfiy == "精准同步课" && detail.lessonState)
            list.add(LessonDetailInfoMultiEntry(6, detail))

        return list
    }

    // Anchors the popup directly below the tapped view with no offset.
    private fun showDropPop(view: View) {
        if (dropPop == null) {
            val builder = YxPop.Builder(fg.activity!!)
            builder.setLayoutId(LessonLayouts.leaveDropPop) { view, pop ->
                view?.setOnClickListener {
                    // Does nothing if no row has been selected yet. The event is still logged and
                    // the popup is still dismissed.
                    selectedInfo?.run {
                        handleLeaveRequest(this)
                    }
                    BossLogCollector.logEvent("kcb_sklb_qj_click")
                    pop.dismiss()
                }
            }
            builder.setAnimated(true)
            builder.setKeepInScreen(true)
            dropPop = builder.build()
        }
        dropPop?.showAsDropDown(view, 0, 0)
    }

    // Binds a full row. Views are recycled, so every branch must reset visibility and icons rather
    // than rely on the previous bind.
    override fun convert(helper: BaseViewHolder, item: TimeTableInfo) {
        // The position is found by equality, so items that compare equal share the expand flag of
        // the first match.
        val index = mData.indexOf(item)

        val appInfo: DataSource = dataSourceKodein().direct.instance()
        val globleConfigCache: GlobleConfigCache = dataSourceKodein().direct.instance()
        val tagSize = mContext.resources.getDimension(LessonDimens.tagTextSize)
        val tagColor = mContext.colorRes(LessonColors.tagTextColor)
        // The white fallback is only created if one of the two tag backgrounds fails to load.
        val defaultDrawable by lazy { ColorDrawable(Color.WHITE) }
        val subjectBg = ContextCompat.getDrawable(mContext, LessonDrawables.subjectTagBg) ?: defaultDrawable
        val courseTypeBg = ContextCompat.getDrawable(mContext, LessonDrawables.courseTypeTagBg) ?: defaultDrawable
        // A 2dp inset on all four sides, measured around the tag text.
        val drawableTagRect by lazy { Rect(mContext.dip(2), mContext.dip(2), mContext.dip(2), mContext.dip(2)) }

        val recyclerViewBottom = helper.getView<RecyclerView>(LessonIds.recyclerView)
        // The tag marks which timetable this recycled list currently belongs to. Async detail
        // callbacks compare against it and drop results that arrive after the view was rebound to
        // another item.
        recyclerViewBottom.tag = item.id


        // The list starts hidden and is shown again only by the expand-state restore below.
        setViewHidden(recyclerViewBottom, true)

        // Each tap starts a new follower request and records the row before the shared popup
        // opens.
        helper.getView<View>(LessonIds.moreView).setOnClickListener {
            //request follower info
            requestFollower {
                followInfo = it
            }
            selectedInfo = item
            showDropPop(it)
        }

        //课程标题
        val km = SubjectTypeDef.parseMsg(SubjectTypeDef.parser2TypeDef(item.subject)).run {
            // Keeps only the first character of the subject name as the tag text, or an empty
            // string when there is no name.
            if (TextUtils.isEmpty(this))
                ""
            else
                this!!.substring(0, 1)
        }
        // Builds a span sequence of a subject tag, a space, a course-type tag, a space and a bold
        // title, using the drawables and sizes loaded above.
        val lessonName =
                build {
                    absoluteSize(tagSize) {
                        drawableSpan(subjectBg, drawableTagRect, tagSize, tagColor) {
                            addText(km)
                        }
                    }
                    addText(" ")
                    absoluteSize(tagSize) {
                        drawableSpan(courseTypeBg, drawableTagRect, tagSize, tagColor) {
                            // The "精准同步课" class is shortened to "同步课" in the tag. Any other class
                            // name is shown as it is.
                            addText(if (item.courceClassfiy == "精准同步课") "同步课" else item.courceClassfiy)
                        }
                    }
                    addText(" ")

                    style(style = Typeface.BOLD) {
                        absoluteSize(mContext.resources.getDimension(LessonDimens.titleTextSize)) {
                            foregroundColor(mContext.colorRes(LessonColors.titleTextColor)) {
                                addText(if (item.lessonName.isEmpty()) {
                                    Date(item.startTime).toFormat("yyyy-MM-dd").plus(SubjectTypeDef.parseMsg(SubjectTypeDef.parser2TypeDef(item.subject)))
                                } else item.lessonName)
                            }
                        }
                    }
                }
        helper.getView<TextView>(LessonIds.tvTitle).text = lessonName


        //课程类型
        val lessonType = LessonTypeDef.Companion_2.parse2LessonTypeDef(item.lessonType)

        //头像
        helper.getView<ImageView>(LessonIds.avatarIv).showCircle(item.teacherAvatar, LessonDrawables.defaultAvatar)

        // "老师" is appended to the teacher's family name.
        helper.setText(LessonIds.teacherNameTv, item.teacherFamilyName + "老师")

        //在线状态

        val statusInfo = TeacherOnlineStatusDef.COMPANION.parser2TypeDef(item.teacherOnlineStatus)
        // The online status is parsed, then mapped to text in brackets, and also used to pick the
        // status icon on the next line.
        helper.setText(LessonIds.statusTv, "[" + TeacherOnlineStatusDef.COMPANION.parseMsg(TeacherOnlineStatusDef.COMPANION.parser2TypeDef(statusInfo)) + "]")
        helper.getView<ImageView>(LessonIds.statusIv).setImageDrawable(mContext.drawableRes(StatusIcons.iconRes(statusInfo)))

        //课程类型tag
        when (lessonType) {
            // The row's tag text is chosen from the parsed lesson type: 2 and 4 each have their
            // own label, and every other value shows the trial label.
            2 -> {
                helper.setText(LessonIds.lessonTypeTv, "正式课")
            }
            4 -> {
                helper.setText(LessonIds.lessonTypeTv, "软测课")
            }
            else -> {
                helper.setText(LessonIds.lessonTypeTv, "试听课")
            }
        }

        //上课时间
        val startTime = Date(item.startTime).toFormat("HH:mm")
        // The shown end uses showEndTime, not endTime.
        val endTime = Date(item.showEndTime).toFormat("HH:mm")
        // Both times use HH:mm only, so the date is not shown.
        helper.setText(LessonIds.lessonTimeTv, "上课时间" + startTime + "~" + endTime)


        // The action buttons depend on the device type. On both HFS phone types the extra action
        // is GONE and only the label changes. On other devices the extra action is visible, except
        // for lesson type 4, where it becomes INVISIBLE but keeps its space.
        when (appInfo.deviceType) {
            DeviceType.ANDROID_HFS_PHONE -> {
                helper.setGone(LessonIds.extraActionView, false)
                helper.setVisible(LessonIds.connectTv, true)
                helper.setText(LessonIds.connectTv, "去上课")
            }
            DeviceType.ANDROID_HFS_P_PHONE -> {
                helper.setGone(LessonIds.extraActionView, false)
                helper.setVisible(LessonIds.connectTv, true)
                helper.setText(LessonIds.connectTv, "去旁听")
            }
            else -> {
                helper.setVisible(LessonIds.extraActionView, true)
                helper.setVisible(LessonIds.connectTv, true)
                helper.setText(LessonIds.connectTv, "去上课")
                if (lessonType == 4) {
                    helper.setVisible(LessonIds.extraActionView, false)
                }
            }
        }

        //上课按钮状态及点击事件

        val buttonView = helper.getView<TextView>(LessonIds.connectTv)

        // This bind uses showEndTime as the end. The "button_stat" payload path below passes
        // item.endTime instead.
        buttonView.isEnabled = isWithinWindow(item.startTime, item.showEndTime, globleConfigCache)
        // These clicks go to the adapter's item-child click listener, which is set outside this
        // class.
        helper.addOnClickListener(LessonIds.extraActionView, LessonIds.connectTv)
        // Holds the expand or collapse arrow, which both the restore step and the click handler
        // update.
        val expandIv = helper.getView<ImageView>(LessonIds.expandIv)
        //恢复状态
        when (expandStates[index]) {
            // Collapsed rows only need the icon reset. The list was already hidden above.
            0 -> {
                expandIv.setImageResource(LessonDrawables.iconCollapsed)
                setViewHidden(recyclerViewBottom, true)
            }
            else -> {//展开状态下先显示缓存，再从服务器刷新
                // Without a cached entry the row stays hidden and the icon is left unchanged until
                // the response arrives.
                val resultData = detailCache[item.id]
                if (resultData != null) {
                    expandIv.setImageResource(LessonDrawables.iconExpanded)
                    if (resultData.isEmpty()) {
                        setViewHidden(recyclerViewBottom, true)
                    } else {
                        showLessonDetailList(recyclerViewBottom, helper, resultData, index)
                        setViewHidden(recyclerViewBottom, false)
                    }
                }

                // Refreshes from the server even when a cache hit is already shown. On failure the
                // cached view stays, because the callback never runs.
                requestLessonDetail(item) { tmpData ->
                    if (recyclerViewBottom == null || recyclerViewBottom.tag != item.id) {
                        // The recycled list now belongs to another timetable, so this result is
                        // discarded.
                        return@requestLessonDetail
                    }
                    expandIv.setImageResource(LessonDrawables.iconExpanded)
                    if (tmpData.isEmpty()) {
                        setViewHidden(recyclerViewBottom, true)
                    } else {
                        showLessonDetailList(recyclerViewBottom, helper, tmpData, index)
                        setViewHidden(recyclerViewBottom, false)
                    }
                }
            }

        }
        //展开或折叠
        val ll = helper.getView<View>(LessonIds.expandLayout)
        // The index captured here is the position from this bind. The click reads and writes
        // expandStates at that position.
        ll.setOnClickListener {
            when (expandStates[index]) {
                0 -> {//展开
                    // Expanding waits for the response. The flag flips to 1 only on success, so a
                    // failed or stale request leaves the row collapsed.
                    requestLessonDetail(item) { tmpData ->
                        if (recyclerViewBottom == null || recyclerViewBottom.tag != item.id) {
                            return@requestLessonDetail
                        }
                        expandIv.setImageResource(LessonDrawables.iconExpanded)
                        if (tmpData.isEmpty()) {
                            setViewHidden(recyclerViewBottom, true)
                        } else {
                            showLessonDetailList(recyclerViewBottom, helper, tmpData, index)
                            setViewHidden(recyclerViewBottom, false)
                        }
                        // Set after the list is shown. expandedIndex records the last row that was
                        // expanded.
                        expandStates[index] = 1
                        expandedIndex = index
                    }
                }
                else -> {//折叠
                    // Collapsing takes effect at once, with no request. Any cached entries stay
                    // available for the next expand.
                    setViewHidden(recyclerViewBottom, true)
                    expandIv.setImageResource(LessonDrawables.iconCollapsed)
                    // expandedIndex becomes -1 whenever a row collapses, whichever row was
                    // expanded before.
                    expandStates[index] = 0
                    expandedIndex = -1
                }
            }
        }
    }

    // Only the first payload is read, and payloads that are not strings are ignored.
    override fun convertPayloads(helper: BaseViewHolder, item: TimeTableInfo, payloads: MutableList<Any>) {
        when (val type = payloads[0]) {
            is String -> {
                when (type) {
                    "visi_key" -> {
                        // Hides the list and resets the icon only. expandStates is not changed, so
                        // the next full bind restores the stored expand state.
                        val finalListView = helper.getView<RecyclerView>(LessonIds.recyclerView)
                        finalListView.visibility = View.GONE
                        helper.getView<ImageView>(LessonIds.expandIv).setImageResource(LessonDrawables.iconCollapsed)
                    }
                    "button_stat" -> {
                        //连接按钮状态更新
                        val buttonView = helper.getView<TextView>(LessonIds.connectTv)
                        // Re-checks the connect window with a fresh config cache from the
                        // container.
                        buttonView.isEnabled = isWithinWindow(item.startTime, item.endTime, dataSourceKodein().direct.instance())
                    }
                    else -> {
                        // Any other string is treated as a download update for this row's nested
                        // list.
                        val finalRecyclerView = helper.getView<RecyclerView>(LessonIds.recyclerView)
                        val detailAdapter = finalRecyclerView.adapter
                        // Posted so the notify runs after the current layout pass. It updates only
                        // the detail item that findPosition returns for relLessonId, with a
                        // "progress" payload.
                        finalRecyclerView.post {
                            item?.run {
                                detailAdapter?.notifyItemChanged(NewDownloadHelper.findPosition(relLessonId), "progress")
                            }
                        }
                    }
                }
            }
            else -> {
            }
        }
    }


    // The parent stores the data first. expandStates is then rebuilt so convert can index it.
    override fun setNewData(data: MutableList<TimeTableInfo>?) {
        super.setNewData(data)
        // With null data the old expand flags are kept.
        if (data == null)
            return
        // Holds one more flag than there are items, because the range includes data.size. For
        // three items the list becomes [1, 0, 0, 0].
        expandStates.clear()
        (0..data.size).forEach {
            when (it) {
                // Position 0 starts expanded, so the first row fetches its detail on its first
                // bind.
                0 -> {
                    expandStates.add(1)
                }
                else -> {
                    expandStates.add(0)
                }
            }
        }
    }

}
