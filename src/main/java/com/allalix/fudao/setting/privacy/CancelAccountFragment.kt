/*
 * Shows the account cancellation screen, built around two fixed lists. One list says what data
 * will be lost, and the other says which balances block cancellation. A checkbox gates the submit
 * button, and the button calls one of two presenter methods depending on the cached user type. The
 * presenter answers through the View callbacks. Each balance callback rebuilds remainingItems from
 * the reported amounts, then either shows a blocking dialog or pushes the questionnaire fragment.
 * The presenter is only created in onActivityCreated, so nothing may use it earlier.
 */
package com.allalix.fudao.setting.privacy

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.allalix.fudao.setting.SettingIds
import com.allalix.fudao.setting.SettingLayouts
import com.allalix.hfs.fudao.mvp.BaseFragment
import com.allalix.fudaoutil.extensions.addChildFragmentWithBacktask
import com.allalix.hfs.fudao.extensions.view.onClick
import com.allalix.fudaoutil.util.CommonUtils
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PaymentBrief
import com.allalix.hfs.fudao.datasource.channel.cache.UserInfoCache
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.yxdnaui.showDialogView1bFromFragment
import kotlinx.android.synthetic.main.fragment_cancel_account.*
import org.kodein.di.direct
import org.kodein.di.generic.instance

class CancelAccountFragment : BaseFragment(), CancelAccountContract.View {

    /**
     * Assigned in onActivityCreated; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    override lateinit var presenter: CancelAccountContract.Presenter

    class CancelAccountRvAdapter(list: List<String>) :
        BaseQuickAdapter<String, BaseViewHolder>(SettingLayouts.itemCancelAccount, list) {
        override fun convert(helper: BaseViewHolder, item: String?) {
            helper.setText(SettingIds.tvContent, item)
        }
    }

    /**
     * A reused buffer of blocking balances, cleared at the start of each callback so results from
     * repeated clicks do not pile up.
     */
    private val remainingItems = arrayListOf<String>()
    /**
     * Although lazy, it is resolved during construction, because the accountItems and studyItems
     * initializers below read it.
     */
    private val userInfoCache by lazy { DataSourceKodeinHolder.module.direct.instance<UserInfoCache>() }
    /**
     * Only userType 1 gets the single shorter item; null or any other value gets the three-item
     * list.
     */
    private val accountItems = arrayListOf<String>().apply {
        val userType = userInfoCache.userType
        if (userType == null || userType != 1) {
            add("个人信息：头像、呢称、性别、学习阶段、学习情况、订单信息")
            add("学习记录、学习任务、学习规划")
            add("已购课程记录、课程回放")
        } else {
            add("个人信息：头像、呢称、性别、历史课程记录、课程回放")
        }
    }
    private val studyItems = arrayListOf<String>().apply {
        val userType = userInfoCache.userType
        if (userType == null || userType != 1) {
            add("在星河学堂存在剩余课时、余额、答疑豆")
        } else {
            add("在星河学堂存在余额、答疑豆")
        }
    }

    private var detailMap = hashMapOf<String, String>()

    private fun initRecyclerView() {
        // Both lists use the same setup, with a layout manager that refuses vertical scrolling of
        // its own.
        rvAccount.layoutManager = object : LinearLayoutManager(activity) {
            override fun canScrollVertically(): Boolean = false
        }
        rvAccount.adapter = CancelAccountRvAdapter(accountItems)

        rvStudy.layoutManager = object : LinearLayoutManager(activity) {
            override fun canScrollVertically(): Boolean = false
        }
        rvStudy.adapter = CancelAccountRvAdapter(studyItems)
    }

    private fun showCannotCancelDialog(items: ArrayList<String>) {
        // Joins the items with a full-width comma, e.g. ["答疑豆5粒", "剩余课时3"] becomes "答疑豆5粒，剩余课时3".
        var remainingStr = ""
        items.forEachIndexed { index, s ->
            if (index != 0) {
                remainingStr += "，$s"
            } else {
                remainingStr += s
            }
        }
        showDialogView1bFromFragment(this) {
            setDialogTitle("账号无法注销")
            setContent("您的账号还存在${remainingStr}，为避免您的权益被侵犯，请先使用完毕，再进行注销操作，如仍需注销，请联系客服400-000-0000")
            setPositiveButton("返回", true) {
                it.dismiss()
                // popBackStack returns Unit, so the activity back press runs only when
                // parentFragment or its child manager is null.
                parentFragment?.childFragmentManager?.popBackStack() ?: activity?.onBackPressed()
            }
        }.show()
    }

    private fun goQuestionnaire() {
        // Pushes the questionnaire into SettingIds.container with a back stack entry, tagged by
        // its simple class name.
        addChildFragmentWithBacktask(CancelQuestionnaireFragment(), SettingIds.container, CancelQuestionnaireFragment::class.java.simpleName)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        titleBar1b.leftIconView.onClick {
            parentFragment?.childFragmentManager?.popBackStack() ?: requireActivity().onBackPressed()
        }

        // Only userType 1 replaces the tip text; other users keep the layout's text.
        if (userInfoCache.userType == 1) {
            tvYiHaoTipContent.text = "注销账号后无法继续使用该账号登录星河学堂、教师辅导中心，及使用相关服务"
        }

        initRecyclerView()

        // Created before the click listener below, which is the first code that calls the
        // presenter.
        presenter = CancelAccountPresenter(this)
        cbxConfirm.isSelected = false
        cbxConfirm.setOnCheckedChangeListener { _, isChecked ->
            commitBtn.isEnabled = isChecked
        }
        // Submit starts disabled and follows the checkbox state from then on.
        commitBtn.isEnabled = false
        commitBtn.setOnClickListener {
            // The user type is read again at click time: null or any value other than 1 runs the
            // full check, and 1 runs the limited one.
            val userType = userInfoCache.userType
            if (userType == null || userType != 1) {
                presenter.confirmCancelAccount()
            } else {
                presenter.confirmCancelAccountLimited()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(SettingLayouts.fragmentCancelAccount, container, false)
    }

    override fun onGetAccountSuc(brief: PaymentBrief) {
        remainingItems.clear()
        detailMap.clear()
        // Each positive balance adds one line. The fee is in hundredths, e.g. a fee of 1250 is
        // passed to formatAmount as 12.5.
        if (brief.studyBean > 0) {
            remainingItems.add("答疑豆${brief.studyBean}粒")
        }
        if (brief.fee > 0) {
            remainingItems.add("学费${CommonUtils.formatAmount(brief.fee / 100f)}")
        }
        if (brief.remainValue > 0) {
            remainingItems.add("剩余课时${brief.remainValue}")
        }
        // Any remaining balance blocks cancellation; only a brief with no positive amounts moves
        // on to the questionnaire.
        if (remainingItems.size > 0) {
            showCannotCancelDialog(remainingItems)
        } else {
            goQuestionnaire()
        }
    }

    override fun onGetAccountFailure(msg: String) {
        toast(msg)
    }

    override fun onGetTeacherBrief(list: List<Long>) {
        remainingItems.clear()
        // Position decides meaning: index 0 is a fee in hundredths, and every later entry is shown
        // as beans. Zero or negative entries are skipped, and an empty list goes straight to the
        // questionnaire.
        list.forEachIndexed { index, fl ->
            if (fl > 0) {
                if (index == 0) {
                    remainingItems.add("学费${CommonUtils.formatAmount(fl / 100f)}")
                } else {
                    remainingItems.add("答疑豆${fl}粒")
                }
            }
        }
        if (remainingItems.size > 0) {
            showCannotCancelDialog(remainingItems)
        } else {
            goQuestionnaire()
        }
    }

    /**
     * Skips the balance check entirely, clearing state before pushing the questionnaire.
     */
    override fun onGoQuestionnaire() {
        remainingItems.clear()
        detailMap.clear()
        goQuestionnaire()
    }

}
