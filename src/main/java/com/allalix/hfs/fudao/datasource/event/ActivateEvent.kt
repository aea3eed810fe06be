package com.allalix.hfs.fudao.datasource.event

/**
 * What the user bought has been activated (after a purchase is paid).
 */
class ActivateEvent
