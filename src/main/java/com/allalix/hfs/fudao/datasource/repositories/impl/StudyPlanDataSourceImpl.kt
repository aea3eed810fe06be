package com.allalix.hfs.fudao.datasource.repositories.impl

import com.allalix.hfs.fudao.datasource.channel.api_v1.StudyPlanService
import com.allalix.hfs.fudao.datasource.repositories.StudyPlanDataSource
import java.text.DecimalFormat

class StudyPlanDataSourceImpl(
        private val studyPlanService: StudyPlanService
) : StudyPlanDataSource {
    /**
     * Keeps at most one decimal digit, for example 2.46 gives "2.5" and 3.0 gives "3".
     */
    private val decimalFormat: DecimalFormat = DecimalFormat("#.#")
}
