/*
 * Maps each of three fixed policy titles to its page path; any other title returns an empty
 * string.
 */
package com.allalix.fudao.setting

object PolicyUrls {

    fun getPolicyPath(type: String): String {

        return when (type) {
            "儿童隐私政策" -> "/childPrivaryPolicy.html"
            "好分数辅导隐私政策" -> "/privaryPolicy.html?isShowBtn=true"
            "好分数辅导用户协议" -> "/userAgreement.html"
            else -> ""
        }
    }
}
