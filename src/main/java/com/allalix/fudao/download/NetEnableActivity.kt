package com.allalix.fudao.download

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AlertDialog
import com.allalix.hfs.fudao.mvp.BaseActivity

/**
 * Asks whether playbacks may be downloaded over the mobile network; the answer goes to the
 * callbacks of the request that opened it.
 */
class NetEnableActivity : BaseActivity() {

    private var answered = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("当前为非Wi-Fi网络，继续下载将消耗手机流量，是否继续？")
                .setPositiveButton("继续下载") { _, _ ->
                    answered = true
                    onAllow?.invoke()
                }
                .setNegativeButton("取消") { _, _ ->
                    answered = true
                    onRefuse?.invoke()
                }
                .setOnDismissListener {
                    if (!answered) onRefuse?.invoke()
                    onAllow = null
                    onRefuse = null
                    finish()
                }
                .show()
    }

    companion object {
        private var onAllow: (() -> Unit)? = null
        private var onRefuse: (() -> Unit)? = null

        /** Asks the user; [allow] runs if the download may go on, [refuse] otherwise. */
        fun start(context: Context, allow: () -> Unit, refuse: () -> Unit = {}) {
            onAllow = allow
            onRefuse = refuse
            context.startActivity(Intent(context, NetEnableActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }
}
