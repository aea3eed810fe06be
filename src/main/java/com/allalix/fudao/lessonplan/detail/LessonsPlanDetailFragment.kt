/*
 * Shows the detail page of a lesson package. It reads a GoodsInfo from the fragment arguments,
 * asks LessonPlanDetailPresenter to load the package, and renders the PackageDetail passed to
 * setTeachingPackageInfo into the header, price, gift, service, unit-list and feedback sections.
 * Three tabs and the NestedScrollView follow each other: tapping a tab scrolls to its section, and
 * scrolling highlights the tab whose height range contains scrollY. The buy button may first show
 * a protocol dialog, then a subject picker when there is more than one subject, and finally pay,
 * which fills GoodsInfo and routes to the payment screen. packageDetail and hasData are shared
 * state: click handlers read packageDetail, and the purchase steps go ahead only once hasData is
 * true.
 */
package com.allalix.fudao.lessonplan.detail

import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.reflect.TypeToken
import com.allalix.fudao.KefuHelper
import com.allalix.fudao.image.ImageLoader
import com.allalix.fudao.lesson.LessonDrawables
import com.allalix.fudao.lesson.LessonIds
import com.allalix.fudao.lesson.LessonLayouts
import com.allalix.fudao.lessonplan.LessonPlanGsonHolder
import com.allalix.fudao.lessonplan.PreviewActivity
import com.allalix.fudao.lessonplan.detail.dialog.GiveAwayDialog
import com.allalix.fudao.lessonplan.detail.dialog.ServiceDialog
import com.allalix.fudao.lessonplan.detail.dialog.SubjectDialog
import com.allalix.fudao.lessonplan.feedback.LessonFeedbackActivity
import com.allalix.fudao.lessonplan.planlist.LessonPlanListActivity
import com.allalix.fudao.lessonplan.protocal.PackageProtocolDialog
import com.allalix.fudao.lessonplan.widget.FriendsCircleImageLayout
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.GoodsInfo
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PackageDetail
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PackagePlanDetailFeedback
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PackageUnit
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.SubjectEnum
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.TcpPresentTypeDef
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.UserFeedback
import com.allalix.hfs.fudao.datasource.channel.cache.UserInfoCache
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.extensions.common.CommonDimens
import com.allalix.hfs.fudao.extensions.price.PriceFormatter
import com.allalix.hfs.fudao.extensions.view.onClick
import com.allalix.hfs.fudao.mvp.BaseFragment
import com.allalix.hfs.fudao.widget.SimpleDefaultView
import com.allalix.yxdnaui.showDialog
import com.alibaba.android.arouter.launcher.ARouter
import org.kodein.di.direct
import org.kodein.di.generic.instance
import timber.log.Timber
import com.allalix.yxsp.YxSP
import kotlinx.android.synthetic.main.fragment_plan_detail_tabs.*
import org.jetbrains.anko.startActivity

class LessonsPlanDetailFragment : BaseFragment(), LessonPlanDetailContract.View {
    /**
     * Relies on defaultViewDelegate, which is assigned in onActivityCreated, so calling this
     * earlier throws an uninitialized lateinit property error.
     */
    override fun showEmptyErrorView() {
        defaultViewDelegate.visibility = View.VISIBLE
    }

    companion object {
        /**
         * Argument key under which callers pass the GoodsInfo that identifies the plan and package
         * to load.
         */
        const val LESSON_PLAN_GOODS_INFO = "lesson_plan_goods_info"
    }

    override lateinit var defaultViewDelegate: SimpleDefaultView
    /**
     * Starts as an empty PackageDetail, so gift and service dialogs opened before loading finishes
     * get that object's contents rather than null.
     */
    private var packageDetail: PackageDetail = PackageDetail()
    /**
     * Section heights are cached by the global layout listener and used as scroll ranges for
     * choosing a tab.
     */
    private var aimLayoutHeight = 0
    private var lessonPlanLayoutHeight = 0
    private var detailLayoutHeight = 0
    override lateinit var presenter: LessonPlanDetailContract.Presenter

    private val planAdapter = DetailPackageListAdapter()
    private var goodsInfo: GoodsInfo? = null
    /**
     * Becomes true only after showData has finished, and it gates the purchase flow.
     */
    private var hasData = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(LessonLayouts.fragment_plan_detail_tabs, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Retry reloads with the same plan and package ids taken from goodsInfo.
        defaultViewDelegate = defaultView.apply {
            setOnRetryListener {
                presenter.loadData(goodsInfo?.planId!!, goodsInfo?.packageId!!)
            }
        }

        // The arguments must hold a GoodsInfo with non-null planId and packageId, because the !!
        // here and in the retry listener throw otherwise.
        goodsInfo = arguments?.getSerializable(LESSON_PLAN_GOODS_INFO) as? GoodsInfo
        presenter = LessonPlanDetailPresenter(this)
        presenter.loadData(goodsInfo?.planId!!, goodsInfo?.packageId!!)

        // Title bar alpha is 2 * (h/2 - dp(offset)) / h, where h is the title bar height. For
        // example, with h = 100 and a converted offset of 0 the alpha is 1 and afdTitleBarB stays
        // hidden. With a converted offset of 45 the alpha is 0.1, which is below 0.2, so
        // afdTitleBarB becomes fully opaque.
        barLayout.addOnOffsetChangedListener { _, verticalOffset ->

            var alpha = (afdTitleBar.height / 2.toFloat() - CommonDimens.dp(verticalOffset)) * 1.0f / afdTitleBar.height
            afdTitleBar.alpha = alpha * 2
            afdTitleBarB.alpha = if (afdTitleBar.alpha < 0.2) 1.toFloat() else 0.toFloat()


        }

        initTabs()
        donateLayout.onClick {
            GiveAwayDialog.show(requireActivity(), packageDetail.presents)
        }
        serviceLayout.onClick {
            ServiceDialog.show(requireActivity(), packageDetail.classServices)
        }
        planAllLl.onClick {
            requireActivity().startActivity<LessonPlanListActivity>()
        }

        feedbackAllLl.onClick {
            // The feedback page reads PackagePlanDetailFeedback entries.
            requireActivity().startActivity<LessonFeedbackActivity>("lesson_feedback_infos" to ArrayList(packageDetail.userFeedbacks.map {
                // fdTime and fdPeriod are strings: "12" becomes 12, and empty or non-numeric text
                // becomes 0. Wrapping the result in ArrayList gives the extra a Serializable type.
                PackagePlanDetailFeedback(studentName = it.name, studyDays = it.fdTime.toIntOrNull() ?: 0,
                        studyPeriods = it.fdPeriod.toIntOrNull() ?: 0, reason = it.reason, screenshots = it.screenshots)
            }))
        }

        consultationLl.onClick{
            // The user name and id come from UserInfoCache, which is resolved from the Kodein
            // container on each tap.
            val userInfoCache = DataSourceKodeinHolder.module.direct.instance<UserInfoCache>()
            KefuHelper.startKefu(requireContext(), KefuHelper.getKefuTypeCode(), userInfoCache.userName,userInfoCache.hfsId)
        }

        buyTv.onClick {
            // When the protocol dialog is shown, the purchase continues inside its callback
            // instead of here.
            if (!showTheProtocolDialogIfNeed()) {
                if (!hasData)
                    return@onClick
                if (packageDetail.subjects.size > 1) {
                    // The index chosen in the dialog is applied to suitSubjects, not to subjects,
                    // so the two lists are expected to line up.
                    SubjectDialog.show(requireActivity(), packageDetail.subjects) {
                        pay(packageDetail.suitSubjects[it])
                    }
                } else {
                    pay(packageDetail.suitSubjects[0])
                }

            }

        }

        scrollView.setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener{
            override fun onScrollChange(v: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                Timber.d("y=======$scrollY")
                // The bounds are strict, so a scrollY of exactly 0 or exactly on a section edge
                // leaves the current tab unchanged. With heights 300/500/800, a scrollY of 200
                // selects tab 0, 300 selects nothing, and 650 selects tab 1. The upper bound of
                // the third range uses aimLl.measuredHeight instead of the cached height.
                if (scrollY > 0 && scrollY < aimLayoutHeight) {
                    selectTab(0)
                } else if (scrollY > aimLayoutHeight && scrollY < aimLayoutHeight + lessonPlanLayoutHeight) {
                    selectTab(1)
                } else if (scrollY > aimLayoutHeight + lessonPlanLayoutHeight && scrollY < aimLl.measuredHeight + lessonPlanLayoutHeight + detailLayoutHeight) {
                    selectTab(2)
                }
            }

        })
        // Runs on every layout pass of contentLl and is never removed, so the cached heights
        // follow changes such as a unit being expanded in the list.
        val listener = android.view.ViewTreeObserver.OnGlobalLayoutListener {
            aimLayoutHeight = aimLl.height
            lessonPlanLayoutHeight = lessonPlanLl.height
            detailLayoutHeight = detailLl.height

        }
        contentLl.getViewTreeObserver().addOnGlobalLayoutListener(listener);
    }

    private fun showTheProtocolDialogIfNeed(): Boolean {
        val ys = DataSourceKodeinHolder.module.direct.instance<YxSP>()
        // The flag is only read here. While it is false, every buy tap opens the protocol dialog.
        if (!ys.getBoolean("KEY_SHOW_THE_LESSON_PROTOCOL_DIALOG", false)) {
            showDialog(PackageProtocolDialog(requireContext()) {
                // The dialog callback repeats the subject choice and pay flow from the buy button.
                // Without data it does nothing.
                if (hasData) {
                    if (packageDetail.subjects.size > 1) {
                        SubjectDialog.show(requireActivity(), packageDetail.subjects) {
                            pay(packageDetail.suitSubjects[it])
                        }
                    } else {
                        pay(packageDetail.suitSubjects[0])
                    }
                }

            })
            return true
        }
        return false
    }

    private fun initTabs() {
        // Highlights the first tab before any scrolling or data arrives.
        selectTab(0)


        tabLl0.onClick {
            selectTab(0)
            scrollToTab(0)
        }
        tabLl1.onClick {
            selectTab(1)
            scrollToTab(1)
        }
        tabLl2.onClick {
            selectTab(2)
            scrollToTab(2)
        }
    }

    private fun selectTab(index: Int) {
        // Every tab is cleared first. An index outside 0..2 therefore leaves no tab highlighted.
        resetTabs()
        when (index) {
            0 -> {
                highlightTab(0)
            }
            1 -> {
                highlightTab(1)
            }
            2 -> {
                highlightTab(2)
            }
        }

    }

    private fun resetTabs() {
        tabIv0.visibility = View.GONE
        tabIv1.visibility = View.GONE
        tabIv2.visibility = View.GONE

        tabTv0.setTextColor(Color.parseColor("#939393"))
        tabTv1.setTextColor(Color.parseColor("#939393"))
        tabTv2.setTextColor(Color.parseColor("#939393"))

        tabTv0.paint.isFakeBoldText = false
        tabTv1.paint.isFakeBoldText = false
        tabTv2.paint.isFakeBoldText = false
    }

    private fun highlightTab(index: Int) {
        when (index) {
            0 -> {
                tabIv0.visibility = View.VISIBLE
                tabTv0.paint.isFakeBoldText = true
                tabTv0.setTextColor(Color.parseColor("#333333"))
            }
            1 -> {
                tabIv1.visibility = View.VISIBLE
                tabTv1.paint.isFakeBoldText = true
                tabTv1.setTextColor(Color.parseColor("#333333"))
            }
            2 -> {
                tabIv2.visibility = View.VISIBLE
                tabTv2.paint.isFakeBoldText = true
                tabTv2.setTextColor(Color.parseColor("#333333"))
            }
        }
    }


    /**
     * Scrolls the NestedScrollView to the top of the section's view, and the scroll listener then
     * reconfirms the tab.
     */
    private fun scrollToTab(index: Int) {
        when (index) {
            0 -> {

                scrollView.smoothScrollTo(0, aimLl.top)
            }
            1 -> {
                scrollView.smoothScrollTo(0, lessonPlanLl.top)

            }
            2 -> {
                scrollView.smoothScrollTo(0, detailLl.top)

            }
        }
    }

    override fun setTeachingPackageInfo(packageInfo: PackageDetail) {
        packageDetail = packageInfo
        val json = LessonPlanGsonHolder.INSTANCE.gson.toJson(packageInfo.units)
        // Round-trips units through the shared Gson instance using a TypeToken, because generic
        // List types need an explicit Type when deserializing.
        val obj = LessonPlanGsonHolder.INSTANCE.gson.fromJson<List<PackageUnit>>(json, object : TypeToken<List<PackageUnit>>() {}.type)
        // showData runs before hasData is set, so purchase actions go ahead only after the page
        // has been rendered.
        showData()
        hasData = true
    }

    private fun showData() {
        packageDetail.pictures.forEachIndexed { index, picture ->
            if (picture.type == 2) {
                // Every picture of type 2 loads into the same detailIv, so when there are several
                // the last one shown is the one that remains.
                ImageLoader.load(detailIv, picture.url)
            }

        }


        planNameTv.text = packageDetail.name

        // Subject codes are mapped to display text through SubjectEnum and joined with a
        // full-width comma.
        val joinToString = packageDetail.suitSubjects.joinToString("，") { SubjectEnum.fromInt(it).text }
        suitSubjectTv.text = joinToString
        // Builds a suggested study frequency (periods per week per subject) and duration in
        // months.
        frequencyTv.text = "建议最低每周${packageDetail.suggestStudyFrequency}课时/科、${packageDetail.suggestDurationMonth}个月"
        priceNowTv.text = PriceFormatter.format(packageDetail.finalFee)
        priceBeforeTv.text = PriceFormatter.format(packageDetail.allFee)
        // Assigning flags replaces all existing paint flags with strike-through alone, rather than
        // adding it to them.
        priceBeforeTv.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
        if (!packageDetail.presents.isEmpty()) {
            donateLayout.visibility = View.VISIBLE
            val giveAwayJoinToString = packageDetail.presents.joinToString("，") { it.name }
            donateTv.text = giveAwayJoinToString
        } else {
            donateLayout.visibility = View.GONE
        }

        if (!packageDetail.classServices.isEmpty()) {
            serviceLayout.visibility = View.VISIBLE
            val serviceJoinToString = packageDetail.classServices.joinToString("，") { it.name }
            serviceTv.text = serviceJoinToString
        } else {
            serviceLayout.visibility = View.GONE

        }

        // The shared container is hidden only when the package has neither gifts nor services.
        if (packageDetail.presents.isEmpty() && packageDetail.classServices.isEmpty()) {
            donateAndServiceLl.visibility = View.GONE
        }

        aimTv.text = packageDetail.fdTarget

        lessonPlanRv.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        lessonPlanRv.adapter = planAdapter
        // Re-measures the list when a unit is expanded or collapsed
        planAdapter.setLayoutListener(object : DetailPackageListAdapter.LayoutListener {
            override fun onLayoutClick() {
                lessonPlanRv.requestLayout()
            }
        })
        packageDetail.units.forEachIndexed { index, packageUnit ->
            packageUnit.index = String.format("%02d", index + 1)
            packageUnit.projects.forEachIndexed { index2, itemPackageUnitProjects ->
                packageUnit.addSubItem(itemPackageUnitProjects)
                // The first project gets isTop and the last gets isBottom. A unit with a single
                // project has both flags.
                if (index2==0){
                    itemPackageUnitProjects.isTop=true
                }
                if (index2==packageUnit.projects.size-1){
                    itemPackageUnitProjects.isBottom=true
                }
            }

        }


        // Only the first five units are listed inline, and planAllLl leads to the full list. With
        // six units, units 1 to 5 are shown.
        if (packageDetail.units.size > 5) {
            planAllLl.visibility = View.VISIBLE
            planAdapter.setNewData(packageDetail.units.subList(0, 5))
        } else {
            planAllLl.visibility = View.GONE
            planAdapter.setNewData(packageDetail.units)

        }
        // Opens the first unit in the list by default.
        planAdapter.expand(0)


        feedListRv.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        feedbackAdapter.setEmptyView(LayoutInflater.from(requireContext()).inflate(LessonLayouts.empty_feedback, null, false))
        feedListRv.adapter = feedbackAdapter


        feedLayout.visibility = if (packageDetail.userFeedbacks?.isNotEmpty() == true) View.VISIBLE else View.GONE
        // At most one feedback entry is shown inline. Two or more reveal feedbackAllLl, while zero
        // shows the inflated empty view.
        if (packageDetail.userFeedbacks.size > 1) {
            feedbackAllLl.visibility = View.VISIBLE
            feedbackAdapter.setNewData(packageDetail.userFeedbacks.subList(0, 1))
        } else {
            feedbackAllLl.visibility = View.GONE
            feedbackAdapter.setNewData(packageDetail.userFeedbacks)
        }


    }

    /**
     * Built lazily on first use in showData. It renders a UserFeedback row with avatar, learning
     * stats, reason and screenshot grid.
     */
    private val feedbackAdapter: BaseQuickAdapter<UserFeedback, BaseViewHolder> by lazy {
        object : BaseQuickAdapter<UserFeedback, BaseViewHolder>(LessonLayouts.item_lesson_feedback) {
            override fun convert(helper: BaseViewHolder,
                                 item: UserFeedback) {
                // Masks the name to its first character followed by "**". An empty name shows
                // as "**" alone.
                helper.setText(LessonIds.textName, "${item.name.take(1)}**")
                        .setText(LessonIds.textLearnTime, "已在辅导学习${item.fdTime}天，辅导${item.fdPeriod}课时")
                        .setText(LessonIds.textDescribe, item.reason)
                // Falls back to the default avatar drawable when the avatar cannot be loaded.
                ImageLoader.loadWithDefault(helper.getView<ImageView>(LessonIds.imageAvatar), item.avater, LessonDrawables.default_avatar)
                // Tapping screenshot n opens PreviewActivity with the whole screenshot list and
                // the index n.
                helper.getView<FriendsCircleImageLayout>(LessonIds.layoutImages).setImages(
                        item.screenshots){ index ->
                    requireActivity().startActivity<PreviewActivity>("urls" to item.screenshots, "index" to index)
                }
            }
        }
    }

    private fun pay(subject: Int) {
        goodsInfo?.also {
            // Mutates the shared goodsInfo in place, setting the chosen subject before it is
            // handed to the payment route.
            it.subject = subject
            // Any single gift of type REAL sets isNeedAddress to true. This method never sets it
            // back to false.
            packageDetail.presents.forEach { gift ->
                if (gift.type == TcpPresentTypeDef.Companion.REAL) {
                    it.isNeedAddress = true
                }
            }
        }
        // Passes the "from" argument and goodsInfo to the payment route, starting it with request
        // code 100. If goodsInfo is null, the route still opens with a null extra.
        ARouter.getInstance().build("/fd_tuition/goodsPaymentActivity").apply {
            withString("from", arguments?.getString("from"))
            withSerializable("keyPeriodPackage", goodsInfo)
            navigation(requireActivity(), 100)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
