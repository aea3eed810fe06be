package com.allalix.fudao.coursedetail

import android.content.Context
import com.allalix.fudao.api.growth.GrowthApi
import com.allalix.hfs.fudao.datasource.channel.api_v2.entities.StudyDatumV2

/**
 * The growth provider: hands the study data of the growth lesson last opened to the study-data
 * pages.
 */
class GrowthApiImpl : GrowthApi {

    override fun init(context: Context?) {
    }

    override fun getDatum(): StudyDatumV2 = datum

    companion object {
        /** Set when a growth lesson's study data has been read. */
        @Volatile
        var datum: StudyDatumV2 = StudyDatumV2()
    }
}
