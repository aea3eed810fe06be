package com.allalix.hfs.fudao.datasource.event

/**
 * A lesson contract has been signed.
 */
class ContractSignedEvent
