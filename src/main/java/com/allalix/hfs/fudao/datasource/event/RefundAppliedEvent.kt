package com.allalix.hfs.fudao.datasource.event

/**
 * An order's refund was applied for; the order lists should be read again.
 */
class RefundAppliedEvent
