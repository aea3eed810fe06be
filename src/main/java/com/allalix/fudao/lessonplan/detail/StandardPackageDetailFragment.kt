/*
 * Shows the details of one period package passed in as a fragment argument, and lists other
 * packages below it as recommendations. onActivityCreated reads the package first, then initInfo
 * fills the header text and wires the buttons, then the list adapter is set up, and only then does
 * getPeriod load the recommendations. initInfo and getPeriod both read packageDetailInfo, so that
 * order matters. Buying goes through PackageProtocolDialog when the stored flag is false and
 * otherwise straight to goToPayment. Recommended items reopen this same screen for the chosen
 * package.
 */
package com.allalix.fudao.lessonplan.detail

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.allalix.base.RefreshDelegate
import com.allalix.fudao.KefuHelper
import com.allalix.fudao.lesson.LessonDimens
import com.allalix.fudao.lesson.LessonIds
import com.allalix.fudao.lesson.LessonLayouts
import com.allalix.fudao.lessonplan.classpackage.RecommendListContract
import com.allalix.fudao.lessonplan.classpackage.RecommendPackageListAdapter
import com.allalix.fudao.lessonplan.detail.dialog.ServiceDialog
import com.allalix.fudao.lessonplan.protocal.PackageProtocolDialog
import com.allalix.hfs.fudao.datasource.AppConfig
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.ClassPackageTypeDef
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.ClassService
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.GradeDef
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.ClassPackageLevelDef
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PeriodPackage
import com.allalix.hfs.fudao.datasource.channel.cache.UserInfoCache
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.repositories.AccountDataSource
import com.allalix.hfs.fudao.datasource.subscribeResult
import com.allalix.fudaoutil.extensions.getMessageForUser
import com.allalix.hfs.fudao.extensions.isPad
import com.allalix.hfs.fudao.extensions.view.onClick
import com.allalix.hfs.fudao.mvp.BaseFragment
import com.allalix.hfs.fudao.widget.AfdScrollView
import com.allalix.hfs.fudao.widget.AfdTitleBar
import com.allalix.hfs.fudao.widget.SimpleDefaultView
import com.allalix.fudaoview.weight.emptyError.EmptyErrorPageBuilder
import com.allalix.fudaoutil.extensions.format.formatLongCentsTwoDecimals
import com.allalix.fudaoview.weight.span.build
import com.allalix.ui2.YxTitleBarA1
import com.allalix.yxdnaui.showDialog
import com.allalix.yxsp.YxSP
import io.reactivex.rxkotlin.addTo
import org.kodein.di.direct
import org.kodein.di.generic.instance

/**
 * 课包详情页
 */
class StandardPackageDetailFragment : BaseFragment(), RecommendListContract.View {

    /**
     * Lazy, so requireContext is only called once the fragment is attached; it supplies an
     * empty/error page whose empty state is the recommend-list layout.
     */
    override val defaultViewDelegate: SimpleDefaultView by lazy {
        val builder = EmptyErrorPageBuilder(requireContext())
        val view = LayoutInflater.from(requireContext()).inflate(LessonLayouts.empty_recommend_list, null, false)
        builder.emptyView(view)
        builder.build()
    }

    companion object {

        /**
         * Argument key for the PeriodPackage this screen displays; the same key is expected by
         * onActivityCreated.
         */
        const val STANDARD_PACKAGE_INFO = "standard_package_info"
    }

    override lateinit var presenter: RecommendListContract.Presenter

    override lateinit var refreshDelegate: RefreshDelegate

    lateinit var recyclerView: RecyclerView

    override lateinit var dataListDelegate: BaseQuickAdapter<PeriodPackage, *>

    /**
     * Set in onActivityCreated before initInfo and getPeriod run; reading it earlier throws.
     */
    private lateinit var packageDetailInfo: PeriodPackage

    private val accountDataSource: AccountDataSource = DataSourceKodeinHolder.module.direct.instance()

    /**
     * Text sizes for the two parts of the price span; lazy because resources need an attached
     * fragment.
     */
    private val bigSize by lazy {
        resources.getDimension(LessonDimens.T18)
    }

    private val smallSize by lazy {
        resources.getDimension(LessonDimens.T04)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(LessonLayouts.fragment_standard_package_detail_old, container, false)
    }

    @SuppressLint("WrongConstant")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The cast is to a non-null type, so missing arguments or a missing key make this line
        // throw.
        packageDetailInfo = arguments?.getSerializable(STANDARD_PACKAGE_INFO) as PeriodPackage

        // Runs after onCreateView, so requireView already has the inflated layout that initInfo
        // looks up.
        initInfo()

        recyclerView = view?.findViewById<View>(LessonIds.recyclerView) as RecyclerView
        recyclerView.layoutManager = LinearLayoutManager(requireContext())

        val recommendPackageListAdapter = RecommendPackageListAdapter()
        recommendPackageListAdapter.setEmptyView(requireView().findViewById<SimpleDefaultView>(LessonIds.defaultView))
        // Tapping a recommendation opens the detail route for that package, passing this screen's
        // "from" argument through unchanged.
        recommendPackageListAdapter.setOnItemClickListener { adapter, view, position ->
            val data = (adapter as RecommendPackageListAdapter).getItem(position)
            ARouter.getInstance().build("/fd_lesson/standardPackageDetailActivity")
                    .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .withString("from", arguments?.getString("from"))
                    .withSerializable("packageInfo", data)
                    .navigation()
        }
        // Kept in dataListDelegate so showNewData, addData and loadMoreEnd all reach this adapter.
        this.dataListDelegate = recommendPackageListAdapter

        recyclerView.adapter = dataListDelegate

        // Called last because its onNext writes through dataListDelegate and reads recyclerView.
        getPeriod()
    }

    /**
     * The first lambda handles request errors with a toast and the fail view; onFail shows the
     * empty view; onNext picks and filters the packages.
     */
    private fun getPeriod() {
        accountDataSource.getPeriodPackages().subscribeResult({ // 数据请求出错的处理
            toast(it.getMessageForUser())
            showFailView()
        }, onComplete = {}, onFail = {
            showEmptyView()
        }, onNext = {
            val periodPackages = if (!requireContext().isPad()) {
                if (it.type != ClassPackageTypeDef.STANDARD) {
                    emptyList()
                } else {
                    it.classPackages
                }
            } else {
                recyclerView.adapter = dataListDelegate
                it.classPackages
            }

            if (periodPackages.isEmpty()) {
                showEmptyView()
                showNewData(periodPackages)
            } else {
                // With one package the empty view is shown and the list still gets the filtered
                // result: if that package is the current one the list ends up empty, otherwise it
                // holds that one package.
                if (periodPackages.size == 1) {
                    showEmptyView()
                    val filter = periodPackages.filterNot { packageDetailInfo.packageId == it.packageId }
                    showNewData(filter)
                } else {
                    // Drops the package being viewed, e.g. [A, B, C] while viewing B shows [A, C].
                    val filter = periodPackages.filterNot { packageDetailInfo.packageId == it.packageId }
                    showNewData(filter)
                }
                // Marks the list as having no more pages to load.
                dataListDelegate.loadMoreEnd()
            }

        }).addTo(compositeDisposable())

    }

    private fun initInfo() {

        (requireView().findViewById<AfdScrollView>(LessonIds.scrollView)).setScrollListener(object : AfdScrollView.ScrollListener {
            override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
                // The alpha works out to 1 - 2t/h for title bar height h and scroll offset t; with
                // h = 100, t = 0 gives 1, t = 25 gives 0.5 and t = 50 gives 0.
                requireView().findViewById<YxTitleBarA1>(LessonIds.afdTitleBar).alpha = (requireView().findViewById<YxTitleBarA1>(LessonIds.afdTitleBar).height / 2.toFloat() - t) * 1f / requireView().findViewById<YxTitleBarA1>(LessonIds.afdTitleBar).height * 2
                // The second bar becomes fully visible once the first bar's alpha drops below 0.2,
                // i.e. past t = 40 when h = 100.
                requireView().findViewById<AfdTitleBar>(LessonIds.afdTitleBarB).alpha = if (requireView().findViewById<YxTitleBarA1>(LessonIds.afdTitleBar).alpha < 0.2) 1f else 0f
            }
        })
        val packageInfo = packageDetailInfo
        val planNameTv = requireView().findViewById<TextView>(LessonIds.planNameTv)
        planNameTv.text = "${packageInfo.classCount}课时"
        // Default packages show a single level name followed by the total lesson count.
        if (packageInfo.isDefault) {
            val levelTv = requireView().findViewById<TextView>(LessonIds.levelTv)
            val suggestLevel = ClassPackageLevelDef.COMPANION.levelText(packageInfo.packageLevel)
            levelTv.text = "$suggestLevel${packageInfo.classCount}课时"
        } else {

            val sb = StringBuilder()

            // When classes is null, levelTv is left as inflated.
            val periodCountList = packageInfo.classes
            if (periodCountList != null) run levels@{
                if (periodCountList.isEmpty()) {
                    val levelTv = requireView().findViewById<TextView>(LessonIds.levelTv)
                    levelTv.visibility = View.GONE
                    // Returning here skips only building the level text below.
                    return@levels
                }

                // 追加第 index 个课时档位的描述，如"档位名+课时数+课时"
                fun StringBuilder.appendItem(index: Int): StringBuilder {
                    // Each entry is the level name and then its count, e.g. level X with count 10
                    // gives "X10课时".
                    append(ClassPackageLevelDef.COMPANION.levelText(periodCountList[index].level))
                    append(periodCountList[index].count)
                    append("课时")
                    return this
                }

                // The first entry goes in without a separator and each later one is preceded by
                // "、", so two levels read "X10课时、Y20课时".
                sb.run {
                    appendItem(0)
                    for (index in 1 until periodCountList.size) {
                        append("、")
                        appendItem(index)
                    }
                }
                val levelTv = requireView().findViewById<TextView>(LessonIds.levelTv)
                levelTv.text = sb.toString()
            }
        }

        // The grade text is only set when fdGrade is present.
        packageInfo.fdGrade?.let {
            val gradeTv = requireView().findViewById<TextView>(LessonIds.gradeTv)
            gradeTv.text = GradeDef.parseMsg(it)
        }

        val countTv = requireView().findViewById<TextView>(LessonIds.countTv)
        countTv.text = "${packageInfo.suggestSubjectCount}科"

        val subjectTv = requireView().findViewById<TextView>(LessonIds.subjectTv)
        // A fixed subject list, not taken from the package.
        subjectTv.text = "语文、数学、英语、物理、化学、生\n物、政治、历史、生物"

        val frequencyTv = requireView().findViewById<TextView>(LessonIds.frequencyTv)
        frequencyTv.text = "建议最低每周${packageInfo.suggestStudyFrequency}课时/科、${packageInfo.suggestDurationMonth}个月"

        val priceNowTv = requireView().findViewById<TextView>(LessonIds.priceNowTv)
        // The formatted fee goes through getPriceSpan, so the currency sign is drawn smaller than
        // the amount.
        priceNowTv.text = getPriceSpan(packageInfo.finalFee.formatLongCentsTwoDecimals())

        val priceBeforeTv = requireView().findViewById<TextView>(LessonIds.priceBeforeTv)
        priceBeforeTv.text = "原价：￥${packageInfo.allFee.formatLongCentsTwoDecimals()}"
        // Assigning flags replaces all existing paint flags with strike-through alone.
        priceBeforeTv.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG

        // The service list is rebuilt with two fixed entries on every tap.
        requireView().findViewById<ConstraintLayout>(LessonIds.serviceLayout).onClick {
            val data = mutableListOf<ClassService>()
            data.add(ClassService("1", "名师1对1在线辅导，课堂真人实时互动", "1对1辅导"))
            data.add(ClassService("2", "上课结束后即可无限次观看课程回放，通过手机、ipad看视频回放", "课程无限次回放"))
            ServiceDialog.show(requireActivity(), data)
        }

        requireView().findViewById<LinearLayout>(LessonIds.consultationLl).onClick {
            // The user cache is resolved on each tap, so the name and id are read at that moment.
            val userInfoCache = DataSourceKodeinHolder.module.direct.instance<UserInfoCache>()
            KefuHelper.startKefu(requireContext(), AppConfig.kefuKey(),
                    userInfoCache.userName,
                    userInfoCache.hfsId)
        }

        requireView().findViewById<TextView>(LessonIds.buyTv).onClick {
            // When the protocol dialog is shown, payment is left to the dialog's callback;
            // otherwise payment opens directly.
            if (!showTheProtocolDialogIfNeed()) {
                goToPayment()
            }
        }
    }

    /**
     * Returns true when it showed the dialog, i.e. the stored flag is false or absent, and false
     * when the caller should proceed on its own.
     */
    private fun showTheProtocolDialogIfNeed(): Boolean {
        val showDialog = DataSourceKodeinHolder.module.direct.instance<YxSP>().getBoolean("KEY_SHOW_THE_LESSON_PROTOCOL_DIALOG", false)
        if (!showDialog) {
            showDialog(PackageProtocolDialog(requireContext()) {
                goToPayment()
            })
            return true
        }
        return false
    }

    private fun goToPayment() {
        // Opens payment with request code 100, sending the package converted by toGoodsInfo along
        // with the "from" argument.
        ARouter.getInstance().build("/fd_tuition/goodsPaymentActivity")
                .withString("from", arguments?.getString("from"))
                .withSerializable("keyPeriodPackage", packageDetailInfo.toGoodsInfo())
                .navigation(requireActivity(), 100)
    }

    /**
     * Builds a two-part span: "¥" at smallSize followed by the amount at bigSize.
     */
    private fun getPriceSpan(text: String): CharSequence {
        return build {
            absoluteSize(smallSize) {
                addText("¥")
            }
            absoluteSize(bigSize) {
                addText(text)
            }
        }
    }

    /**
     * Appends to the current list, unlike showNewData, which replaces it.
     */
    override fun addData(data: List<PeriodPackage>) {
        dataListDelegate.addData(data)
    }

    override fun showNewData(data: List<PeriodPackage>) {
        dataListDelegate.setNewData(data)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
