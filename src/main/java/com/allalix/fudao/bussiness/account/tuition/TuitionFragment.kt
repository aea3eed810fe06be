/*
 * Shows the account's tuition balance and a paged list of transaction records, and opens a payment
 * screen for recharging or for paying from a row. The fragment is the view side of a presenter
 * pair: construction hands it to TuitionPresenter, and the presenter calls back showNewData,
 * showTuitionBalance, showEmptyView and showFailView. onActivityCreated wires the adapter,
 * load-more, swipe refresh and the charge button, and onResume asks for fresh data.
 * PaymentRefreshHelper flags are shared state: finishing a phone payment sets them, and onResume
 * reads and clears the payment flag. Tablets open a separate payment activity, while phones stack
 * a PaymentFragment inside the surrounding fragments.
 */
package com.allalix.fudao.bussiness.account.tuition

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dravotec.bussiness.account.payment.PaymentActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.allalix.base.RefreshDelegate
import com.allalix.fudao.R
import com.allalix.fudao.bussiness.PaymentRefreshHelper
import com.allalix.fudao.bussiness.account.payment.PaymentFragment
import com.allalix.fudao.bussiness.account.payment.PaymentInfo
import com.allalix.fudao.common.bosslog.BossLogCollector
import com.allalix.fudao.log.EventCollector
import com.allalix.hfs.fudao.mvp.BaseFragment
import com.allalix.fudaobase.mvp.SwipeRefreshDelegate
import com.allalix.fudaoutil.extensions.addChildFragmentWithBacktask
import com.allalix.fudaoutil.extensions.addFragmentWithBacktask
import com.allalix.fudaoutil.extensions.format.formatLongCentsTwoDecimals
import com.allalix.fudaoutil.extensions.view.inflate
import com.allalix.hfs.fudao.extensions.view.onClick
import com.allalix.fudaoutil.extensions.view2.colorRes
import com.allalix.hfs.fudao.widget.SimpleDefaultView
import com.allalix.fudaoview.weight.emptyError.EmptyErrorPageBuilder
import com.allalix.fudaoview.weight.span.build
import com.allalix.hfs.fudao.datasource.AppConfig
import com.allalix.hfs.fudao.datasource.DataSource
import com.allalix.hfs.fudao.datasource.DeviceType
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.TransactionRecord
import com.allalix.hfs.fudao.datasource.channel.cache.UserInfoCache
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import kotlinx.android.synthetic.main.fragment_tuition.*
import org.kodein.di.direct
import org.kodein.di.generic.instance

/**
 *
 * 账户学费　Fragment
 */
class TuitionFragment : BaseFragment(), TuitionContract.View {

    /**
     * adapter and dataListDelegate are set to the same TuitionHistoryAdapter instance in
     * onActivityCreated; reading either before then throws, since both are lateinit.
     */
    override lateinit var adapter: BaseQuickAdapter<TransactionRecord, *>
    override lateinit var dataListDelegate: BaseQuickAdapter<TransactionRecord, *>
    lateinit var recyclerView: RecyclerView
    override lateinit var refreshDelegate: RefreshDelegate
    /**
     * Read from the arguments in onActivityCreated. It decides where a phone payment fragment is
     * added and how it is closed once payment completes.
     */
    private var isFromAppointment: Boolean = false

    /**
     * The fragment never assigns this itself; it must be set before any refresh, retry, resume or
     * load-more callback uses it.
     */
    override lateinit var presenter: TuitionContract.Presenter

    private val dataSource: DataSource = DataSourceKodeinHolder.module.direct.instance()


    init {
        // Runs at construction, before arguments are attached or a context exists, so the
        // presenter only receives the reference here.
        TuitionPresenter(this)
    }


    /**
     * Lazy, so requireContext is called only on the first read of defaultViewDelegate, after
     * attachment. The hint is chosen once at that read, so later changes to user info do not
     * change it.
     */
    private val defaultViewDelegateLazy = lazy {
        EmptyErrorPageBuilder(requireContext())
                .apply {
                    headImageRes(R.drawable.ic_empty_data)
                    // Retry uses the same two calls, in the same order, as swipe refresh.
                    retryAction {
                        presenter.loadData(true)
                        presenter.loadFirstPage()
                    }
                    if (hasStudentAccount()) {
                        emptyHint("暂时没有数据哦~")
                    } else {
                        emptyHint(SpannableStringBuilder("您还没有绑定辅导学生账号！\n请联系示例网客服：400-1234-567").apply {
                            // The spans start at fixed character offsets and run to the end of the
                            // text, so editing the message means rechecking those offsets.
                            setSpan(ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.hint_text)), 13, length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                            setSpan(AbsoluteSizeSpan(requireContext().resources.getDimensionPixelSize(R.dimen.hint_text_size)), 13, length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                            setSpan(ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.highlight_text)), 23, length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                        }.toString())
                    }
                }
                .build()
    }

    private val userInfoCache: UserInfoCache = DataSourceKodeinHolder.module.direct.instance()

    /**
     * True when the user is not registered, or is registered with both a school name and a real
     * name. A registered user with an empty school name gets false, which hides the charge button
     * and shows the binding hint on the empty page.
     */
    internal fun hasStudentAccount(): Boolean {
        return !userInfoCache.isRegistered || (userInfoCache.schoolName.isNotEmpty() && userInfoCache.realName.isNotEmpty())
    }

    override val defaultViewDelegate: SimpleDefaultView
        get() = defaultViewDelegateLazy.value

    /**
     * 展示支付界面：平板打开支付页面，手机添加支付 Fragment
     */
    var showPaymentScreen: (referenceId: Float, isRecharge: Boolean, analysesBillId: String) -> Unit = { degreeOfRefundReference, isRecharge, analysesBillId ->

        if (dataSource.isPad()) {
            // Tablet path: no completion callback is attached here, so this path never sets the
            // refresh flags.
            startActivity(PaymentActivity.newIntent(requireActivity(), PaymentInfo(degreeOfRefundReference, isRecharge, analysesBillId = analysesBillId)))
        } else {
            // Phone path: on completion, both refresh flags are set before the payment screen
            // closes. In the appointment flow it presses back on the host activity. Otherwise it
            // pops the grandparent's child back stack, which is skipped once state is saved
            // because popBackStack would then throw.
            val paymentFragment = PaymentFragment.getInstance(requireActivity(), PaymentInfo(degreeOfRefundReference, isRecharge, analysesBillId = analysesBillId)) {
                //刷新标志置为true
                PaymentRefreshHelper.INSTANCE.setPaymentNeedRefresh(true)
                //设置支付完成标志
                PaymentRefreshHelper.INSTANCE.setBuyPeriodFragmentNeedRefresh(true)
                if (isFromAppointment) {
                    parentFragment?.activity?.onBackPressed()
                } else {
                    val fragmentManager = parentFragment?.parentFragment?.childFragmentManager
                    if (fragmentManager != null && !fragmentManager.isStateSaved) {
                        fragmentManager.popBackStack()
                    }
                }
            }
            // The container id comes from newInstance. A fragment created without arguments fails
            // at arguments!! here.
            if (isFromAppointment) {
                parentFragment?.activity?.addFragmentWithBacktask(paymentFragment, arguments!!.getInt(EXTRA_CONTAINER_ID))
            } else {
                parentFragment?.parentFragment?.addChildFragmentWithBacktask(paymentFragment, arguments!!.getInt(EXTRA_CONTAINER_ID), paymentFragment.javaClass.simpleName)
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Defaults to false when no arguments were supplied.
        isFromAppointment = arguments?.getBoolean(IS_FROM_APPOINTMETN) ?: false
        // The adapter receives the same payment lambda, so rows use the same tablet/phone routing
        // as the charge button.
        dataListDelegate = TuitionHistoryAdapter(showPaymentScreen)
        recyclerView = view?.findViewById<View>(R.id.recordRecyclerView) as RecyclerView
        adapter = dataListDelegate
        dataListDelegate.apply {
            bindToRecyclerView(this@TuitionFragment.recyclerView)
            // Load-more events from the bound RecyclerView are forwarded to presenter.loadMore.
            setOnLoadMoreListener({ presenter.loadMore() }, this@TuitionFragment.recyclerView)
        }
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        refreshLayout.apply {
            refreshDelegate = SwipeRefreshDelegate(this)
            setOnRefreshListener {
                presenter.loadData(true)
                presenter.loadFirstPage()
            }
        }
        // The button is hidden on the HFS phone device type or without a student account. The
        // block below still attaches the click handler to a hidden button when the user is not a
        // VIP. For VIPs it is always hidden.
        if (DataSourceKodeinHolder.module.direct.instance<DataSource>().deviceType == DeviceType.ANDROID_HFS_PHONE || !hasStudentAccount()) {
            chargeBtn.visibility = View.INVISIBLE
        }
        chargeBtn.apply {
            if (userInfoCache.isVip) {
                visibility = View.INVISIBLE
            } else {
                onClick {
                    BossLogCollector.logEvent("wd_yeym_cz_click")
                    EventCollector.track("value_wd_ye_Bcz")
                    // Starts a recharge with an empty bill id. The amount argument differs between
                    // debug and release builds.
                    showPaymentScreen(if (AppConfig.isDebugMode()) 0.01f else 99999f, true, "")
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return container?.inflate(R.layout.fragment_tuition)
    }

    /**
     * On phones the header stays hidden until showNewData receives a non-empty list.
     */
    override fun showEmptyView() {
        super.showEmptyView()
        //平板不需要隐藏
        if (!dataSource.isPad()) {
            headerTv.visibility = View.INVISIBLE
            headerHintTv?.visibility = View.INVISIBLE
        }
    }

    override fun showFailView() {
        super.showFailView()
        //平板不需要隐藏
        if (!dataSource.isPad()) {
            headerTv.visibility = View.INVISIBLE
            headerHintTv?.visibility = View.INVISIBLE
        }
    }

    override fun onResume() {
        super.onResume()
        // Every resume reloads with loadData(false) and then calls loadMore. The first page is
        // reloaded only when a payment flagged it, and the flag is cleared so later resumes skip
        // that reload.
        presenter.loadData(false)
        presenter.loadMore()
        if (PaymentRefreshHelper.INSTANCE.isPaymentNeedRefresh()) {
            presenter.loadFirstPage()
            PaymentRefreshHelper.INSTANCE.setPaymentNeedRefresh(false)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
    }

    override fun showNewData(data: List<TransactionRecord>) {
        super.showNewData(data)
        // An empty list leaves the header visibility as it was, hidden after an empty or failed
        // load.
        if (!dataSource.isPad() && !data.isEmpty()) {
            headerTv?.visibility = View.VISIBLE
            headerHintTv?.visibility = View.VISIBLE
        }

    }

    /**
     * Tablets show only the formatted number. Phones wrap it in a label and a unit, with the
     * amount in the highlight colour.
     */
    override fun showTuitionBalance(balance: Long) {
        if (dataSource.isPad()) {
            balanceTv.text = balance.formatLongCentsTwoDecimals()
        } else {
            balanceTv.text = build {
                addText("账户余额")
                foregroundColor(colorRes(R.color.highlight_text)) {
                    addText(balance.formatLongCentsTwoDecimals())
                }
                addText(" 元")
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        const val EXTRA_CONTAINER_ID = "EXTRA_CONTAINER_ID"
        const val IS_FROM_APPOINTMETN = "IS_FROM_APPOINTMETN"

        /**
         * The only shown way to create the fragment with both argument keys that onActivityCreated
         * and showPaymentScreen read.
         */
        fun newInstance(container: Int, fromAppointment: Boolean) = TuitionFragment().apply {
            arguments = Bundle().apply {
                putInt(EXTRA_CONTAINER_ID, container)
                putBoolean(IS_FROM_APPOINTMETN, fromAppointment)
            }
        }
    }
}
