/*
 * Tells the user with a short toast whether a share succeeded, failed or was cancelled; nothing is
 * shown when a share starts. The activity is used only as the toast's context.
 */
package com.allalix.fudao.share

import android.app.Activity
import android.widget.Toast
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA

/**
 * Tells the user how a share ended.
 */
class ShareListener(private val activity: Activity) : UMShareListener {

    override fun onStart(platform: SHARE_MEDIA) {
    }

    override fun onResult(platform: SHARE_MEDIA) {
        Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show()
    }

    /**
     * The error itself is neither shown nor logged; only the fixed message appears.
     */
    override fun onError(platform: SHARE_MEDIA, t: Throwable) {
        Toast.makeText(activity, "分享失败", Toast.LENGTH_SHORT).show()
    }

    override fun onCancel(platform: SHARE_MEDIA) {
        Toast.makeText(activity, "分享已取消", Toast.LENGTH_SHORT).show()
    }
}
