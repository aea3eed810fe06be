package com.allalix.hfs.fudao.datasource.repositories;

import com.allalix.base.Pagination;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.CapsulePracticeRecord;

public interface SmartPlansDataSource {
    /**
     * startTime and endTime are long values that bound the records returned.
     */
    Pagination<CapsulePracticeRecord> getCapsulePracticeRecords(String studentId, long startTime, long endTime, String planId, String subject);
}
