/*
 * Declares an ARouter provider contract through which callers obtain a StudyDatumV2.
 */
package com.allalix.fudao.api.growth

import com.alibaba.android.arouter.facade.template.IProvider
import com.allalix.hfs.fudao.datasource.channel.api_v2.entities.StudyDatumV2

interface GrowthApi : IProvider {

    fun getDatum(): StudyDatumV2
}
