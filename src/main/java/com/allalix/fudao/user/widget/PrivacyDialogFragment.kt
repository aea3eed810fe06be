/*
 * Shows the privacy policy as a web page inside a dialog and records the user's answer.
 * onViewCreated wires the agree and disagree buttons to handleAgreement. handleAgreement stores
 * the choice, marks the dialog as shown, opens PhoneUsersActivity when in landscape, and then
 * closes the dialog. The page URL is loaded in onResume, so it is requested again each time the
 * dialog resumes.
 */
package com.allalix.fudao.user.widget

import android.os.Bundle
import android.view.View
import com.allalix.fudao.user.UserIds
import com.allalix.fudao.user.UserLayouts
import com.allalix.fudao.user.entrance.PhoneUsersActivity
import com.allalix.fudao.web.BaseWebViewDialog
import com.allalix.fudao.web.WebUrlHelper
import com.allalix.fudaoutil.extensions.isLandscape
import com.allalix.hfs.fudao.extensions.view.onClick
import com.allalix.hfs.fudao.datasource.DataSourceConfig
import com.allalix.hfs.fudao.datasource.channel.cache.UserInfoCache
import com.allalix.hfs.fudao.datasource.di.DataSourceDi
import com.allalix.yxsp.YxSP
import org.jetbrains.anko.find
import org.jetbrains.anko.startActivity
import org.kodein.di.direct
import org.kodein.di.generic.instance

class PrivacyDialogFragment :BaseWebViewDialog(){

    /**
     * Both answers set KEY_SHOW_THE_PRIVACY_DIALOG to true, so that flag only records that a
     * choice was made; the agree value itself goes to UserInfoCache.
     */
    private fun handleAgreement(agree: Boolean) {
        DataSourceDi.mainKodein().direct.instance<UserInfoCache>().putPrivacyAgree(agree)
        DataSourceDi.mainKodein().direct.instance<YxSP>().putBoolean(KEY_SHOW_THE_PRIVACY_DIALOG,true)
        if (requireContext().isLandscape){
            requireContext().startActivity<PhoneUsersActivity>()
        }
        // Dismissing with state loss allowed lets the click close the dialog even after the host
        // has saved its instance state.
        dismissAllowingStateLoss()
    }

    override fun getContentViewId(): Int {
        return UserLayouts.dialog_privacy
    }

    override fun getProgressBarId(): Int {
        return UserIds.progressBar
    }

    override fun getWebViewId(): Int {
        return UserIds.privacy_webView
    }

    override fun onResume() {
        super.onResume()
        val url =
            WebUrlHelper.addParamsToUrl(DataSourceConfig.h5Url, "/privaryPolicy.html")
        getWebView()?.apply {
            loadUrl(url)
        }
    }

    override
    fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Called before super.onViewCreated, so the value is already set while the base class runs
        // its version.
        setClickOutside(true)
        super.onViewCreated(view, savedInstanceState)
        view.apply {
            find<View>(UserIds.privacy_disagree).onClick {
                handleAgreement(agree = false)
            }
            find<View>(UserIds.privacy_agree).onClick {
                handleAgreement(agree = true)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
    companion object{
        const val KEY_SHOW_THE_PRIVACY_DIALOG = "KEY_SHOW_THE_PRIVACY_DIALOG"
    }

}
