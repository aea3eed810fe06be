package com.allalix.hfs.fudao.datasource.event

/**
 * The student's growth plan should be read again (asked for again from the no-plan page, or
 * changed).
 */
class GrowthPlanChangedEvent
