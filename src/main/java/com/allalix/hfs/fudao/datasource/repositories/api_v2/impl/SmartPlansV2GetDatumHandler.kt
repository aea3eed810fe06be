/*
 * Stateless singleton callback that SmartPlansV2Repository.getDatum passes to processResult; its
 * body leaves the result untouched.
 */
package com.allalix.hfs.fudao.datasource.repositories.api_v2.impl

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult
import com.allalix.hfs.fudao.datasource.channel.api_v2.entities.StudyDatumV2

internal object SmartPlansV2GetDatumHandler: Function1<HfsResult<StudyDatumV2>, Unit> {
    override fun invoke(it: HfsResult<StudyDatumV2>) {
    }
}
