/*
 * Shows a growth-center screen with the user's avatar and name, study-day and last-week stats,
 * available credit, and a list of credit tasks whose help icons open rule dialogs. onViewCreated
 * fills the top area from cached user info and builds the task adapter with a header view before
 * initData runs. initData starts four independent subscriptions that write into views or store
 * followInfo, and adds each one to the fragment's composite disposable. The task-list subscription
 * alone drives the progress indicator, and on failure it installs a retry page that calls initData
 * again. The stored followInfo decides which contact dialog the "no lessons" link opens.
 */
package com.allalix.fudao.fudao.gcenter

import android.Manifest
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.allalix.fudao.common.bosslog.BossLogCollector
import com.allalix.fudao.common.util.GranterUtils
import com.allalix.fudao.fudao.gcenter.adapter.WeekRankAdapter
import com.allalix.fudao.glide.showCircle
import com.allalix.fudao.lesson.R
import com.allalix.hfs.fudao.mvp.BaseFragment
import com.allalix.hfs.fudao.extensions.view.onClick
import com.allalix.fudaoview.weight.page.AfdPage2A
import com.allalix.hfs.fudao.datasource.subscribeSafely
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.CreditTask
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.FollowInfo
import com.allalix.hfs.fudao.datasource.channel.cache.UserInfoCache
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.repositories.AccountDataSource
import com.allalix.hfs.fudao.datasource.repositories.UserDataSource
import com.allalix.yxdnaui.AfdDialog
import com.allalix.yxdnaui.showDialogView1aFromFragment
import com.allalix.yxdnaui.showDialogView1bFromFragment
import io.reactivex.rxkotlin.addTo
import kotlinx.android.synthetic.main.fragment_growth_center.*
import org.jetbrains.anko.support.v4.startActivity
import org.kodein.di.direct
import org.kodein.di.generic.instance
import java.text.DecimalFormat

class GrowthCenterFragment : BaseFragment() {
    /**
     * Each data source is resolved from the Kodein module on first use, not at construction.
     */
    private val userInfo: UserInfoCache by lazy { DataSourceKodeinHolder.module.direct.instance<UserInfoCache>() }
    private val userDataSource: UserDataSource by lazy { DataSourceKodeinHolder.module.direct.instance<UserDataSource>() }
    private val accountDataSource: AccountDataSource by lazy { DataSourceKodeinHolder.module.direct.instance<AccountDataSource>() }
    private lateinit var adapter: TaskAdapter
    /**
     * Built on the first task-list failure and kept afterwards, so later failures reuse it rather
     * than stacking new pages.
     */
    private var headerPage: AfdPage2A? = null
    /**
     * Stays null until the followInfo subscription emits, and showConnectDialog treats null the
     * same as having no assigned teacher.
     */
    private var followInfo: FollowInfo? = null

    /**
     * The ACTION_CALL intent is started only inside the callback passed to request, so nothing is
     * dialled unless CALL_PHONE is handled by GranterUtils through that callback.
     */
    private fun callPhone(phoneNumber: String) {
        GranterUtils.create(requireActivity()).addPermissions(Manifest.permission.CALL_PHONE).request({
            val mIntent = Intent(Intent.ACTION_CALL, Uri.parse("tel:$phoneNumber"))
            startActivity(mIntent)
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_growth_center, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When isAgreed is set, the name line shows a prompt and both the lesson-range block and
        // the day count are hidden; the else branch does not touch lessonPeriodRangeContainer.
        if (userInfo.isAgreed) {
            nickName.text = "绑定学生方法请咨询客服"
            lessonPeriodRangeContainer.visibility = View.GONE
            dateGroup.visibility = View.GONE
        } else {
            nickName.text = userInfo.nickname
            dateGroup.visibility = View.VISIBLE
        }
        avatar.showCircle(userInfo.avatarUrl, R.drawable.base_ic_default_avatar_yellow_pigeon)
        taskList.layoutManager = LinearLayoutManager(context)
        // The adapter is bound and given its header before initData, because the task callbacks
        // add data to it and remove headers from it.
        adapter = TaskAdapter().apply {
            bindToRecyclerView(taskList)
            taskList.let {
                addHeaderView(LayoutInflater.from(it.context).inflate(R.layout.growth_center_header, it, false))
            }
        }
        initData()
        availableCredit.onClick {
            BossLogCollector.logEvent("wd_fdczzx_kyxf_click")
            startActivity<CreditRecordActivity>()
        }
    }

    private fun initData() {
        showProgress()
        // Errors are ignored here, so the day count and lesson text keep their layout defaults.
        userDataSource.extendStat.subscribeSafely({}) {
            dateGroup.text = "已坚持学习${it.sumDayOfLearn}天"
            // With zero or negative session time the clickable hint is shown; with positive time
            // but a rank outside 1..number, the text is left unchanged.
            if (it.prevWeekSumSessionTime > 0) {
                if (it.rank > 0 && it.rank <= it.number) {
                    // Session time is in milliseconds: 5400000 / 60 / 60 / 1000 = 1.5 hours, shown
                    // as "1.5". Rank 5 of number 10 gives 100 * (1 - 0.5) = 50 percent; rank equal
                    // to number gives 0.
                    lessonPeriodRange.text = String.format("上周上课时长%s个小时，超过%d%%学生", DecimalFormat("#.#").format(it.prevWeekSumSessionTime / 60f / 60 / 1000), (100 * (1 - it.rank.toFloat() / it.number)).toInt())
                }
            } else {
                val constellationStr = "上周没有上课哦，快来联系老师安排上课吧~"
                val ssb = SpannableStringBuilder()
                val span = SpannableString(constellationStr)
                span.setSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        showConnectDialog()
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        ds.color = ContextCompat.getColor(requireContext(), R.color.link_text)
                    }
                }, 10, 18, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                ssb.append(span)
                // Without LinkMovementMethod the TextView would not pass taps to the
                // ClickableSpan.
                lessonPeriodRange.movementMethod = LinkMovementMethod.getInstance()
                lessonPeriodRange.text = ssb
            }
        }.addTo(compositeDisposable())
        // On error followInfo stays null, which leads to the customer-service dialog.
        userDataSource.followInfo.subscribeSafely({}) {
            followInfo = it
        }.addTo(compositeDisposable())
        // Only a success handler is given, so the credit label keeps its previous text on failure.
        accountDataSource.loadPaymentBrief().subscribeSafely {
            availableCredit.text = it.credit.toString()
        }.addTo(compositeDisposable())
        // Error path: hides progress, shows a toast and, on the first failure only, builds a retry
        // page whose button reruns initData and so re-subscribes all four sources.
        userDataSource.creditTasks.subscribeSafely({
            dismissProgress()
            toast("获取任务列表失败")
            if (headerPage == null) {
                headerPage = AfdPage2A(requireContext()).apply {
                    setOnButtonClick {
                        initData()
                    }
                }
                adapter.removeHeaderView(headerPage)
                // Adding the header is posted to the list's message queue, so it runs after the
                // current frame rather than during the callback.
                taskList.post {
                    val rect = Rect()
                    taskList.getGlobalVisibleRect(rect)
                    adapter.addHeaderView(headerPage)
                }

            }
        }, onComplete = { dismissProgress() }) {
            // On success any retry page is removed first, then the tasks are appended to whatever
            // the adapter already holds.
            if (headerPage != null) {
                adapter.removeHeaderView(headerPage)
            }
            adapter.addData(it)
        }.addTo(compositeDisposable())
    }

    /**
     * Inner class so convert can open dialogs that belong to the enclosing fragment.
     */
    inner class TaskAdapter : BaseQuickAdapter<CreditTask, BaseViewHolder>(R.layout.growth_center_item_layout) {
        override fun convert(helper: BaseViewHolder, item: CreditTask) {
            helper.setText(R.id.item_title, item.taskName)
            helper.getView<ImageView>(R.id.help).onClick {
                // A description with a table marker is shown around the reward ranking table
                val columnDialog = if (item.description.contains("[insert-table]")) {
                    val list = item.description.split("[insert-table]")
                    percentDialog(list, item)
                } else {
                    showDialogView1bFromFragment(this@GrowthCenterFragment) {
                        setDialogTitle("规则说明")
                        val body = LayoutInflater.from(context).inflate(R.layout.dailog_body_free_text, null, false) as TextView
                        body.text = item.description
                        setContentView(body)
                    }
                }
                columnDialog.show()
            }
            helper.setText(R.id.item_subTitle, "累积获得${item.credit}学分")
            helper.setText(R.id.task_content_tv, item.briefIntro)
        }

    }

    /**
     * Builds the rules dialog as prefix text, a reward table and suffix text, and returns it
     * without showing it; the caller calls show.
     */
    fun percentDialog(strs: List<String>, item: CreditTask): AfdDialog {
        return showDialogView1bFromFragment(this@GrowthCenterFragment) {
            setDialogTitle("规则说明")
            val view = LayoutInflater.from(context).inflate(R.layout.dialog_body_column_layout, null, false)
            (view.findViewById<TextView>(R.id.prefix)).text = strs[0]
            (view.findViewById<TextView>(R.id.suffix)).text = strs[1]
            val ruleList = view.findViewById<RecyclerView>(R.id.rule_list)
            ruleList.layoutManager = LinearLayoutManager(ruleList.context)
            val adapter = WeekRankAdapter()
            // The first pair is the table's heading row, so the reward rows follow it.
            val data = mutableListOf(Pair("排名百分比", "奖励学分"))
            item.rewardNum?.let { list ->
                data.addAll(list.sortedByDescending { it.num }.map {
                    // Label examples: minRank 10 and maxRank 30 give "≥10%且<30%"; 0 and 20 give
                    // "<20%"; 50 and 100 give "≥50%"; 0 and 100 give an empty label.
                    var minRank = ""
                    val maxRank = it.maxRank
                    val minRank2 = it.minRank
                    if (minRank2 != 0) {
                        minRank = "≥${minRank2}%"
                    }
                    if (minRank2 != 0 && maxRank != 100) {
                        minRank += "且"
                    }
                    if (maxRank != 100) {
                        minRank += "<${maxRank}%"
                    }
                    Pair(minRank, it.num.toString())
                })
            }
            adapter.addData(data)
            ruleList.adapter = adapter
            setPositiveButton("我知道了", true)
            setContentView(view)
        }
    }

    private fun showConnectDialog() {
        // A null followInfo or type -1 shows the fixed customer-service number; otherwise the
        // teacher's name and phone from followInfo are shown.
        if (followInfo == null || followInfo?.type == -1) {
            showDialogView1aFromFragment(this@GrowthCenterFragment) {
                setCancelable(false)
                setDialogTitle("提示")
                setContent("请联系客服为您安排老师上课\n4000-000-000")
                setPositiveButton("拨打") {
                    callPhone("4000-000-000")
                }
            }.show()
        } else {
            showDialogView1aFromFragment(this@GrowthCenterFragment) {
                setCancelable(false)
                setDialogTitle("提示")
                setContent("请联系${followInfo!!.name}老师，联系电话\n${followInfo!!.phone}")
                setPositiveButton("拨打") {
                    // An empty teacher phone shows a toast instead of requesting the call
                    // permission.
                    if (!TextUtils.isEmpty(followInfo!!.phone)) {
                        callPhone(followInfo!!.phone)
                    } else {
                        toast("拨打电话不能为空")
                    }
                }
            }.show()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
