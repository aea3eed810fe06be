/*
 * Purchase success screen. The "from" extra, read once in initView, decides whether the growth
 * button shows and where the back icon and back key lead. The follow button logs one of two
 * events, depending on whether a course was purchased, before asking WxUtils to follow the
 * official account.
 */
package com.allalix.fudao.bussiness.account.payment

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.KeyEvent
import android.view.View

import com.alibaba.android.arouter.launcher.ARouter
import com.allalix.fudao.WxUtils
import com.allalix.fudao.common.bosslog.BossLogCollector
import com.allalix.fudao.res.ColorIds
import com.allalix.fudao.res.LayoutIds
import com.allalix.hfs.fudao.mvp.BaseActivity
import com.allalix.hfs.fudao.extensions.view.onClick
import com.allalix.fudaoview.weight.span.build

import com.allalix.hfs.fudao.datasource.DataSource
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder

import kotlinx.android.synthetic.main.activity_buy_success.*

import org.kodein.di.direct
import org.kodein.di.generic.instance

class BuySuccessActivity : BaseActivity() {
    private var fromPage = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.activity_buy_success)
        initView()
    }

    private fun initView() {
        // A missing "from" extra becomes the empty string, which navigateBack answers by closing.
        fromPage = intent.getStringExtra("from") ?: ""
        // When arriving from "surplus_period", the growth entry is hidden; navigateBack sends that
        // case to the tuition screen instead.
        if (fromPage == "surplus_period") {
            growUpTv.visibility = View.GONE
        }
        growUpTv.onClick {
            // Opens the main activity with the "growth" flag set to true; this screen is not
            // finished here.
            ARouter.getInstance().build("/fd_main/mainActivity").withBoolean("growth", true).navigation(this)
        }

        // The title bar back icon follows the same route as the hardware back key.
        titleBar.leftIconView.setOnClickListener { navigateBack() }
        val colorA = ContextCompat.getColor(this, ColorIds.colorA)
        val colorB = ContextCompat.getColor(this, ColorIds.colorB)
        // The tip is built from two spans, each coloured by its own colour resource.
        tipsTv.text = build {
            foregroundColor(colorA) { addText("免费") }
            foregroundColor(colorB) { addText("领取提升资料包") }
        }

        focusBtn.onClick {
            val dataSource = DataSourceKodeinHolder.module.direct.instance<DataSource>()
            // The event name depends on dataSource.isCoursePurchase(), so course purchases are
            // logged apart from other purchases.
            if (dataSource.isCoursePurchase()) {
                BossLogCollector.logEvent("kcgm_gzgzh_msgz")
            } else {
                BossLogCollector.logEvent("gmcg_gzgzh_ljgz_click")
            }
            WxUtils.followOfficialAccount(this)
        }
    }

    /**
     * Back is routed through navigateBack and consumed, so the default handling never runs;
     * navigateBack leaves the screen itself.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            navigateBack()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    @SuppressLint("WrongConstant")
    private fun navigateBack() {
        // Any other fromPage, including empty, just closes this screen.
        when (fromPage) {
            "command_list" -> {
                // 套餐列表
                ARouter.getInstance().build("/fd_lesson/recommendPackageListActivity").withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP).navigation()
            }
            "home_page" -> {
                // 首页
                ARouter.getInstance().build("/fd_main/mainActivity").withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP).navigation()
            }
            "surplus_period" -> {
                // Each route uses NEW_TASK with CLEAR_TOP, so if the target already runs in the
                // task, the activities above it, this one included, are closed.
                ARouter.getInstance().build("/fd_tuition/tuitionActivity").withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP).navigation()
            }
            else -> finish()
        }
    }
}
