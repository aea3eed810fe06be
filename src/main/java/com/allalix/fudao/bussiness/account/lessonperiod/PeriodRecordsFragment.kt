/*
 * Shows a paged list of lesson-period transaction records for the current student account and
 * opens a detail screen when an item's child view is tapped. onActivityCreated wires the adapter,
 * load-more, swipe-refresh and click handling, then asks the presenter for the first page. Each
 * tap goes to either a record-detail or a period-detail screen. Depending on
 * DataSource.isActivityMode(), that screen opens as a new Activity or as a fragment added under
 * the nearest StudentAccountFragment ancestor. Refresh and retry both reload through the presenter
 * and post a PeriodRecordsRefreshEvent, so other listeners reload too.
 */
package com.allalix.fudao.bussiness.account.lessonperiod

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.dravotec.bussiness.account.StudentAccountFragment
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.allalix.base.RefreshDelegate
import com.allalix.fudao.api.tuition.TuitionApi
import com.allalix.fudao.bussiness.account.lessonperiod.perioddetail.PeriodDetailsActivity
import com.allalix.fudao.bussiness.account.lessonperiod.perioddetail.PeriodDetailsFragment
import com.allalix.fudao.bussiness.record.RecordDetailActivity
import com.allalix.fudao.bussiness.record.RecordDetailFragment
import com.allalix.fudao.res.ChannelIconIds
import com.allalix.fudao.res.ColorIds
import com.allalix.fudao.res.ExtraIds
import com.allalix.fudao.res.LayoutIds
import com.allalix.fudao.res.ViewIds
import com.allalix.hfs.fudao.mvp.BaseFragment
import com.allalix.fudaobase.mvp.SwipeRefreshDelegate
import com.allalix.fudaoutil.extensions.addChildFragment
import com.allalix.fudaoutil.extensions.addFragment
import com.allalix.fudaoutil.extensions.format.toFormat
import com.allalix.hfs.fudao.widget.ContentSwipeRefreshLayout
import com.allalix.hfs.fudao.widget.SimpleDefaultView
import com.allalix.fudaoview.weight.emptyError.EmptyErrorPageBuilder
import com.allalix.hfs.fudao.datasource.DataSource
import com.allalix.hfs.fudao.datasource.EventBus
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.GoodsInfo
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.SubjectTypeDef
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.TransactionRecord
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.TruancyData
import com.allalix.hfs.fudao.datasource.channel.cache.UserInfoCache
import com.allalix.hfs.fudao.datasource.di.dataSourceKodein
import com.allalix.hfs.fudao.datasource.event.PeriodRecordsRefreshEvent

import java.util.Date

import org.jetbrains.anko.startActivity
import org.kodein.di.direct
import org.kodein.di.generic.instance

/**
 * 课时记录
 */
class PeriodRecordsFragment : BaseFragment(), PeriodRecordsContract.View {

    /**
     * Resolved once per fragment instance from the Kodein container; its isActivityMode() decides
     * how detail screens are opened.
     */
    private val dataSource: DataSource = dataSourceKodein().direct.instance()
    /**
     * Built lazily on first access because it needs requireContext() and resources, which are only
     * valid once the fragment is attached.
     */
    override val defaultViewDelegate: SimpleDefaultView by lazy {
        EmptyErrorPageBuilder(requireContext()).apply {
            headImageRes(ChannelIconIds.emptyHeadImage)
            // Retry reloads through the presenter and broadcasts the same refresh event as the
            // swipe-to-refresh listener in onActivityCreated.
            retryAction {
                presenter.refresh()
                EventBus.post(PeriodRecordsRefreshEvent())
            }
            // When hasNoBoundAccount() is true, a plain empty hint is shown; otherwise a two-line
            // message with styled spans is built.
            if (hasNoBoundAccount()) {
                emptyHint("暂无课时记录哦~")
            } else {
                val builder = SpannableStringBuilder("您还没有绑定辅导学生账号！\n请联系青禾网客服：400-0000-000")
                // Spans from index 13 to the end of the text, which starts after the first line
                // and its newline, get the highlight colour and a larger pixel size from
                // ExtraIds.extraId.
                builder.setSpan(ForegroundColorSpan(
                    ContextCompat.getColor(requireContext(), ColorIds.highlightColor)
                ), 13, builder.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                builder.setSpan(
                    AbsoluteSizeSpan(
                        resources.getDimensionPixelSize(ExtraIds.extraId)
                    )
                    , 13, builder.length,
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                )
                // From index 23 onward a second colour span is laid over the first one, so the
                // tail of the second line takes the secondary colour.
                builder.setSpan(
                    ForegroundColorSpan(
                        ContextCompat.getColor(
                            requireContext(),
                            ColorIds.secondaryColor
                        )
                    ), 23, builder.length,
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                )
                // toString() hands emptyHint plain text, so the spans set above do not travel with
                // it.
                emptyHint(builder.toString())
            }
        }.build()
    }
    /**
     * Read by hasNoBoundAccount() to check registration and the school and real-name fields.
     */
    private val userInfoCache: UserInfoCache = dataSourceKodein().direct.instance()

    /**
     * Assigned from outside this class; it must be set before onActivityCreated, which reads it
     * first.
     */
    override lateinit var presenter: PeriodRecordsContract.Presenter
    override lateinit var refreshDelegate: RefreshDelegate
    lateinit var recyclerView: RecyclerView
    /**
     * Both this and dataListDelegate point at the same PeriodRecordsAdapter instance after
     * onActivityCreated; showNewData and onDestroyView cast it back to that type.
     */
    override lateinit var adapter: BaseQuickAdapter<TransactionRecord, *>
    override lateinit var dataListDelegate: BaseQuickAdapter<TransactionRecord, *>

    /**
     * Builds the presenter with this view as soon as the fragment object exists; the instance is
     * not kept here.
     */
    init {
        PeriodRecordsPresenter(this)
    }

    /**
     * True when the user is not registered, or when both schoolName and realName are non-empty;
     * false only for a registered user with at least one of those fields empty.
     */
    private fun hasNoBoundAccount(): Boolean {
        return !userInfoCache.isRegistered() || (userInfoCache.schoolName.isNotEmpty() && userInfoCache.realName.isNotEmpty())
    }

    /**
     * Opens the period-detail screen. Truancy records carry a TruancyData payload; all other
     * records carry id, style and remark.
     */
    private fun navigateToPeriodDetail(record: TransactionRecord) {
        // Only scpType values 500 to 503 count as truancy; a null scpType is never truancy.
        val isTruancy = record.scpType != null && (record.scpType == 503 || record.scpType == 502
                || record.scpType == 501 || record.scpType == 500)
        // In activity mode the extras go through the anko startActivity pairs; otherwise the same
        // keys go into a Bundle for PeriodDetailsFragment.
        if (dataSource.isActivityMode()) {
            if (isTruancy) {
                requireActivity().startActivity<PeriodDetailsActivity>(
                    "is_truancy" to isTruancy,
                    "truancy_data" to buildTruancyData(record)
                )
            } else {
                requireActivity().startActivity<PeriodDetailsActivity>(
                    "is_truancy" to isTruancy,
                    "record_id" to record.id,
                    "record_style" to record.recordStyle,
                    "record_remark" to record.remark
                )
            }
        } else {
            // The host container id comes from this fragment's arguments and defaults to 0 when
            // absent.
            val containerId = arguments?.getInt("containerId", 0) ?: 0
            // Walks up the parent-fragment chain; if no StudentAccountFragment is found, the loop
            // ends without opening anything.
            var parentFragment: Fragment? = parentFragment
            while (parentFragment != null) {
                if (parentFragment is StudentAccountFragment) {
                    val periodDetailsFragment = if (isTruancy) {
                        PeriodDetailsFragment().apply {
                            arguments = Bundle().apply {
                                putBoolean("is_truancy", isTruancy)
                                putSerializable("truancy_data", buildTruancyData(record))
                            }
                        }
                    } else {
                        PeriodDetailsFragment().apply {
                            arguments = Bundle().apply {
                                putBoolean("is_truancy", isTruancy)
                                putString("record_id", record.id)
                                putInt("record_style", record.recordStyle)
                                putString("record_remark", record.remark)
                            }
                        }
                    }
                    val studentAccountFragment = parentFragment as StudentAccountFragment
                    val parent = studentAccountFragment.parentFragment
                    // The detail fragment is added as a child of the StudentAccountFragment's own
                    // parent if it has one, otherwise straight to the hosting activity, in both
                    // cases under the same tag.
                    if (parent != null) {
                        parent.addChildFragment(periodDetailsFragment, containerId, "PeriodRecordsFragment")
                    } else {
                        parentFragment.requireActivity().addFragment(periodDetailsFragment, containerId, "PeriodRecordsFragment")
                    }
                    break
                }
                parentFragment = parentFragment.parentFragment
            }
        }
    }

    /**
     * Opens the transaction record-detail screen, always with the all-order flag set and scpType
     * defaulting to 0.
     */
    private fun navigateToRecordDetail(record: TransactionRecord) {
        val isStudent = dataSource.isActivityMode()
        if (isStudent) {
            // Activity mode sends an empty order id when the record has no order infos.
            requireActivity().startActivity<RecordDetailActivity>(
                "detail_record_id" to record.id,
                "detail_order_id" to if (record.orderInfos?.isNotEmpty() == true) record.orderInfos!![0].orderId else "",
                "detail_is_all_order" to true,
                "detail_upgraded_6040_type" to record.type,
                "detail_order_type" to (record.scpType ?: 0)
            )
        } else {
            // Same container lookup and ancestor walk as navigateToPeriodDetail, with the detail
            // fragment added under its own tag.
            val containerId = arguments?.getInt("containerId", 0) ?: 0
            var parentFragment: Fragment? = parentFragment
            while (parentFragment != null) {
                if (parentFragment is StudentAccountFragment) {
                    val recordDetailFragment = RecordDetailFragment().apply {
                        arguments = Bundle().apply {
                            putString("record_id", record.id)
                            // In fragment mode the order_id key is left out entirely when there
                            // are no order infos.
                            if (record.orderInfos.isNotEmpty()) {
                                putString("order_id", record.orderInfos[0].orderId)
                            }
                            putString("upgraded_6040_type", record.type)
                            putBoolean("is_all_order", true)
                            putInt("order_type", record.scpType ?: 0)
                        }
                    }
                    val studentAccountFragment = parentFragment as StudentAccountFragment
                    val parent = studentAccountFragment.parentFragment
                    if (parent != null) {
                        parent.addChildFragment(recordDetailFragment, containerId, "RecordDetailFragment")
                    } else {
                        parentFragment.requireActivity().addFragment(recordDetailFragment, containerId, "RecordDetailFragment")
                    }
                    break
                }
                parentFragment = parentFragment.parentFragment
            }
        }
    }

    /**
     * Packs the fields the truancy detail screen needs; a null scpType falls back to 502 and a
     * missing timetable to start time 0.
     */
    private fun buildTruancyData(record: TransactionRecord): TruancyData {
        val scpType = record.scpType
        val timetableInfo = record.timetableInfo
        // The label is the formatted start date (pattern "yyyy-MM-dd " plus one more space)
        // followed by the subject message. For example, a missing timetableInfo gives Date(0),
        // formatted in local time, then SubjectTypeDef.parseMsg(0).
        return TruancyData(
            record.amount, scpType ?: 502, record.levelInfos,
            Date(timetableInfo?.startTime ?: 0L).toFormat("yyyy-MM-dd ") + " " + SubjectTypeDef.parseMsg(
                timetableInfo?.subject ?: 0
            ),
            record.timetableInfo?.startTime ?: 0L
        )
    }

    /**
     * All view wiring happens here rather than in onCreateView, so the inflated view is already
     * available through view and requireView().
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        dataListDelegate = PeriodRecordsAdapter(presenter)
        recyclerView = view?.findViewById<View>(ViewIds.recyclerView) as RecyclerView
        // Zero change duration and no change animations keep rows from flashing when an item is
        // rebound in place.
        recyclerView.itemAnimator?.changeDuration = 0L
        (recyclerView.itemAnimator as DefaultItemAnimator).supportsChangeAnimations = false
        dataListDelegate.also { adapter ->
            this.adapter = adapter
            adapter.bindToRecyclerView(recyclerView)
            adapter.setOnLoadMoreListener({
                presenter.loadMore()
            }, recyclerView)
            // Dispatch on a tapped child view. type "upgrade6040" always goes to record detail. A
            // null scpType goes to period detail. Listed scpTypes such as 300 go to record detail,
            // and any other value, such as 502, goes to period detail.
            adapter.setOnItemChildClickListener { adapter, _, position ->
                val record = adapter.data[position] as? TransactionRecord
                if (record != null) {
                    if (record.type == "upgrade6040") {
                        navigateToRecordDetail(record)
                    } else if (record.scpType == null) {
                        navigateToPeriodDetail(record)
                    } else {
                        when (record.scpType) {
                            206, 207, 300, 400, 301, 401, 402, 403, 404, 405, 406, 407 -> {
                                navigateToRecordDetail(record)
                            }
                            else -> {
                                navigateToPeriodDetail(record)
                            }
                        }
                    }
                }
            }
        }
        recyclerView.apply {
            layoutManager = LinearLayoutManager(context)
        }
        // The refresh listener reloads the list and posts the shared refresh event, matching the
        // retry action.
        requireView().findViewById<ContentSwipeRefreshLayout>(ViewIds.refreshLayout).also { refreshLayout ->
            refreshDelegate = SwipeRefreshDelegate(refreshLayout)
            refreshLayout.setOnRefreshListener {
                presenter.refresh()
                EventBus.post(PeriodRecordsRefreshEvent())
            }
        }
        // Runs last, after adapter, layout manager and refreshDelegate are set, so results from
        // the first page have somewhere to render.
        presenter.loadFirstPage()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(LayoutIds.periodRecordsLayout, container, false)
    }

    /**
     * Tags the goods as coming from period records before passing them to the TuitionApi service
     * found through ARouter.
     */
    override fun navigationToBuyPlan(goodsInfo: GoodsInfo) {
        goodsInfo.from = GoodsInfo.GoodsFrom.FROM_PEROD_RECORD
        // Uses the great-grandparent fragment as host when the chain is that deep, otherwise this
        // fragment, together with the same containerId argument.
        ARouter.getInstance().navigation(TuitionApi::class.java)
            .addGoods(
                parentFragment?.parentFragment?.parentFragment
                    ?: this, arguments?.getInt("containerId", 0) ?: 0, goodsInfo
            )
    }

    /**
     * After the base class shows the first page, the adapter is told that new data is on screen.
     */
    override fun showNewData(data: List<TransactionRecord>) {
        super.showNewData(data)
        (adapter as PeriodRecordsAdapter).onNewDataShown()
    }

    /**
     * Releases adapter resources when the view goes away; the adapter is rebuilt in the next
     * onActivityCreated.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        (adapter as PeriodRecordsAdapter).release()
    }
}
