package com.allalix.hfs.fudao.datasource.event

/**
 * A purchase has been paid.
 */
class PaymentSuccessEvent
