package com.allalix.hfs.fudao.datasource.channel.api.entities

import java.io.Serializable

/**
 * Flags are Ints holding 0 or 1; by default no upgrade is offered and skipping is allowed.
 */
data class UpgradeInfo(
        val version: Int = 1,        //版本号
        val upgrade: Int = 0,        //是否升级 0：否，1：是
        val downloadUrl: String = "", //下载地址
        val appVersion: String = "",  //当前应用版本
        val upgradeDesc: String = "",  //升级描述
        val ignore: Int = 1           // 跳过更新 0-false 1-true
) : Serializable
