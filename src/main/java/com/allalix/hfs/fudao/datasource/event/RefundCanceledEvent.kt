package com.allalix.hfs.fudao.datasource.event

/**
 * A refund application was withdrawn; the order and after-sale lists should be read again.
 */
class RefundCanceledEvent
