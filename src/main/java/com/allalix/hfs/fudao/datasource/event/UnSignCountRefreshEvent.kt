package com.allalix.hfs.fudao.datasource.event

/**
 * The number of unconfirmed lesson contracts may have changed: pages that show it load it again.
 */
class UnSignCountRefreshEvent
