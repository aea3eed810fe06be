package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * 报告列表
 */
data class ReportList(val total: Int = 0, val list: List<PeacticeReportInfo> = emptyList()) : Serializable
