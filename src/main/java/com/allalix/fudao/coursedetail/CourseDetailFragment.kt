/*
 * Shows the detail page of one course chapter. It reads the plan, module, chapter, position,
 * capsule type and lesson name from its arguments, then fills two CourseItemView rows of icons and
 * reacts to taps on them. The capsule type string decides both which icons appear and what each
 * tap index does, so the icon builders and the click handlers must agree on order. Task taps
 * either open a practice screen through ARouter or ask the presenter for a practice, and
 * onDataSuccess opens the paper for a returned PractiseInfo. Data taps load study material through
 * CourseDetailHelper and open it, or show a toast when nothing is found.
 */
package com.allalix.fudao.coursedetail

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.alibaba.android.arouter.launcher.ARouter
import com.allalix.base.uiSubscribeBy
import com.allalix.fudao.common.bosslog.BossLogCollector
import com.allalix.fudao.common.event.CommonPageChangeEvent
import com.allalix.fudao.lesson.LayoutRes
import com.allalix.fudao.lesson.LessonDrawableRes
import com.allalix.fudao.lesson.LessonIdRes
import com.allalix.fudao.lesson.preview.StudyDatumActivity
import com.allalix.fudao.lesson.threecolornote.ThreeColorNoteActivity
import com.allalix.fudao.lesson.threecolornote.ThreeColorNoteFragment
import com.allalix.hfs.fudao.mvp.BaseActivity
import com.allalix.hfs.fudao.mvp.BaseFragment
import com.allalix.fudaoutil.extensions.isIntentAvailable
import com.allalix.fudaoview.weight.handwrite.util.fitStatusBarHeight
import com.allalix.hfs.fudao.datasource.HigherEndProxy
import com.allalix.hfs.fudao.datasource.EventBus
import com.allalix.hfs.fudao.datasource.channel.api_v1.UserCenterService
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.CapsuleTypeDef
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.FollowInfo
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.LessonKnowledge
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PractiseInfo
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.ThreeColorNote
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.SmartPlanReq
import com.allalix.hfs.fudao.datasource.di.dataSourceKodein
import com.allalix.yxdnaui.dialog1a
import com.allalix.yxdnaui.dismissSafely
import java.io.Serializable
import org.kodein.di.direct
import org.kodein.di.generic.instance

/**
 * Acts as the View side of CourseDetailContract: the presenter is created here and calls back
 * through onDataSuccess and showFollow.
 */
class CourseDetailFragment : BaseFragment(), CourseDetailContract.View {

    override lateinit var presenter: CourseDetailContract.Presenter
    /**
     * Icon resources for the task row, in tap-index order: index 0 and 1 map to the two practice
     * branches in the civTask callback.
     */
    private var taskIconIds: List<Int> = arrayListOf()
    /**
     * Icon resources for the data row; its length (2 for exam capsules, 3 otherwise) bounds the
     * index values the civData callback handles.
     */
    private var dataIconIds: List<Int> = arrayListOf()
    /**
     * Plan, module and chapter ids are copied from arguments and forwarded unchanged to every
     * route, request and study-datum load; moduleId is sent under the key "capsuleId".
     */
    var planId: String = ""
    var moduleId: Long = 0
    var chapterId: Long = 0

    private var position: String = ""
    /**
     * Compared against two exact strings to pick between the exam layout and the default layout;
     * any other value, including the default from arguments, takes the default path.
     */
    private var capsuleType: String = ""
    private var lessonName: String = ""

    /**
     * Rewritten on every data-row tap before loading study material, so it holds the type of the
     * most recent load.
     */
    var studyType: String = ""


    /**
     * Everything is wired here rather than in onCreateView because it needs the inflated view and
     * the arguments. Arguments must be read first, since capsuleType drives the icon lists and
     * click branches set up afterwards.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        fitStatusBarHeight(requireView().findViewById(LessonIdRes.view_status_bar), activity)
        arguments?.run {
            planId = getString(PLAN_ID, "")
            moduleId = getLong(MODULE_ID, 0)
            chapterId = getLong(CHAPTER_ID, 0)
            position = getString(POSITION, "")
            // A missing capsule type falls back to this default string, which matches neither exam
            // type and so selects the default layout.
            capsuleType = getString(CAPSULE_TYPE, "同步学习胶囊")
            lessonName = getString(LESSON_NAME, "")
            // The non-null cast throws if the stored value is null or not a List; the
            // pre-knowledge read uses a safe cast and yields null instead.
            val kbKnowledges = getSerializable(KB_KNOWLEDGES) as List<LessonKnowledge>
            val preKnowledges = getSerializable(PRE_KNOWLEDGES) as? List<LessonKnowledge>
        }

        // Created before the click listeners so that task index 0 in the exam layout can call
        // requestPractice.
        presenter = CourseDetailPresenter(this)


        requireView().findViewById<TextView>(LessonIdRes.tvCourseName).apply {
            text = lessonName
        }
        // Back is delegated to the hosting Activity, so the fragment must be attached to an
        // Activity context.
        requireView().findViewById<ImageView>(LessonIdRes.backIv).setOnClickListener {
            (context as Activity).onBackPressed()
        }

        // Must run after capsuleType is read from arguments, otherwise both lists would be built
        // for the default layout.
        taskIconIds = getTaskIconIds()
        dataIconIds = getDataIconIds()

        // The callback receives the tapped icon index. Indexes outside 0 and 1 fall through every
        // when and do nothing.
        requireView().findViewById<CourseItemView>(LessonIdRes.civTask).setData(taskIconIds) { index ->
            when {
                // Exam capsules: index 0 is the pre-exam sprint paper and index 1 is mistake
                // practice.
                capsuleType == "考试爆破胶囊" || capsuleType == "累计考试胶囊" -> {
                    when (index) {
                        0 -> {
                            //考前冲刺卷
                            BossLogCollector.logEvent("kclb_kqccj_kqccj_click")
                            // The practice type "depostTopic" is passed twice, once as a plain
                            // argument and once inside SmartPlanReq. The page itself opens later
                            // in onDataSuccess, not here.
                            presenter.requestPractice(planId, moduleId, chapterId, "depostTopic", 0, position,
                                    SmartPlanReq(planId, moduleId, chapterId,
                                            position,
                                            "depostTopic",
                                            CapsuleTypeDef.changeToAiCapsuleTypeDef(capsuleType)))
                        }

                        1 -> {
                            //错题练习
                            BossLogCollector.logEvent("kclb_ctjl_ctjl_click")
                            // Mistake practice opens directly through the router without a server
                            // round trip.
                            ARouter.getInstance()
                                    .build("/fd_homework/MiddleEntranceSmartPraticeActivty")
                                    .apply {
                                        this.withString("smartPlanId", planId)
                                        this.withLong("capsuleId", moduleId)
                                        this.withLong("chapterId", chapterId)
                                        this.withString("position", position)
                                        // The two "key_of_..._ype" keys select the practice
                                        // dimension and kind on the target screen; here the kind
                                        // is "mistakes".
                                        this.withString("key_of_dimension_ype", "plan_practice")
                                        this.withString("key_of_practice_ype", "mistakes")
                                        // The capsule type is converted with
                                        // CapsuleTypeDef.changeToAiCapsuleTypeDef before it is
                                        // sent, for every practice route in this fragment.
                                        this.withString("capsuleType", CapsuleTypeDef.changeToAiCapsuleTypeDef(capsuleType))
                                    }.navigation()
                        }
                    }
                }
                else -> {
                    // Default capsules: index 0 is pre-class practice and index 1 is capacity
                    // practice. Both use the same route and differ only in the practice kind.
                    when (index) {
                        0 -> {
                            //课前练习
                            BossLogCollector.logEvent("jnxq_gglx_ljlx_click")
                            // Unlike the exam branch, position is not added to these routes.
                            ARouter.getInstance()
                                    .build("/fd_homework/MiddleEntranceSmartPraticeActivty")
                                    .apply {
                                        this.withString("smartPlanId", planId)
                                        this.withLong("capsuleId", moduleId)
                                        this.withLong("chapterId", chapterId)
                                        this.withString("key_of_dimension_ype", "plan_practice")
                                        this.withString("key_of_practice_ype", "beforeClass")
                                        this.withString("capsuleType", CapsuleTypeDef.changeToAiCapsuleTypeDef(capsuleType))
                                    }.navigation()
                        }

                        1 -> {
                            //能力练习
                            BossLogCollector.logEvent("jnxq_gglx_cklslxjl_click")
                            ARouter.getInstance()
                                    .build("/fd_homework/MiddleEntranceSmartPraticeActivty")
                                    .apply {
                                        this.withString("smartPlanId", planId)
                                        this.withLong("capsuleId", moduleId)
                                        this.withLong("chapterId", chapterId)
                                        this.withString("key_of_dimension_ype", "plan_practice")
                                        this.withString("key_of_practice_ype", "capacity")
                                        this.withString("capsuleType", CapsuleTypeDef.changeToAiCapsuleTypeDef(capsuleType))
                                    }.navigation()
                        }
                    }
                }
            }

        }

        // studyType is chosen from the tapped index p. Exam capsules always use "pre". Otherwise
        // p=0 gives "pre" and any other index gives "review", so p=2 (notes) also loads with
        // "review".
        requireView().findViewById<CourseItemView>(LessonIdRes.civData).setData(dataIconIds) { p ->
            studyType = when {
                (capsuleType == "考试爆破胶囊" || capsuleType == "累计考试胶囊") -> "pre"
                else -> if (p == 0) "pre" else "review"
            }

            // The result arrives in the callback and may be null. Every branch checks for null or
            // empty knowledges before opening anything. compositeDisposable() ties the load to
            // this fragment's subscriptions.
            CourseDetailHelper.loadStudyDatum(requireContext(), planId, moduleId, chapterId, studyType, compositeDisposable()){ studyDatum->

                when {
                    capsuleType == "考试爆破胶囊" || capsuleType == "累计考试胶囊" -> {
                        when (p) {
                            0 -> {
                                //串讲资料
                                BossLogCollector.logEvent("kclb_cjzl_cjzl_click")
                                // Material counts as present only when the knowledge list is
                                // non-empty.
                                if (studyDatum == null || studyDatum.knowledges.isEmpty()) {
                                    toast("暂无串讲资料")
                                } else {
                                    StudyDatumActivity.start(requireContext(), "串讲资料")
                                }
                            }
                            1 -> {
                                //串讲视频
                                BossLogCollector.logEvent("kclb_cjsp_cjsp-click")
                                if (studyDatum == null || studyDatum.knowledges.isEmpty()) {
                                    toast("暂无串讲视频")
                                } else {
                                    // The video page opens only if at least one knowledge has a
                                    // video. For example, with two knowledges and no videos, the
                                    // "no video" toast appears even though knowledges exist.
                                    if (studyDatum.knowledges.any { it.videos.isNotEmpty() }) {
                                        StudyDatumActivity.start(requireContext(), "串讲视频")
                                    } else {
                                        toast("暂无串讲视频")
                                    }
                                }
                            }
                        }
                    }
                    else -> {
                        when (p) {
                            0 -> {
                                //预习资料
                                BossLogCollector.logEvent("kclb_qzfx_qzfx_click")
                                if (studyDatum == null || studyDatum.knowledges.isEmpty()) {
                                    toast("暂无预习资料")
                                } else {
                                    StudyDatumActivity.start(requireContext(), "预习资料")
                                }
                            }
                            // Index 1 in the default layout is review material, loaded with
                            // studyType "review".
                            1 -> {
                                //复习资料
                                if (studyDatum == null || studyDatum.knowledges.isEmpty()) {
                                    toast("暂无复习资料")
                                } else {
                                    StudyDatumActivity.start(requireContext(), "复习资料")
                                }
                            }
                            2 -> {
                                //三色笔记
                                BossLogCollector.logEvent("kclb_ssbj_ssbj_click")
                                // Flattens the notes of every knowledge into one list, copying
                                // name, id and url into new ThreeColorNote objects. For example,
                                // knowledges holding 2 and 0 notes give a list of 2; a null
                                // studyDatum gives null.
                                val notes = studyDatum?.let {
                                    val ns = arrayListOf<ThreeColorNote>()
                                    for (k in it.knowledges) {
                                        val tcns = k.threeColorNotes
                                        if (tcns.isNotEmpty()) {
                                            tcns.forEach {
                                                ns.add(ThreeColorNote(it.name, it.id, it.url))
                                            }
                                        }

                                    }
                                    ns
                                }
                                // A null result and an empty list are both treated as "no notes".
                                if (notes.isNullOrEmpty()) {
                                    toast("暂无三色笔记")
                                } else {
                                    // 决定是全屏（Activity）还是以页面事件半屏显示
                                    val higherEndProxy = dataSourceKodein().direct.instance<HigherEndProxy>()
                                    // HigherEndProxy decides the presentation. In full-screen mode
                                    // a separate Activity starts; otherwise a
                                    // CommonPageChangeEvent carrying the notes fragment and its
                                    // tag is posted on the EventBus.
                                    if (higherEndProxy.isFullScreenMode()) {
                                        ThreeColorNoteActivity.start(notes, requireContext())
                                    } else {
                                        EventBus.post(
                                                CommonPageChangeEvent(
                                                        ThreeColorNoteFragment.newInstance(notes),
                                                        "ThreeColorNoteFragment"
                                                )
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }

        }
    }


    /**
     * Inflation only; all binding waits for onActivityCreated, where the view is guaranteed to
     * exist.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(LayoutRes.fragment_course_detail_growth, container, false)
    }

    /**
     * Opens the practice paper for the returned PractiseInfo. Its id goes under
     * "smartPlanPracticeId", with the practice kind fixed to "depostTopic", matching the request
     * made from task index 0.
     */
    override fun onDataSuccess(data: PractiseInfo) {
        ARouter.getInstance()
                .build("/fd_homework/PaperPracticeDoActivity")
                .apply {
                    this.withString("planId", planId)
                    this.withLong("capsuleId", moduleId)
                    this.withLong("chapterId", chapterId)
                    this.withString("position", position)
                    this.withString("smartPlanPracticeId", data.id)
                    this.withString("key_of_dimension_ype", "plan_practice")
                    this.withString("key_of_practice_ype", "depostTopic")
                }.navigation()
    }

    /**
     * Looks up the user's follower and shows a dialog asking them to call that contact about the
     * sprint paper.
     */
    override fun showFollow() {
        requestFollower { info ->
            if (!isAdded) return@requestFollower
            // An empty or missing phone, including a null info from a failed request, forces the
            // customer-service label and the fixed fallback number.
            val isEmpty = info?.phone.isNullOrEmpty()
            val number = "4000-000-000"
            // With a phone present, type 1 gives the consultant label, -1 the customer-service
            // label, and any other type the teacher label. For example, type 2 with phone present
            // shows the teacher label and that phone.
            val desc = if (isEmpty) "客服" else {
                when (info?.type) {
                    1 -> {
                        "咨询师"
                    }
                    -1 -> {
                        "客服"
                    }
                    else -> {
                        "老师"
                    }
                }

            }
            // 类型为 -1 时仍使用客服电话
            val mNumber = if (isEmpty || info?.type == -1) number else info!!.phone
            (requireContext() as? BaseActivity)?.dismissProgress()
            // Any progress indicator on the hosting BaseActivity is dismissed before the dialog is
            // shown.
            showDialog(requireContext(),
                    "由于您的信息不完整，导致您的考前冲刺卷无法作答。请联系" + desc + "处理，联系电话:" + mNumber,
                    mNumber)
        }
    }

    /**
     * Builds the task-row icons; the order must match the index branches in the civTask callback.
     */
    private fun getTaskIconIds(): List<Int> {
        val list = mutableListOf<Int>()
        when {
            (capsuleType == "考试爆破胶囊" || capsuleType == "累计考试胶囊") -> {
                list.add(LessonDrawableRes.kecheng_img_chongci)
                list.add(LessonDrawableRes.kecheng_img_cuoti)
            }
            else -> {
                list.add(LessonDrawableRes.kecheng_img_xiaolian)
                list.add(LessonDrawableRes.kecheng_img_lianxi)
            }
        }
        return list
    }

    /**
     * Exam capsules get two data icons (material and video); others get three (preview, review,
     * notes), matching indexes 0 to 2 in the civData callback.
     */
    private fun getDataIconIds(): List<Int> {
        val list = mutableListOf<Int>()
        when {
            (capsuleType == "考试爆破胶囊") || (capsuleType == "累计考试胶囊") -> {
                list.add(LessonDrawableRes.kecheng_img_ziliao)
                list.add(LessonDrawableRes.kecheng_img_shipin)

            }
            else -> {
                list.add(LessonDrawableRes.kc_img_yxzl)
                list.add(LessonDrawableRes.kc_img_fxzl)
                list.add(LessonDrawableRes.kecheng_img_biji)

            }
        }

        return list
    }

    /**
     * The dialog is built only when the context is a BaseActivity. For any other context, dialog
     * stays null and nothing is shown.
     */
    @SuppressLint("InflateParams")
    private fun showDialog(context: Context, content: String, phone: String) {

        context.let {
            val activity = it as? BaseActivity
            val dialog = activity?.dialog1a {
                setDialogTitle("提示")
                val contentView = LayoutInflater.from(context).inflate(LayoutRes.pre_request_data_dialog_layout,
                        null, false)
                contentView.findViewById<TextView>(LessonIdRes.tv_msg).text = content
                setContentView(contentView)
                // Confirm opens the dialer with the phone number and then closes the dialog; the
                // negative button only closes it.
                setPositiveButton("确定") { dialogView ->
                    call(context, phone)
                    dialogView.dismissSafely()
                }
                setNegativeButton("暂不处理") { dialogView ->
                    dialogView.dismissSafely()
                }

            }
            dialog?.show()
        }
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in; it does not place the call. When
     * isIntentAvailable returns false, a toast says the device cannot dial.
     */
    private fun call(context: Context, phone: String) {
        val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone"))
        // FLAG_ACTIVITY_NEW_TASK lets the intent start even when the given context is not an
        // Activity.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        if (context.isIntentAvailable(intent)) {
            context.startActivity(intent)
        } else {
            Toast.makeText(context, "设备不支持拨号", Toast.LENGTH_SHORT).show()
        }
    }


    /**
     * Collapses every outcome into one callback: a request error or a response code other than 0
     * both deliver null, and only code 0 delivers the data.
     */
    private fun requestFollower(action: (info: FollowInfo?) -> Unit = {}) {
        val userCenterServer = dataSourceKodein().direct.instance<UserCenterService>().getFollowerInfo()
        userCenterServer.uiSubscribeBy({
            action(null)
        }) {
            if (it.code == 0) {
                action(it.data)
            } else {
                action(null)
            }
        }
    }

    /**
     * Bundle keys shared by newInstance, which writes them, and onActivityCreated, which reads
     * them back.
     */
    companion object {
        const val PLAN_ID = "plan_id"
        const val MODULE_ID = "module_id"
        const val CHAPTER_ID = "chapter_id"
        const val POSITION = "position"
        const val CAPSULE_TYPE = "capsule_type"
        const val LESSON_NAME = "lesson_name"
        const val KB_KNOWLEDGES = "kb_knowledges"
        const val PRE_KNOWLEDGES = "pre_knowledges"

        /**
         * Preferred way to create the fragment, since all state comes from these arguments.
         * lessonName and both knowledge lists are optional.
         */
        fun newInstance(planId: String,
                        moduleId: Long,
                        chapterId: Long,
                        position: String,
                        lessonName: String = "",
                        capsuleType: String,
                        kbKnowledges: List<LessonKnowledge> = emptyList(),
                        preKnowledges: List<LessonKnowledge> = emptyList()):
                CourseDetailFragment =
                CourseDetailFragment().also {
                    it.arguments = Bundle().apply {
                        putString(PLAN_ID, planId)
                        putLong(MODULE_ID, moduleId)
                        putLong(CHAPTER_ID, chapterId)
                        putString(POSITION, position)
                        putString(CAPSULE_TYPE, capsuleType)
                        putString(LESSON_NAME, lessonName)
                        // A list that is not Serializable is stored as null through the safe cast.
                        putSerializable(KB_KNOWLEDGES, kbKnowledges as? Serializable)
                        putSerializable(PRE_KNOWLEDGES, preKnowledges as? Serializable)
                    }
                }
    }
}
