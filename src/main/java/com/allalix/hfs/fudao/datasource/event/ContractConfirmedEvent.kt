package com.allalix.hfs.fudao.datasource.event

/**
 * The family has confirmed (signed) the course purchase contract.
 */
class ContractConfirmedEvent
