/*
 * Declares one paged read of practice records, keyed by a capsule id string and a numeric user id
 * and returned as a Pagination.
 */
package com.allalix.hfs.fudao.datasource.repositories;

import com.allalix.base.Pagination;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.CapsulePracticeRecord;

public interface CapsuleEvaluationDataSource {

    Pagination<CapsulePracticeRecord> loadCapsulePracticeRecord(String capsuleId, long userId);
}
