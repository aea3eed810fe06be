/*
 * Shows a single image ad in a non-cancelable dialog. show checks the first ad, then loads its
 * picture, and only after a successful load wires the click handler, logs a show record and opens
 * the dialog. okListener is the caller's continuation. It runs at once when there is nothing to
 * show, and otherwise when the dialog is dismissed by the close icon or after an ad click.
 */
package com.allalix.fudao.bussiness.ad

import android.app.Activity
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import com.dravotec.utils.AdImageUtil
import com.allalix.base.YxBaseActivity
import com.allalix.fudao.api.DrawableIds
import com.allalix.fudao.api.LayoutIds
import com.allalix.fudao.api.StringRes2
import com.allalix.fudao.api.ViewIds
import com.allalix.hfs.fudao.extensions.view.onClick
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.AdData
import com.allalix.hfs.fudao.datasource.channel.cache.AdConfigCache
import com.allalix.hfs.fudao.datasource.channel.cache.UserInfoCache
import com.allalix.hfs.fudao.datasource.di.kotlinDI
import com.allalix.yxdnaui.AfdDialog
import com.allalix.yxdnaui.showCustomDialog
import org.kodein.di.direct
import org.kodein.di.generic.instance

class DialogAd(private val okListener: () -> Unit = {}) {


    private val adConfigCache: AdConfigCache = kotlinDI().direct.instance()

    // Set only once the image has loaded, and stays null if show returned early, so the dismiss
    // calls on it do nothing in that case.
    var dialog: AfdDialog? = null
        private set

    private fun showDialog(group: ViewGroup, activity: Activity) {
        dialog = showCustomDialog(activity) {
            // The dialog cannot be cancelled, so only the close icon or an ad click dismisses it
            // and triggers okListener.
            setCancelable(false)
            setContentView(group)

            getChildAt(0).setBackgroundResource(DrawableIds.dialogAdBackground)
        }
        dialog?.dialog?.window?.setWindowAnimations(StringRes2.secondStringRes)
        dialog?.setOnDismissListener(DialogInterface.OnDismissListener { okListener() })
        dialog?.show()
    }

    // Ad records: 1 = click, 2 = show
    fun show(list: List<AdData>?, activity: YxBaseActivity) {
        if (list.isNullOrEmpty()) {
            okListener()
            return
        }
        val data = list[0]
        // Continues only when isAdClicked reports true for this id; otherwise the caller moves on
        // without a dialog.
        val clicked = adConfigCache.isAdClicked(data.id)
        if (!clicked) {
            okListener()
            return
        }
        // decorView serves only as the layout parent for inflation; the view is not attached there
        // and later becomes the dialog's content.
        val group = activity.window.decorView as ViewGroup
        val btnContainer = LayoutInflater.from(activity).inflate(LayoutIds.dialogAdLayout, group, false) as ViewGroup
        val ivBtn = btnContainer.findViewById<ImageView>(ViewIds.adIv)
        btnContainer.findViewById<ImageView>(ViewIds.closeIv).setOnClickListener {
            dialog?.dismiss()
        }

        val onSuccess = {
            val userInfoCache = kotlinDI().direct.instance<UserInfoCache>()
            ivBtn.onClick {
                // Marks the ad in AdConfigCache before navigating; the click record itself is
                // saved only for logged-in users.
                adConfigCache.setAdConfigKey(data.id)
                if (userInfoCache.isLoggedIn()) {
                    adConfigCache.saveAdRecord(data.id, data.materiaId, 1)
                }
                AdConfigHelper.intentHelp.goToTargeIntent(activity, data)
                dialog?.dismiss()
            }

            if (userInfoCache.isLoggedIn()) {
                adConfigCache.saveAdRecord(data.id, data.materiaId, 2)
            }

            showDialog(btnContainer, activity)
        }

        // The handler, the show record and the dialog all wait for this load, so if it never
        // succeeds no dialog appears.
        AdImageUtil.loadImageWithCallback(activity, data.picUrl, ivBtn, onSuccess)
    }
}
