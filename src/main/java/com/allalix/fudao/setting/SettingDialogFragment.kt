/*
 * Shows the settings screen as a sized dialog and implements SettingCallback's navigation actions.
 * Once the activity is created, it adds a SettingFragment, flagged with asDialog, to
 * SettingIds.container. Most navigation actions push another page into that same container with
 * addChildFragmentWithBacktask. Usage help instead opens as its own child dialog. Logout first
 * asks for confirmation, then closes this dialog, posts a logged-out status on the EventBus,
 * routes to the user activity and finishes the host activity.
 */
package com.allalix.fudao.setting

import android.os.Bundle
import com.alibaba.android.arouter.launcher.ARouter
import com.allalix.fudao.bussiness.users.LoginStatus
import com.allalix.fudao.setting.help.UsingHelpFragment
import com.allalix.fudao.setting.privacy.CancelAccountFragment
import com.allalix.fudao.setting.protocol.about.AboutFragment
import com.allalix.fudao.web.WebViewFragment
import com.allalix.hfs.fudao.mvp.BaseDialogFragment
import com.allalix.hfs.fudao.mvp.BaseFragment
import com.allalix.fudaoutil.extensions.addChildFragment
import com.allalix.fudaoutil.extensions.addChildFragmentWithBacktask
import com.allalix.fudaoutil.extensions.getScreenHeight
import com.allalix.fudaoutil.extensions.getScreenWidth
import com.allalix.hfs.fudao.datasource.AppConfig
import com.allalix.hfs.fudao.datasource.EventBus
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.LessonProtocol
import com.allalix.yxdnaui.showDialogView1aFromFragment
import org.jetbrains.anko.dip

class SettingDialogFragment : BaseDialogFragment(), SettingCallback {

    override fun getContentViewId(): Int = SettingLayouts.settingDialog

    override fun getDialogHeight(): Int {
        // The dialog takes the smaller of 400dp and three quarters of the screen height, using
        // integer division. For example, at density 2 on an 800px-high screen, dip(400)=800 and
        // 800*3/4=600, so the height is 600.
        return Math.min(requireActivity().dip(400), requireContext().getScreenHeight() * 3 / 4)
    }

    override fun getDialogWidth(): Int {
        // The dialog takes the larger of 360dp and two fifths of the screen width. For example, at
        // density 2 on a 2000px-wide screen, dip(360)=720 and 2000*2/5=800, so the width is 800.
        return Math.max(requireActivity().dip(360), requireContext().getScreenWidth() * 2 / 5)
    }

    override fun gotoChangePassword() {
        // The fragment is resolved through the router by path rather than by class, so the cast
        // needs the route to produce a BaseFragment. The asDialog flag is passed to it as an
        // argument.
        val fragment = ARouter.getInstance().build("/fd_user/changePasswordFragment").withBoolean("asDialog", true).navigation() as BaseFragment
        addChildFragmentWithBacktask(fragment, SettingIds.container, "ChangePasswordFragment")
    }

    override fun gotoChangePhone() {
    }

    override fun gotoUsingHelp() {
        // Unlike the pages pushed into the container, usage help is shown as a separate child
        // dialog with its own local asset page.
        val fragment = UsingHelpFragment()
        fragment.arguments = Bundle().apply {
            putString("url", "file:///android_asset/index_teacher.html")
            putBoolean("isTeacher", true)
        }
        fragment.show(childFragmentManager, "UsingHelpFragment")
    }

    override fun gotoAbout() {
        addChildFragmentWithBacktask(AboutFragment(), SettingIds.container, "AboutFragment")
    }

    override fun goQuestionnaire() {
        // The tag comes from the class's simple name, whereas the other pushed pages use literal
        // tags.
        addChildFragmentWithBacktask(CancelAccountFragment(), SettingIds.container, CancelAccountFragment::class.java.simpleName)
    }

    override fun gotoPrivacy(type : String) {
        // The type string serves as the page's first argument and also as the lookup key for
        // PolicyUrls.
        addChildFragmentWithBacktask(WebViewFragment.newInstance(
                type,
                AppConfig.marketingBaseUrl,
                PolicyUrls.getPolicyPath(type),
                true
        ), SettingIds.container, "WebViewFragment")
    }

    override fun onLogout() {
        showLogoutDialog()
    }

    override fun gotoLessonProtocolPage(protocol: LessonProtocol) {
    }

    override fun gotoLessonProtocolListPage() {
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // This is the root page of the dialog. It is added with plain addChildFragment, not the
        // back-task variant used for later pages.
        val fragment = SettingFragment().apply {
            arguments = Bundle().apply { putBoolean("asDialog", true) }
        }
        addChildFragment(fragment, SettingIds.container, "SettingFragment")
    }

    private fun showLogoutDialog() {
        showDialogView1aFromFragment(this) {
            setDialogTitle("退出登录")
            setContent("确定要退出登录吗？")
            setNegativeButton("再看看")
            // Only the positive button leads to logout().
            setPositiveButton("退出") {
                logout()
            }
        }.show()
    }

    /**
     * The steps run in order: dismiss the dialog, broadcast the logged-out status, open the user
     * activity, then finish the host. The ?. call skips finish when no activity is attached.
     */
    private fun logout() {
        dismiss()
        EventBus.post(LoginStatus.loggedOut)
        ARouter.getInstance().build("/fd_user/padUserActivity").navigation()
        activity?.finish()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
