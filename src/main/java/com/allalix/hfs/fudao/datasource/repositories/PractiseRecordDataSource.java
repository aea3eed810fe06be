/*
 * Declares a single query giving PractiseRecordInfo items for a practise id as a Pagination.
 */
package com.allalix.hfs.fudao.datasource.repositories;

import com.allalix.base.Pagination;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PractiseRecordInfo;

public interface PractiseRecordDataSource {
    Pagination<PractiseRecordInfo> getPractiseRecord(String practiseId);
}
