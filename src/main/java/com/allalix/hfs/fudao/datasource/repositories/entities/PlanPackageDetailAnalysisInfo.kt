/*
 * Wraps a list of MPAndroidChart Entry points in a Serializable holder.
 */
package com.allalix.hfs.fudao.datasource.repositories.entities

import com.github.mikephil.charting.data.Entry
import java.io.Serializable

data class PlanPackageDetailAnalysisInfo(
        val entry: List<Entry>
): Serializable
