/*
 * Binds the review-stage row of the lesson detail list, which shows a horizontal strip of function
 * tiles. The provider picks the tile labels from the entry's course category and the data source's
 * activity mode, then hands them to a fresh PreViewAdapterNew. PreViewHolder sets each tile's text
 * and icon, and onBindViewHolder routes a tile's click by its label string. In activity mode the
 * clicks open activities or module APIs; otherwise they build fragments through ARouter and post
 * them on EventBus for the host page to show. Network work started by clicks is added to the
 * CompositeDisposable passed in, so its owner controls cancellation.
 */
package com.allalix.fudao.lesson.detail.adapter

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import com.dravotec.widget.NiceImageView
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.allalix.base.uiSubscribeBy
import com.allalix.fudao.api.homework.HomeworkApi
import com.allalix.fudao.api.practice.PracticeApi
import com.allalix.fudao.common.bosslog.BossLogCollector
import com.allalix.fudao.common.event.CommonPageChangeEvent
import com.allalix.fudao.common.event.DoHomeworkEvent
import com.allalix.fudao.lesson.LessonDrawables
import com.allalix.fudao.lesson.LessonIds
import com.allalix.fudao.lesson.LessonLayouts
import com.allalix.fudao.lesson.review.ReviewMaterialActivity
import com.allalix.fudao.lesson.threecolornote.ThreeColorNoteActivity
import com.allalix.fudao.lesson.threecolornote.ThreeColorNoteFragment
import com.allalix.fudao.web.WebIntentFactory
import com.allalix.hfs.fudao.mvp.BaseActivity
import com.allalix.hfs.fudao.mvp.BaseFragment
import com.allalix.fudaoutil.extensions.isIntentAvailable
import com.allalix.hfs.fudao.datasource.AppConfig
import com.allalix.hfs.fudao.datasource.DataSource
import com.allalix.hfs.fudao.datasource.EventBus
import com.allalix.hfs.fudao.datasource.channel.api_v1.UserCenterService
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.FollowInfo
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HomeworkState
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.ThreeColorNote
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.yxdnaui.dialog1a
import io.reactivex.disposables.CompositeDisposable
import org.jetbrains.anko.startActivity
import org.kodein.di.direct
import org.kodein.di.generic.instance

/**
 * 复习阶段
 */
class ReviewProvider(val compositeDisposable: CompositeDisposable) :
        BaseItemProvider<LessonDetailInfoMultiEntry, BaseViewHolder>() {
    /**
     * The item must be non-null and wrap a ReviewDeatilInfoExt; a null item fails at !! and
     * another entry type fails at the cast. Every bind rebuilds the label list, the layout manager
     * and the adapter.
     */
    override fun convert(helper: BaseViewHolder, item: LessonDetailInfoMultiEntry?, position: Int) {
        val detailReviewInfoExt = item!!.entry as ReviewDeatilInfoExt
        helper.getView<RecyclerView>(LessonIds.rvReviewFunctions).run {
            val preFunction = ArrayList<String>()
            // A new horizontal, non-reversed layout manager is set on each bind, so a recycled row
            // never keeps an old scroll layout.
            layoutManager = LinearLayoutManager(helper.itemView.context, LinearLayoutManager.HORIZONTAL, false)
            // The check keeps recycled rows from stacking decorations; without it each rebind
            // would add another 8 dp gap.
            if (itemDecorationCount == 0) {
                addItemDecoration(ReviewItemDecoration(this))
            }
            // The labels are matched as exact strings, and the same strings drive the icons and
            // click routing below. For example, "考前冲关课" yields two tiles, "考前冲刺卷" then "考前爆破练".
            // Any category not listed leaves the list empty, so the strip shows nothing.
            when (detailReviewInfoExt.courseClassfiy) {
                "精准同步课" -> if (DataSourceKodeinHolder.module.direct.instance<DataSource>().isActivityMode()) {
                    preFunction.add("课后作业")
                    preFunction.add("三色笔记")
                    preFunction.add("举一反三")
                    preFunction.add("复习资料")
                } else {
                    preFunction.add("课后作业")
                }
                "考前复习课" -> preFunction.apply { add("考前爆破练") }
                "考前冲关课" -> preFunction.apply {
                    add("考前冲刺卷")
                    add("考前爆破练")
                }
                "考后分析课" -> preFunction.apply {
                    add("考后追踪卷")
                    add("考前爆破练")
                }
            }
            // The adapter gets tableId for the practice routes and the review info for every click
            // handler.
            adapter = PreViewAdapterNew(detailReviewInfoExt.tableId, detailReviewInfoExt.detailReviewInfo, preFunction)
        }
    }

    /**
     * The multi-provider adapter uses 4 to route entries to this provider, so no other provider
     * may return it.
     */
    override fun viewType(): Int {
        return 4
    }

    override fun layout(): Int {
        return LessonLayouts.itemLessonReview
    }

    /**
     * The class is inner, so it reads the provider's compositeDisposable and mContext. The context
     * is the mContext field that BaseItemProvider exposes.
     */
    inner class PreViewAdapterNew(private val tableId: String, private val reviewInfo: DetailReviewInfoNew, private val mDatas: List<String>) : RecyclerView.Adapter<PreViewAdapterNew.PreViewHolder>() {
        /**
         * Each adapter looks up the homework module once. Every use goes through ?., so a null
         * lookup makes those homework actions do nothing.
         */
        private val homeworkApi = ARouter.getInstance().navigation(HomeworkApi::class.java)

        /**
         * Opens the dialer prefilled with the number rather than placing a call. NEW_TASK lets it
         * start from a non-activity context. When no app can handle the intent, a toast is shown
         * instead.
         */
        private fun dial(context: Context, phone: String?) {
            val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone"))
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            if (context.isIntentAvailable(intent)) {
                context.startActivity(intent)
            } else {
                Toast.makeText(context, "设备不支持拨号", Toast.LENGTH_SHORT).show()
            }
        }

        /**
         * Passes follower info to the action only when the response code is 0. An error or any
         * other code passes null, so callers handle a single nullable result. The subscription
         * joins the shared disposable, so clearing it drops the callback.
         */
        private fun requestFollower(action: (FollowInfo?) -> Unit = {}) {
            compositeDisposable.add(DataSourceKodeinHolder.module.direct.instance<UserCenterService>().followerInfo.uiSubscribeBy(onError = {
                action(null)
            }, onNext = {
                if (it.code == 0) {
                    action(it.data)
                } else {
                    action(null)
                }
            }))

        }

        /**
         * The dialog is shown only when the context is a BaseActivity; any other context shows
         * nothing.
         */
        private fun showDialog(context: Context, title: String, content: String, phone: String?) {
            val activity = context as? BaseActivity
            activity?.dialog1a {
                setDialogTitle(title)
                // The layout is inflated with no parent and passed to the dialog as its content
                // view.
                val contentView = LayoutInflater.from(context).inflate(LessonLayouts.dialogReviewMessage, null, false)
                val textView: TextView = contentView.findViewById(LessonIds.tvMsg)
                textView.text = content
                setContentView(contentView)
                // Confirming dials the given phone and closes the dialog; declining only closes
                // it.
                positiveButton("确定") {
                    dial(context, phone)
                    it.dismiss()
                }
                negativeButton("暂不处理") {
                    it.dismiss()
                }
            }?.show()
        }

        override fun getItemCount(): Int {
            return mDatas.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PreViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(LessonLayouts.itemReviewFunction, parent, false)
            return PreViewHolder(view)
        }

        /**
         * Each bind sets a new click listener. The label captured in text picks the branch, so the
         * tile and its action stay paired.
         */
        override fun onBindViewHolder(holder: PreViewHolder, position: Int) {
            val text = mDatas[position]
            holder.apply { bind(text) }
            holder.apply {
                itemView.setOnClickListener {
                    when (text) {
                        "课后作业" -> {
                            BossLogCollector.instance.logEvent("kcb_fx_khzy_click")
                            // The homework state is derived and written back into the shared model
                            // on every click. An empty id gives NO_HOMEWORK. With judgeTime 0,
                            // answerTime 0 gives DO_HOMEWORK and any other answerTime gives
                            // PER_REVIEW. A non-zero judgeTime gives SHOW_REPORT. For example,
                            // answerTime 5 and judgeTime 0 lead to PER_REVIEW.
                            if (reviewInfo.homework.id.isEmpty()) {
                                reviewInfo.homework.homeworkState = HomeworkState.NO_HOMEWORK
                            } else if (reviewInfo.homework.judgeTime == 0L) {
                                if (reviewInfo.homework.answerTime == 0L) {
                                    reviewInfo.homework.homeworkState = HomeworkState.DO_HOMEWORK
                                } else {
                                    reviewInfo.homework.homeworkState = HomeworkState.PER_REVIEW
                                }
                            } else {
                                reviewInfo.homework.homeworkState = HomeworkState.SHOW_REPORT
                            }
                            // An empty id ends in the "暂无作业" toast in the else branch below.
                            if (reviewInfo.homework.id.isNotEmpty()) {
                                // Activity mode chooses between opening through the homework
                                // module and posting a fragment to the host page.
                                val flag = DataSourceKodeinHolder.module.direct.instance<DataSource>().isActivityMode()
                                when (reviewInfo.homework.homeworkState) {
                                    HomeworkState.NO_HOMEWORK -> Toast.makeText(mContext, "老师尚未布置作业", Toast.LENGTH_SHORT).show()
                                    HomeworkState.DO_HOMEWORK -> {
                                        if (flag) {
                                            BossLogCollector.instance.logModuleEvent("kcb_fx_khzy_click", "kcb", reviewInfo.lessonId)
                                            homeworkApi?.openHomeworkPage(mContext, reviewInfo.homework.id, reviewInfo.homework.name)
                                        } else {
                                            // The route result is cast to BaseFragment, so the
                                            // route must resolve to one. The fragment reaches the
                                            // host through DoHomeworkEvent, not the page-change
                                            // event used elsewhere.
                                            val padDoHomeworkFragment = ARouter.getInstance().build("/fd_homework/PadDoHomeworkFragment")
                                                    .apply {
                                                        withString("homeworkId", reviewInfo.homework.id)
                                                        withString("title", reviewInfo.homework.name)
                                                        withInt("type", 2)
                                                    }.navigation() as BaseFragment
                                            EventBus.post(DoHomeworkEvent(padDoHomeworkFragment, "DoHomeWorkFragment"))
                                        }
                                    }
                                    HomeworkState.PER_REVIEW -> {
                                        if (flag) {
                                            homeworkApi?.openUrl(reviewInfo.homework.id, reviewInfo.homework.name, mContext)
                                        } else {
                                            // Reviewed-but-unjudged homework opens the report
                                            // wrapper with the same id and title extras.
                                            val homeworkReportFragment: BaseFragment = ARouter.getInstance().build("/fd_homework/HomeworkReportFragmentWrapper")
                                                    .apply {
                                                        withString("homeworkId", reviewInfo.homework.id)
                                                        withString("title", reviewInfo.homework.name)
                                                    }
                                                    .navigation() as BaseFragment
                                            EventBus.post(CommonPageChangeEvent(homeworkReportFragment, "HomeworkReportFragmentWrapper"))
                                        }
                                    }
                                    HomeworkState.SHOW_REPORT -> {
                                        // Only the judged state clears the rough book before the
                                        // report is opened.
                                        homeworkApi?.clearRoughBook(reviewInfo.homework.id)
                                        if (flag) {
                                            homeworkApi?.openUrl(reviewInfo.homework.id, reviewInfo.homework.name, mContext)
                                        } else {
                                            val homeworkReportFragment: BaseFragment = ARouter.getInstance().build("/fd_homework/HomeworkReportFragmentWrapper")
                                                    .apply {
                                                        withString("homeworkId", reviewInfo.homework.id)
                                                        withString("title", reviewInfo.homework.name)
                                                    }
                                                    .navigation() as BaseFragment
                                            EventBus.post(CommonPageChangeEvent(homeworkReportFragment, "HomeworkReportFragmentWrapper"))
                                        }
                                    }
                                }

                            } else {
                                Toast.makeText(mContext, "暂无作业", Toast.LENGTH_SHORT).show()
                            }
                        }
                        "三色笔记" -> {
                            BossLogCollector.instance.logModuleEvent("kcb_fx_ssbj_click", "kcb", reviewInfo.lessonId)
                            // A null or empty note list shows a toast instead of opening anything.
                            if (reviewInfo.threeColorNotes.isNullOrEmpty()) {
                                Toast.makeText(mContext, "暂无三色笔记", Toast.LENGTH_SHORT).show()
                            } else {
                                // Each note is rebuilt from its name, id and url into a new list,
                                // which is what the note screens receive.
                                val noteimages = ArrayList<ThreeColorNote>()
                                reviewInfo.threeColorNotes.forEach { imageUrl: ThreeColorNote ->
                                    noteimages.add(ThreeColorNote(imageUrl.name, imageUrl.id, imageUrl.url))
                                }
                                // Activity mode starts the notes activity; otherwise a notes
                                // fragment is posted as a page change.
                                if (DataSourceKodeinHolder.module.direct.instance<DataSource>().isActivityMode()) {
                                    ThreeColorNoteActivity.start(noteimages, mContext)
                                } else {
                                    EventBus.post(CommonPageChangeEvent(ThreeColorNoteFragment.newInstance(noteimages), "ThreeColorNoteFragment"))
                                }
                            }

                        }
                        "举一反三" -> {
                            BossLogCollector.instance.logEvent("kcxq_jyfs_ljxx_click")
                            // sessionId decides whether error questions exist, and it is sent
                            // under the "lessonId" extra.
                            if (reviewInfo.sessionId.isEmpty()) {
                                Toast.makeText(mContext, "没有错题哦~", Toast.LENGTH_SHORT).show()
                            } else {
                                ARouter.getInstance().build("/fd_error_question/lessonErrorQuestionListActivity")
                                        .withString("lessonId", reviewInfo.sessionId)
                                        .navigation(mContext)
                            }
                        }
                        "复习资料" -> {
                            // 跳转到课后复习资料
                            if (reviewInfo.reviewCards.isEmpty() && reviewInfo.reviewVideos.isEmpty()) {
                                Toast.makeText(mContext, "暂无复习资料", Toast.LENGTH_SHORT).show()
                            } else {
                                mContext.startActivity<ReviewMaterialActivity>("review_video" to reviewInfo.reviewVideos, "review_card" to reviewInfo.reviewCards)
                            }
                        }
                        "复习报告" -> {
                            BossLogCollector.instance.logModuleEvent("fx_kcxq_skbg_click", "kcxq", reviewInfo.lessonId)
                            // When the report is ready, a web page opens on AppConfig.baseUrl,
                            // with lessonId and lessonType in its query and mobile=true.
                            if (reviewInfo.isFdReportReady) {
                                mContext.startActivity(WebIntentFactory.createWebIntent(mContext, AppConfig.baseUrl, "上课报告",
                                        "/classReport.html?lessonId=${reviewInfo.lessonId}&lessonType=${reviewInfo.lessonType}&mobile=true"))
                            } else {
                                Toast.makeText(mContext, "暂无报告", Toast.LENGTH_SHORT).show()
                            }
                        }
                        "考前冲刺卷" -> {
                            BossLogCollector.instance.logEvent("kcb_fx_kqytj_click")
                            // The practice module is resolved by route and cast without a null
                            // check. The progress shown here is dismissed on each callback path.
                            val practiceApi = ARouter.getInstance().build("/fd_practice/default").navigation() as PracticeApi
                            (mContext as? BaseActivity)?.showProgress("正在加载...")
                            // The practice key is "depostTopic". The callback flag decides the
                            // outcome: 1 opens the paper, -1 only dismisses the progress, and any
                            // other value looks up the follower and explains why the paper can't
                            // be answered.
                            practiceApi.createPractise(mContext, tableId, "depostTopic", compositeDisposable) { flag ->
                                when (flag) {
                                    1 -> {
                                        if (DataSourceKodeinHolder.module.direct.instance<DataSource>().isActivityMode()) {
                                            // The activity route carries only the table id and the
                                            // practice key; the fragment route below also sets the
                                            // dimension key to "lesson_practice".
                                            val paperPracticeActivity = ARouter.getInstance().build("/fd_practice/PaperPracticeDoActivity")
                                                    .withString("timeTableId", tableId)
                                                    .withString("key_of_practice_ype", "depostTopic")
                                            paperPracticeActivity.navigation()
                                        } else {
                                            val paperPracticeFragment = ARouter.getInstance().build("/fd_practice/PaperPracticeFragment")
                                                    .withString("timeTableId", tableId)
                                                    .withString("key_of_dimension_ype", "lesson_practice")
                                                    .withString("key_of_practice_ype", "depostTopic")
                                            val fragment = paperPracticeFragment.navigation() as BaseFragment
                                            EventBus.post(CommonPageChangeEvent(fragment, "PaperPracticeFragment"))
                                        }
                                        (mContext as? BaseActivity)?.dismissProgress()
                                    }
                                    -1 -> (mContext as? BaseActivity)?.dismissProgress()
                                    else -> {
                                        requestFollower {
                                            // The contact is chosen in this order: a null follower
                                            // or empty phone gives the fixed service line; type -1
                                            // also gives it; type 1 gives "咨询师" with their phone;
                                            // any other type gives "老师". For example, type 3 with
                                            // a phone picks "老师" and that phone.
                                            val isNull = it?.phone.isNullOrEmpty()
                                            val contactPerson = if (isNull) {
                                                "客服" to "4000-000-000"
                                            } else {
                                                when (it!!.type) {
                                                    -1 -> "客服" to "4000-000-000"
                                                    1 -> "咨询师" to it.phone
                                                    else -> "老师" to it.phone
                                                }
                                            }
                                            (mContext as? BaseActivity)?.dismissProgress()
                                            // The same number appears in the message and is dialed
                                            // when the user confirms.
                                            showDialog(mContext, "提示", "由于您的信息不完整，导致您的考前冲刺卷无法作答。请联系${contactPerson.first}处理，联系电话:${contactPerson.second}", contactPerson.second)
                                        }
                                    }
                                }
                            }

                        }
                        "考后追踪卷" -> {
                            // This tile follows the sprint-paper flow step for step; only the log
                            // event, the "trace" key and the message text differ.
                            BossLogCollector.instance.logEvent("kcb_fx_khzzj_click")
                            val practiceApi = ARouter.getInstance().build("/fd_practice/default").navigation() as PracticeApi
                            (mContext as? BaseActivity)?.showProgress("正在加载...")
                            // The flag meanings match the sprint-paper callback: 1 opens, -1 only
                            // dismisses, and anything else shows the contact dialog.
                            practiceApi.createPractise(mContext, tableId, "trace", compositeDisposable) { flag ->
                                when (flag) {
                                    1 -> {
                                        if (DataSourceKodeinHolder.module.direct.instance<DataSource>().isActivityMode()) {
                                            val paperPracticeActivity = ARouter.getInstance().build("/fd_practice/PaperPracticeDoActivity")
                                                    .withString("timeTableId", tableId)
                                                    .withString("key_of_practice_ype", "trace")
                                            paperPracticeActivity.navigation()
                                        } else {
                                            val paperPracticeFragment = ARouter.getInstance().build("/fd_practice/PaperPracticeFragment")
                                                    .withString("timeTableId", tableId)
                                                    .withString("key_of_dimension_ype", "lesson_practice")
                                                    .withString("key_of_practice_ype", "trace")
                                            val fragment = paperPracticeFragment.navigation() as BaseFragment
                                            EventBus.post(CommonPageChangeEvent(fragment, "PaperPracticeFragment"))
                                        }
                                        (mContext as? BaseActivity)?.dismissProgress()
                                    }
                                    -1 -> (mContext as? BaseActivity)?.dismissProgress()
                                    else -> {
                                        // The contact selection rules are the same as for the
                                        // sprint paper.
                                        requestFollower {
                                            val isNull = it?.phone.isNullOrEmpty()
                                            val contactPerson = if (isNull) {
                                                "客服" to "4000-000-000"
                                            } else {
                                                when (it!!.type) {
                                                    -1 -> "客服" to "4000-000-000"
                                                    1 -> "咨询师" to it.phone
                                                    else -> "老师" to it.phone
                                                }
                                            }
                                            (mContext as? BaseActivity)?.dismissProgress()
                                            showDialog(mContext, "提示", "由于您的信息不完整，导致您的考后追踪卷无法作答。请联系${contactPerson.first}处理，联系电话:${contactPerson.second}", contactPerson.second)
                                        }
                                    }
                                }
                            }
                        }
                        "考前爆破练" -> {
                            // No creation call happens here, so this tile shows no progress and
                            // has no failure dialog.
                            BossLogCollector.instance.logEvent("kcb_fx_ctjl_click")
                            // Activity mode opens the smart-practice activity route. Otherwise the
                            // fragment route gets the "lesson_practice" dimension key, and both
                            // pass "mistakes" as the practice key.
                            if (DataSourceKodeinHolder.module.direct.instance<DataSource>().isActivityMode()) {
                                val mistakePlanGuideFragment = ARouter.getInstance().build("/fd_practice/MiddleEntranceSmartPraticeActivty")
                                        .withString("timeTableId", tableId)
                                        .withString("name", "考前爆破练")
                                        .withString("key_of_practice_ype", "mistakes")
                                mistakePlanGuideFragment.navigation()
                            } else {
                                val mistakePlanGuideFragment = ARouter.getInstance().build("/fd_practice/MiddleEntranceSmartPracticeFragment")
                                        .withString("timeTableId", tableId)
                                        .withString("key_of_dimension_ype", "lesson_practice")
                                        .withString("key_of_practice_ype", "mistakes")
                                        .withString("name", "考前爆破练")
                                val fragment = mistakePlanGuideFragment.navigation() as BaseFragment
                                // The fragment is posted under the tag
                                // "IntelligentPracticeFragment", which differs from its route
                                // name.
                                EventBus.post(CommonPageChangeEvent(fragment, "IntelligentPracticeFragment"))
                            }
                        }
                    }
                }
            }
        }

        /**
         * Both views are looked up once per holder and kept nullable, so a layout missing either
         * id skips that part of bind.
         */
        inner class PreViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            private var imageView: NiceImageView? = itemView.findViewById(LessonIds.ivFunctionIcon)
            private var textView: TextView? = itemView.findViewById(LessonIds.tvFunctionName)
            /**
             * bind matches the label's toString against the seven tile names. Only those names set
             * an icon; any other label gets its text but no new image.
             */
            fun <T> bind(data: T) {
                textView?.run { text = data.toString() }
                when (data.toString()) {
                    "课后作业" -> {
                        imageView?.run { setImageResource(LessonDrawables.icHomework) }
                    }
                    "考前爆破练" -> {
                        imageView?.run { setImageResource(LessonDrawables.icBlastPractice) }
                    }
                    "考前冲刺卷" -> {
                        imageView?.run { setImageResource(LessonDrawables.icSprintPaper) }
                    }
                    "考后追踪卷" -> {
                        imageView?.run { setImageResource(LessonDrawables.icTracePaper) }
                    }
                    "复习资料" -> {
                        imageView?.run { setImageResource(LessonDrawables.icReviewMaterial) }
                    }
                    "三色笔记" -> {
                        imageView?.run { setImageResource(LessonDrawables.icThreeColorNote) }
                    }
                    "举一反三"->{
                        imageView?.run { setImageResource(LessonDrawables.icAnalogy) }
                    }
                }
            }

        }
    }
}
