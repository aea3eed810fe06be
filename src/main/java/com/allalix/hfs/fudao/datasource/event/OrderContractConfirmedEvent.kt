package com.allalix.hfs.fudao.datasource.event

/**
 * The contract of an order has been confirmed from the order detail.
 */
class OrderContractConfirmedEvent
