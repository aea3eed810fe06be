/*
 * Embeds FeedbackFragment as a child and answers its callbacks. onGetContactInfo stores the
 * teacher's contact details, and onCall uses them to show a message or a dialog. onKefu opens
 * customer service, as a dialog on phones or as an embedded web chat fragment on other devices.
 * helpUrl can be set through setUrl before the fragment is attached, and it survives recreation
 * through the saved state. While the lifecycle binding holds, each EquityEvent from EventBus adds
 * another child fragment to the same container.
 */
package com.allalix.fudao.setting.help

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import com.m7.imkfsdk.KeFuUtil
import com.allalix.fudao.bussiness.help.FeedbackCallback
import com.allalix.fudao.bussiness.help.FeedbackFragment
import com.allalix.fudao.common.event.EquityEvent
import com.allalix.fudao.common.kefu.KefuHelper
import com.allalix.fudao.setting.ColorIds
import com.allalix.fudao.setting.SettingIds
import com.allalix.fudao.setting.SettingLayouts
import com.allalix.hfs.fudao.mvp.BaseFragment
import com.allalix.fudaoutil.extensions.addChildFragmentWithBacktask
import com.allalix.fudaoutil.extensions.isIntentAvailable
import com.allalix.fudaoutil.util.bindLifecycle
import com.allalix.hfs.fudao.datasource.AppConfig
import com.allalix.hfs.fudao.datasource.DataSource
import com.allalix.hfs.fudao.datasource.EventBus
import com.allalix.hfs.fudao.datasource.channel.cache.UserInfoCache
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.yxdnaui.showDialogView2aFromFragment
import com.allalix.yxdnaui.showDialogView2bFromFragment
import org.kodein.di.direct
import org.kodein.di.generic.instance

class FeedbackContainerFragment : BaseFragment(), FeedbackCallback {

  /**
   * Stays false until onGetContactInfo runs, so handleCall can tell "no contact yet" apart from
   * "contact without a phone".
   */
  private var hasContactInfo = false
  private val dataSource: DataSource = DataSourceKodeinHolder.module.direct.instance()
  private val userInfoCache: UserInfoCache = DataSourceKodeinHolder.module.direct.instance()

  private var teacherPhone = ""
  private var teacherName = ""

  private var helpUrl = ""

  fun getUrl(): String {
    return helpUrl
  }

  fun setUrl(url: String) {
    helpUrl = url
  }

  /**
   * ACTION_DIAL only opens the dialer with the number filled in. The isAdded check matters because
   * this runs from a dialog button, and requireActivity would throw if the fragment had been
   * detached by then.
   */
  private fun dialPhone(phone: String) {
    val callIntent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone"))
    callIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
    if (isAdded) {
      if (requireActivity().isIntentAvailable(callIntent)) {
        startActivity(callIntent)
      } else {
        Toast.makeText(requireActivity(), "设备不支持拨号", Toast.LENGTH_SHORT).show()
      }
    }
  }

  /**
   * The checks run in order. For example, after onGetContactInfo("Li", "") the first check passes
   * but the phone is empty, so the second toast shows and no dialog opens.
   */
  private fun handleCall() {
    if (!hasContactInfo) {
      toast("未获取到相关老师")
    } else if (teacherPhone.isEmpty()) {
      toast("报名免费试听后才有班主任哦！")
    } else if (dataSource.isPhone()) {
      // phones can dial directly, other devices only show the number
      showPhoneDialog()
    } else {
      showPadDialog()
    }
  }

  /**
   * Used on devices that cannot dial, so the dialog only shows the number and has a single
   * acknowledge button. An empty teacherName leaves no name between the fixed words.
   */
  private fun showPadDialog() {
    val content = SpannableStringBuilder()
        .append("请拨打${if (teacherName.isEmpty())"" else teacherName}老师电话")
        .append(SpannableString(teacherPhone).apply {
          setSpan(ForegroundColorSpan(ContextCompat.getColor(requireContext(), ColorIds.phoneHighlight)), 0, teacherPhone.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        })
    showDialogView2bFromFragment {
      setContent(content.toString())
      setPositiveButton("我知道了")
    }.show()
  }

  /**
   * Only the positive button acts, by handing teacherPhone to dialPhone. The negative button just
   * closes the dialog.
   */
  private fun showPhoneDialog() {
    val content = SpannableStringBuilder()
        .append("是否拨打${if (teacherName.isEmpty())"" else teacherName}老师电话")
        .append(SpannableString(teacherPhone).apply {
          setSpan(ForegroundColorSpan((ContextCompat.getColor(requireContext(), ColorIds.phoneHighlight))), 0, teacherPhone.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        })
    showDialogView2aFromFragment {
      setContent(content.toString())
      setPositiveButton("拨打", true) {
        dialPhone(teacherPhone)
      }
      setNegativeButton { }
    }.show()
  }

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)
    // A URL set through setUrl wins. A fresh instance created by the system has "", so the value
    // saved in onSaveInstanceState is restored instead.
    if (helpUrl.isEmpty()) {
      helpUrl = savedInstanceState?.getString(KEY_HELP_URL) ?: ""
    }
    // Looking up the child by tag stops recreation from adding a duplicate FeedbackFragment. The
    // callback and helpUrl are set on both restored and new instances, so a restored child points
    // at this container.
    val restored = childFragmentManager.findFragmentByTag("FeedbackFragment") as? FeedbackFragment
    val fragment = restored ?: FeedbackFragment()
    fragment.callback = this
    fragment.helpUrl = helpUrl
    if (restored == null) {
      addChildFragmentWithBacktask(fragment, SettingIds.fragmentContainer, "FeedbackFragment")
    }
    // bindLifecycle ties the subscription to this fragment. Each event adds its own fragment under
    // its own tag with a back-stack entry.
    EventBus.observe(EquityEvent::class.java)
        .subscribe { this.addChildFragmentWithBacktask(it.fragment, SettingIds.fragmentContainer, it.tag) }
        .bindLifecycle(this)
  }

  override fun onCall() {
    handleCall()
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    return inflater.inflate(SettingLayouts.fragmentFeedbackContainer, container, false)
  }

  /**
   * Called by the child fragment. Storing the values here is what lets the later checks in
   * handleCall pass.
   */
  override fun onGetContactInfo(name: String, phone: String) {
    teacherName = name
    teacherPhone = phone
    hasContactInfo = true
  }

  override fun onKefu() {
    if (dataSource.isPhone()) {
      KefuHelper.showComplaintDialog(requireContext(), AppConfig.appId, userInfoCache.realName, userInfoCache.hfsId)
    } else {
      // Session and layout settings are applied on KeFuUtil before the web chat fragment is
      // attached.
      val fragment = KeFuUtil.createWebFragment(AppConfig.channelId, userInfoCache.realName, userInfoCache.hfsId)
      KeFuUtil.setSessionEnabled(true)
      KeFuUtil.setLayoutCreator(KefuHelper.CreateLayoutImpl())
      addChildFragmentWithBacktask(fragment, SettingIds.fragmentContainer, "WebChatFragment")
    }
  }

  /**
   * Written under the same key that onActivityCreated reads when helpUrl is empty.
   */
  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    outState.putString(KEY_HELP_URL, helpUrl)
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  private companion object {
    const val KEY_HELP_URL = "helpUrl"
  }
}
