/*
 * Serializable error report holding integer points and a description that defaults to empty.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ

import java.io.Serializable

data class ErrorReport(val errReportPoints: List<Int>,
                       val errReportDescription: String = ""): Serializable
