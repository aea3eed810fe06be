package com.allalix.hfs.fudao.datasource.event

/**
 * A contract shown on a protocol page has been signed.
 */
class ContractSignedEvent
