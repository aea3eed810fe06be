/*
 * Runs a chain of pop-ups for one activity a step at a time, with popStep as the shared cursor.
 * restart() starts at step 1, the update check; when that reports no update or fails, advance()
 * moves on to step 2, the class-length notice driven by the user's extendStat data. Each async
 * result either calls advance() again or calls markDone(), which sets popStep to 100. resume()
 * only acts once that mark is set.
 */
package com.allalix.fudao.bussiness.main

import com.alibaba.android.arouter.launcher.ARouter
import com.allalix.base.YxBaseActivity
import com.allalix.base.uiSubscribeBy
import com.allalix.fudao.api.setting.VersionCheckApi
import com.allalix.fudao.common.download.DownloadApkUtils
import com.allalix.hfs.fudao.datasource.AppConfig
import com.allalix.hfs.fudao.datasource.channel.cache.UserInfoCache
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.repositories.UserDataSource
import com.allalix.yxdnaui.dialog1a
import org.kodein.di.direct
import org.kodein.di.generic.instance

class MainPopManager(private val activity: YxBaseActivity) {

    // 弹窗流程的当前步骤，100 表示流程已结束
    private var popStep: Int = 0

    private val userInfoCache: UserInfoCache = DataSourceKodeinHolder.module.direct.instance()
    private val userDataSource: UserDataSource = DataSourceKodeinHolder.module.direct.instance()

    /**
     * Looked up on first use; if the lookup gives null, checkVersion() skips both calls and
     * popStep stays at 1.
     */
    private val versionCheckApi: VersionCheckApi? by lazy {
        ARouter.getInstance().navigation(VersionCheckApi::class.java)
    }


    private fun checkVersion() {
        versionCheckApi?.clearUpdateCache()
        // Only a false emission or an error moves on; true leaves popStep at 1, so no later pop-up
        // follows.
        versionCheckApi?.checkUpdateFlowable(activity, activity.compositeDisposable())
                ?.uiSubscribeBy(
                        onError = {
                            advance()
                        },
                        onNext = {
                            if (!it) {
                                advance()
                            }
                        }
                )
    }

    private fun markDone() {
        popStep = 100
    }

    private fun advance() {
        // The pre-increment picks the step to run: 0 becomes 1 and runs checkVersion(), 1 becomes
        // 2 and runs the notice; any other result runs nothing.
        when (++popStep) {
            1 -> checkVersion()
            2 -> showPeriodChangeDialog()
        }
    }


    private fun show6040Dialog() {
        activity.dialog1a {
            setDialogTitle("重要变更通知")
            setContent("即日起，由于国家政策，课时时长将由\n45分钟/每课时调整为40分钟/每课时\n\n为了给您提供更好的服务，请在好分数辅导APP中进行查看详情")
            positiveButton("打开辅导APP", false) {
                activity.runOnUiThread {
                    DownloadApkUtils.launchOrDownload(activity, AppConfig.isLogEnabled(), DownloadApkUtils.HFSClientType.FUDAO)
                }
                dialog.dismiss()
            }
            negativeButton("我知道了")
        }.show()
    }

    private fun showPeriodChangeDialog() {
        // Users who are neither expired nor registered skip the request and the flow is marked
        // done.
        if (userInfoCache.isExpired || userInfoCache.isRegistered) {
            userDataSource.extendStat.uiSubscribeBy(
                    onError = {
                        advance()
                    },
                    onNext = {
                        if (it.data != null) {
                            val data = it.data!!
                            if (!data.needUpgrade6040) {
                                advance()
                            } else {
                                show6040Dialog()
                                // Showing the notice ends the flow at 100, which lets resume()
                                // re-enter later.
                                markDone()
                            }
                        } else {
                            markDone()
                        }
                    }
            )
        } else {
            markDone()
        }
    }

    fun restart() {
        popStep = 0
        advance()
    }

    fun resume(step: Int) {
        if (popStep < 100) {
            return
        } else {
            // Set one below the target because advance() increments first: resume(2) sets 1, then
            // runs showPeriodChangeDialog().
            popStep = step - 1
            advance()
        }
    }
}
