package com.allalix.hfs.fudao.datasource.event

/**
 * The lesson-period records should be read again.
 */
class PeriodRecordsRefreshEvent
