/*
 * Routes a push notification's JSON extra to one of the caller's navigation callbacks. A non-empty
 * "url" string is sent to the webview callback. Otherwise a "target" key and a "data" object lead
 * to a numeric page code, which picks one callback with arguments read from data. The lookup
 * helpers return "" or null for absent keys and run their callback only when the key exists.
 */
package com.allalix.fudao.bussiness.push

import android.content.Context
import com.alibaba.android.arouter.launcher.ARouter
import com.allalix.fudao.api.fudao.FudaoApi
import com.allalix.fudao.api.setting.VersionCheckApi
import org.json.JSONObject
import timber.log.Timber

object PushHelper {
    /**
     * A missing key yields "" and skips func, so a caller cannot tell an absent key from an empty
     * string.
     */
    private fun findString(json: JSONObject, key: String, func: (value: String) -> Unit = {}): String {
        return if (json.has(key)) {
            json.optString(key).apply {
                func(this)
            }
        } else {
            ""
        }
    }

    /**
     * Returns null only when the key is absent. A present but non-numeric value becomes 0 through
     * optInt and still reaches func.
     */
    private fun findInt(json: JSONObject, key: String, func: (value: Int) -> Unit = {}): Int? {
        return if (json.has(key)) {
            json.optInt(key).apply {
                func(this)
            }
        } else {
            null
        }
    }

    /**
     * Same contract as findInt: absent gives null, a non-numeric value gives 0.
     */
    private fun findLong(json: JSONObject, key: String, func: (value: Long) -> Unit = {}): Long? {
        return if (json.has(key)) {
            json.optLong(key).apply {
                func(this)
            }
        } else {
            null
        }
    }

    /**
     * @param goWebViewUrl 内部webview跳转链接
     */
    fun handleNotification(
        context: Context,
        extra: JSONObject,
        goOne2OnePage: () -> Unit = {},
        goDoHomeworkPage: (courseTitle: String, homeworkTitle: String) -> Unit = { _: String, _: String -> },
        goFudaoChat: (groupId: String) -> Unit = {},
        goFudaoLianXian: (reqId: String) -> Unit = {},
        goFudaoCurriculum: (date: Long) -> Unit = {},
        goFudaoTuitionRecord: () -> Unit = {},
        goFudaoPeriodRecord: () -> Unit = {},
        goStageTest: (testId: String) -> Unit = {},
        goPrepareLesson: () -> Unit = {},
        goWebViewUrl: (url: String) -> Unit = {},
        goMistakeList: () -> Unit = {},
        goMistakeReport: () -> Unit = {},
        goOrderDetail: (orderId: String) -> Unit = {}
    ) {
        Timber.i("extra = $extra")
        val url = findString(extra, "url")
        if (url.isNotEmpty()) {
            goWebViewUrl(url)
        } else {
            // Only the presence of target is checked. Any number, including 0, leads into the data
            // branch.
            var target:Int? = findInt(extra, "target")
            if (target != null) {
                // A missing or non-object "data" ends handling without invoking anything.
                val data = extra.optJSONObject("data") ?: return
                // FudaoApi 已就绪时不跳转
                if (ARouter.getInstance().navigation(FudaoApi::class.java)?.isReady() == true) return
                // The dispatch runs inside findInt's callback, so a missing "page" does nothing
                // and unknown codes fall through silently.
                findInt(data, "page") {
                    when (it) {
                        // Absent string fields reach the callbacks as "".
                        10000 -> goFudaoLianXian(findString(data, "fudaoReqId"))
                        10001 -> goOne2OnePage()
                        10002 -> goDoHomeworkPage(findString(data, "homeworkId"), findString(data, "homeworkTitle"))
                        10003 -> goFudaoChat(findString(data, "username"))
                        10004 -> {
                            // This case needs no callback. The dialog is skipped when ARouter
                            // finds no VersionCheckApi.
                            ARouter.getInstance().navigation(VersionCheckApi::class.java)?.showUpdateDialog(context,
                                    findString(data, "apkUrl"),
                                    findString(data, "description"))
                        }
                        // Without a lessonTime key, the current time is passed instead.
                        10005 -> goFudaoCurriculum(findLong(data, "lessonTime") ?: System.currentTimeMillis())
                        10006 -> goFudaoTuitionRecord()
                        10007 -> goFudaoPeriodRecord()
                        10008 -> goStageTest(findString(data, "stageEvaluationId"))
                        10009 -> goPrepareLesson()
                        10010 -> goMistakeList()
                        10011 -> goMistakeReport()
                        10012 -> goOrderDetail(findString(data, "orderId"))
                    }
                }
            }
        }
    }

    /**
     * Opens the launcher route with no extras, independent of handleNotification.
     */
    fun openLauncher() {
        ARouter.getInstance().build("/fd_launcher/launcherActivity").navigation()
    }
}
