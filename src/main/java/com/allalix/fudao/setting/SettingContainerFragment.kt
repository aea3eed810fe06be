/*
 * Implements SettingCallback by stacking each requested settings page in one container,
 * SettingIds.container, on top of the SettingFragment that starts there. Pages inside the
 * container go through addChildFragmentWithBacktask. Other requests leave the container: phone
 * change opens its own Activity, using help opens as a dialog on the child fragment manager, and
 * logout first asks for confirmation.
 */
package com.allalix.fudao.setting

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.alibaba.android.arouter.launcher.ARouter
import com.allalix.fudao.bussiness.users.LoginStatus
import com.allalix.fudao.setting.help.UsingHelpFragment
import com.allalix.fudao.setting.privacy.CancelAccountFragment
import com.allalix.fudao.setting.protocol.GeneralProtocolFragment
import com.allalix.fudao.setting.protocol.about.AboutFragment
import com.allalix.fudao.user.changePhone.ChangeTeacherPhoneActivity
import com.allalix.fudao.web.WebViewFragment
import com.allalix.fudaoutil.extensions.addChildFragment
import com.allalix.fudaoutil.extensions.addChildFragmentWithBacktask
import com.allalix.hfs.fudao.datasource.AppConfig
import com.allalix.hfs.fudao.datasource.EventBus
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.LessonProtocol
import com.allalix.hfs.fudao.mvp.BaseFragment
import com.allalix.yxdnaui.showDialogView1aFromFragment

/**
 * The settings tab of the student's personal centre: the settings page and the pages it opens,
 * stacked in one container, as SettingDialogFragment does for the teacher.
 */
class SettingContainerFragment : BaseFragment(), SettingCallback {

    /**
     * The inflated layout must contain SettingIds.container, since every child page is added
     * there.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(SettingLayouts.settingDialog, container, false)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs only on a fresh start; after recreation the child fragment manager restores
        // SettingFragment and the pages stacked on it.
        if (savedInstanceState == null) addChildFragment(SettingFragment(), SettingIds.container, "SettingFragment")
    }

    override fun gotoChangePassword() {
        // The route's result is cast to BaseFragment, and the cast throws if navigation returns
        // null or another type.
        val fragment = ARouter.getInstance().build("/fd_user/changePasswordFragment").navigation() as BaseFragment
        addChildFragmentWithBacktask(fragment, SettingIds.container, "ChangePasswordFragment")
    }

    override fun gotoChangePhone() {
        startActivity(Intent(requireContext(), ChangeTeacherPhoneActivity::class.java))
    }

    override fun gotoUsingHelp() {
        val fragment = UsingHelpFragment()
        fragment.arguments = Bundle().apply { putString("url", "file:///android_asset/index_studentPad.html") }
        // show() puts this page on the child fragment manager as a dialog, outside the container's
        // stack.
        fragment.show(childFragmentManager, "UsingHelpFragment")
    }

    override fun gotoAbout() {
        addChildFragmentWithBacktask(AboutFragment(), SettingIds.container, "AboutFragment")
    }

    override fun goQuestionnaire() {
        addChildFragmentWithBacktask(CancelAccountFragment(), SettingIds.container, CancelAccountFragment::class.java.simpleName)
    }

    override fun gotoPrivacy(type: String) {
        // The URL is split into AppConfig.marketingBaseUrl and a path that PolicyUrls picks for
        // the type; the type itself is passed as the first argument.
        addChildFragmentWithBacktask(WebViewFragment.newInstance(type, AppConfig.marketingBaseUrl, PolicyUrls.getPolicyPath(type), true),
                SettingIds.container, "WebViewFragment")
    }

    override fun gotoLessonProtocolPage(protocol: LessonProtocol) {
        val fragment = GeneralProtocolFragment().apply {
            arguments = Bundle().apply {
                putString("EXTRA_KEY_TITLE", protocol.name)
                // Host and path go in separately: EXTRA_KEY_URL gets AppConfig.h5Host and
                // EXTRA_KEY_PATH gets the protocol's url. The whole protocol also goes under
                // PROTOCOL_INFO.
                putString("EXTRA_KEY_URL", AppConfig.h5Host)
                putString("EXTRA_KEY_PATH", protocol.url)
                putSerializable(GeneralProtocolFragment.PROTOCOL_INFO, protocol)
            }
        }
        addChildFragmentWithBacktask(fragment, SettingIds.container, "GeneralProtocolFragment")
    }

    override fun gotoLessonProtocolListPage() {
    }

    override fun onLogout() {
        // In the positive button's action, activity?. skips the finish if the fragment has been
        // detached by the time the button is pressed.
        showDialogView1aFromFragment(this) {
            setDialogTitle("退出登录")
            setContent("确定要退出登录吗？")
            setNegativeButton("再看看")
            setPositiveButton("退出") {
                EventBus.post(LoginStatus.loggedOut)
                ARouter.getInstance().build("/fd_user/padUserActivity").navigation()
                activity?.finish()
            }
        }.show()
    }
}
