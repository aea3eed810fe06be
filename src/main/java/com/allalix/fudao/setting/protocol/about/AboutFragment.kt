/*
 * Fills the about page: a title bar whose back arrow pops the back stack, the app version, and
 * four entries that each call the settings container. The container is looked up on each click,
 * parent fragment first and then activity, and if neither implements SettingCallback the click
 * does nothing. Three entries open agreements by their PrivacyTypeDef value, and the fourth opens
 * the questionnaire for cancelling the account.
 */
package com.allalix.fudao.setting.protocol.about

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.allalix.fudao.R
import com.allalix.fudao.setting.SettingCallback
import com.allalix.fudao.setting.SettingIds
import com.allalix.fudao.setting.SettingLayouts
import com.allalix.fudaoutil.extensions.getVersionName
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PrivacyTypeDef
import com.allalix.hfs.fudao.mvp.BaseFragment
import com.allalix.yxdnaui.YxTitleBar1a

/**
 * The about page of the settings: the app's version, its agreements and the way to cancel the
 * account. Each entry is opened by the settings container (a [SettingCallback]).
 */
class AboutFragment : BaseFragment() {

    /**
     * A getter rather than a stored value, so each click uses the current parent and no reference
     * to it is kept.
     */
    private val callback: SettingCallback?
        get() = (parentFragment as? SettingCallback) ?: (activity as? SettingCallback)

    @SuppressLint("SetTextI18n")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val titleBar: YxTitleBar1a = requireView().findViewById(SettingIds.titleBar)
        titleBar.titleView.text = "关于"
        // Pops the manager that holds this page; with an empty back stack, or no manager once
        // detached, nothing happens.
        titleBar.leftIconView.setOnClickListener { fragmentManager?.popBackStack() }
        // The version name is joined straight onto the label, and SetTextI18n is suppressed for
        // this concatenation.
        requireView().findViewById<TextView>(R.id.aboutVersionTv).text = "版本：" + requireContext().getVersionName()
        requireView().findViewById<View>(R.id.aboutUserAgreementTv).setOnClickListener {
            callback?.gotoPrivacy(PrivacyTypeDef.HFS_FD_AGREEMENT)
        }
        requireView().findViewById<View>(R.id.aboutPrivacyPolicyTv).setOnClickListener {
            callback?.gotoPrivacy(PrivacyTypeDef.HFS_FD_PRIVACY_POLICY)
        }
        requireView().findViewById<View>(R.id.aboutChildPrivacyTv).setOnClickListener {
            callback?.gotoPrivacy(PrivacyTypeDef.CHILDREN_PRIVACY_POLICY)
        }
        requireView().findViewById<View>(R.id.aboutCancelAccountTv).setOnClickListener {
            callback?.goQuestionnaire()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(SettingLayouts.fragmentAbout, container, false)
    }
}
