/*
 * Declares one read of leave records that takes no argument and returns a Pagination.
 */
package com.allalix.hfs.fudao.datasource.repositories;

import com.allalix.base.Pagination;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.LeaveRecord;

public interface LeaveRecordDataSource {

    Pagination<LeaveRecord> loadLeaveRecords();

}
