/*
 * Holds version-check fields; only code has no default, so it alone must always be supplied.
 */
package com.allalix.fudao.api.fudao

data class VersionControlInfo(
        val code: Int, val version: Int = 1, //最新版本号整型数值
        val upgrade: Int = 0,
        val downloadUrl: String = "", val appVersion: String = "", val upgradeDesc: String = "",
        val ignore: Int = 1,
        var isForce: Boolean = false) {

}
